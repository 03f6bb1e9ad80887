// Stand-in for the Tuya cloud SDK's ITuyaHomeStatusListener (the real library is not available here); written from the app's call sites.
package com.tuya.smart.home.sdk.api;

public interface ITuyaHomeStatusListener {
    void onDeviceAdded(String devId);
    void onDeviceRemoved(String devId);
    void onGroupAdded(long groupId);
    void onGroupRemoved(long groupId);
    void onMeshAdded(String meshId);
}
