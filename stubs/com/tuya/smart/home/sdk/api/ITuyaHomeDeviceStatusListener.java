// Stand-in for the Tuya cloud SDK's ITuyaHomeDeviceStatusListener (the real library is not available here); written from the app's call sites.
package com.tuya.smart.home.sdk.api;

public interface ITuyaHomeDeviceStatusListener {
    void onDeviceDpUpdate(String devId, String dpStr);
    void onDeviceStatusChanged(String devId, boolean online);
    void onDeviceInfoUpdate(String devId);
}
