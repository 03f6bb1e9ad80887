package com.dorsarel.lib.livi.map.helper;

/**
 * <b>描述</b>
 * 分割线上的一段路径
 */

public class DivisionPath {
    /**
     * Indices into DivisionLine.getPoints(), both inclusive. May be -1 when a path starts at the
     * first point.
     */
    public int startIndex;//本段路径的开始点
    public int endIndex;//本段路径的结束点
    public byte type;//本段路径的类型：0 未确定，1 可分割，2 两侧连通
    public boolean isClosed;//本段路径是否为分割所必需
    public int validCount;//落在选择范围内的有效点数

    @Override
    public String toString() {
        return "DivisionPath{" +
                "startIndex=" + startIndex +
                ", endIndex=" + endIndex +
                ", type=" + type +
                '}';
    }
}
