// Stand-in for the Tuya cloud SDK's TransferDataBean (the real library is not available here); written from the app's call sites.
package com.tuya.smart.home.sdk.bean;

public class TransferDataBean {
    public String devId;
    public byte[] data;

    public String getDevId() {
        return devId;
    }

    public byte[] getData() {
        return data;
    }
}
