/*
 * Callback for map events with every method defaulted, so an implementer overrides only what it
 * needs. Any method left as is forwards to the matching MapListenerUtils relay with itself as the
 * source.
 */
package com.dorsarel.lib.livi.map;

import app.bean.LocationZone;

/**
 * 描述：地图触摸监听
 */
public interface MapTouchCallback {


    default void onIntEvent(int param) { MapListenerUtils.notifyIntEvent(this, param); }


    default void onByteEvent(byte param) { MapListenerUtils.notifyByteEvent(this, param); }


    default void onBooleanEvent(boolean param) { MapListenerUtils.notifyBooleanEvent(this, param); }


    default void onRobotPoseChanged(LocationZone locationZone) { MapListenerUtils.notifyRobotPoseChanged(this, locationZone); }


    default void onMapUpdated() { MapListenerUtils.notifyMapUpdated(this); }

}
