package com.dorsarel.lib.livi.a5.api;

/**
 * 行驶方向
 */

public enum Direction {
    //前进
    forward,
    //后退
    backward,
    //左转
    turn_left,
    //右转
    turn_right,
    //停止
    stop
}
