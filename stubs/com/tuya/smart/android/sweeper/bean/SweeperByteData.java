// Stand-in for the Tuya cloud SDK's SweeperByteData (the real library is not available here); written from the app's call sites.
package com.tuya.smart.android.sweeper.bean;

public class SweeperByteData {
    public String devId;
    public int type;
    public byte[] data;

    public String getDevId() {
        return devId;
    }

    public int getType() {
        return type;
    }

    public byte[] getData() {
        return data;
    }
}
