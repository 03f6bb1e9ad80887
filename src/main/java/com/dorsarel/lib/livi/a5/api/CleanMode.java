package com.dorsarel.lib.livi.a5.api;

/**
 * Constant names must match the mode strings in the dp "3" schema range exactly, since valueOf is
 * case-sensitive.
 */
public enum CleanMode {
    // 空闲
    standby,
    // 智能清扫
    smart,
    // 回充
    chargego,
    // 随机
    random,
    // 螺旋清扫
    spiral,
    // 弓字形
    left_bow,
    // 沿墙
    wall_follow,
    // 拖地
    mop
}
