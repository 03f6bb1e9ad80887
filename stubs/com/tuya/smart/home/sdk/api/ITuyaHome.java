// Stand-in for the Tuya cloud SDK's ITuyaHome (the real library is not available here); written from the app's call sites.
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;

public interface ITuyaHome {
    void getHomeDetail(ITuyaHomeResultCallback callback);
    void getHomeLocalCache(ITuyaHomeResultCallback callback);
    void updateHome(String name, double lon, double lat, String geoName, IResultCallback callback);
    void registerHomeStatusListener(ITuyaHomeStatusListener listener);
    void unRegisterHomeStatusListener(ITuyaHomeStatusListener listener);
    void registerHomeDeviceStatusListener(ITuyaHomeDeviceStatusListener listener);
    void unRegisterHomeDeviceStatusListener(ITuyaHomeDeviceStatusListener listener);
    void registerProductWarnListener(IWarningMsgListener listener);
    void unRegisterProductWarnListener(IWarningMsgListener listener);
    void onDestroy();
}
