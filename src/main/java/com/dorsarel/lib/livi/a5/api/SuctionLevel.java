/*
 * Suction levels whose string form is their localized label.
 */
package com.dorsarel.lib.livi.a5.api;

/**
 * 吸力
 */
public enum SuctionLevel {

    gentle_low,
    gentle,
    normal,
    strong;

    @Override
    public String toString() {
        return A5Resources.getInstance().getSuctionText(this);
    }
}
