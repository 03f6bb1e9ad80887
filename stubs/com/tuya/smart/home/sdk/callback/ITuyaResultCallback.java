// Stand-in for the Tuya cloud SDK's ITuyaResultCallback (the real library is not available here); written from the app's call sites.
package com.tuya.smart.home.sdk.callback;

public interface ITuyaResultCallback<T> {
    void onSuccess(T result);
    void onError(String code, String error);
}
