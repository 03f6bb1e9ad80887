// Stand-in for the Tuya cloud SDK's ITuyaTransferCallback (the real library is not available here); written from the app's call sites.
package com.tuya.smart.home.sdk.callback;

public interface ITuyaTransferCallback {
    void onConnectSuccess();
    void onConnectError(String code, String error);
}
