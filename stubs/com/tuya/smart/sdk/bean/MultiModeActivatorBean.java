// Stand-in for the Tuya cloud SDK's MultiModeActivatorBean (the real library is not available here); written from the app's call sites.
package com.tuya.smart.sdk.bean;

public class MultiModeActivatorBean {
    public int deviceType;
    public String uuid, address, mac, ssid, pwd, token;
    public long homeId, timeout;
}
