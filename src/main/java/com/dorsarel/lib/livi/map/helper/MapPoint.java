/*
 * Describes one pixel of the selected value found along a division line: its coordinates, its flat
 * buffer index, whether it lies in the drawn segment, and whether all its neighbours share its
 * value.
 */
package com.dorsarel.lib.livi.map.helper;

public class MapPoint {
    public static byte BORDER = 1;//边界点，相邻点中有非同色点
    public static byte SILT = 2;//内部点，相邻点均为同色点
    public int x;//x轴上的坐标
    public int y;//y轴上的坐标
    public int dataY;//位图的y轴坐标
    public int dataIndex;//所在数据列表中，x，y位置计算的index
    public byte type;//点的类型，BORDER 或 SILT
    public boolean inRange; // 是否在选中范围内

    @Override
    public String toString() {
        return "Point{" +
                "x=" + x +
                ", y=" + y +
                ", dataY=" + dataY +
                ", dataIndex=" + dataIndex +
                ", type=" + type +
                '}';
    }
}
