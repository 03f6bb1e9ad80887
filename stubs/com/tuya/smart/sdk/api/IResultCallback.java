// Stand-in for the Tuya cloud SDK's IResultCallback (the real library is not available here); written from the app's call sites.
package com.tuya.smart.sdk.api;

public interface IResultCallback {
    void onSuccess();
    void onError(String code, String error);
}
