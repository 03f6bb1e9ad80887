package com.dorsarel.lib.livi.a5.api;

/**
 *  底部故障信息
 */

public enum FaultType {

    // 边刷
    edge_sweep,
    // 中扫
    middle_sweep,
    // 左轮驱动电机
    left_wheel,
    // 右轮驱动电机
    right_wheel,
    // 集尘盒
    garbage_box,
    // 落地自检
    land_check,
    // 传感器碰撞
    collision,
    // 电池低压
    low_voltage,
    // 轮子故障
    wheel_failure,
    // 跌落
    drop_fault,
    // 底盘上视传感器异常
    down_view_alarm,
    // 充电时候无法关机
    shut_charging,

    // 低压，无法回充
    low_v_no_back,
    // 低压，回充中
    low_v_back,
    // 低压，无法关机
    low_v_no_shut,
    // 低压，已关机
    low_v_shuted
}
