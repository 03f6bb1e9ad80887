/*
 * Pairs a name with a float array of points, as returned by RobotApi.getPinToInfo from a dps map;
 * the setter keeps the array reference, not a copy.
 */
package com.dorsarel.lib.livi.a8.api.model;

public class PinToInfo {
    private String pinName;
    private float[] pinPoints;

    public String getPinName() {
        return pinName;
    }

    public void setPinName(String pinName) {
        this.pinName = pinName;
    }

    public void setPinPoints(float[] pinPoints) {
        this.pinPoints = pinPoints;
    }

    public float[] getPinPoints() {
        return pinPoints;
    }
}
