/*
 * Static relays that each default method of MapTouchCallback hands its event to. Each relay gets
 * the callback itself plus the event value: a byte, an int, a boolean, a robot pose, or nothing
 * for a map update.
 */
package com.dorsarel.lib.livi.map;

import app.bean.LocationZone;

public final class MapListenerUtils {

    public static void notifyByteEvent(MapTouchCallback callback, byte value) {
    }

    public static void notifyIntEvent(MapTouchCallback callback, int value) {
    }

    public static void notifyBooleanEvent(MapTouchCallback callback, boolean value) {
    }

    public static void notifyMapUpdated(MapTouchCallback callback) {
    }

    public static void notifyRobotPoseChanged(MapTouchCallback callback, LocationZone pose) {
    }
}
