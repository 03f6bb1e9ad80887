package com.dorsarel.lib.livi.map;

import app.bean.LocationZone;

/**
 * 描述：地图触摸监听
 */
public interface MapTouchCallback {


    /**
     * One listener at a time, set through MapView.setMapTouchListener. A later call replaces the
     * earlier one.
     */
    void onIntEvent(int param);


    void onByteEvent(byte param);


    void onBooleanEvent(boolean param);


    void onRobotPoseChanged(LocationZone locationZone);


    void onMapUpdated();

}
