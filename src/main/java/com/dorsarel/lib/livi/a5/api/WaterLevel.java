/*
 * Water levels from closed to extra_high; toString returns the localized label from A5Resources,
 * or the constant name if none is found.
 */
package com.dorsarel.lib.livi.a5.api;

/**
 * 水量
 */
public enum WaterLevel {

    /**
     * 关
     */
    closed,
    /**
     * 低档
     */
    low,
    /**
     * 中档
     */
    middle,
    /**
     * 高档
     */
    high,
    extra_high;

    @Override
    public String toString() {
        return A5Resources.getInstance().getWaterText(this);
    }
}
