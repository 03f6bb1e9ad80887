// Stand-in for the Tuya cloud SDK's PushStatusBean (the real library is not available here); written from the app's call sites.
package com.tuya.smart.sdk.bean.push;

public class PushStatusBean {
    public String deviceId;
    public String isPushEnable;

    public String getDeviceId() {
        return deviceId;
    }

    public String getIsPushEnable() {
        return isPushEnable;
    }
}
