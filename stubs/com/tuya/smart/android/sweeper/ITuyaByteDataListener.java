// Stand-in for the Tuya cloud SDK's ITuyaByteDataListener (the real library is not available here); written from the app's call sites.
package com.tuya.smart.android.sweeper;

public interface ITuyaByteDataListener {
    void onSweeperByteData(byte[] data);
    void onFailure(int code, String msg);
}
