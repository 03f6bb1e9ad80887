// Stand-in for the Tuya cloud SDK's ITuyaDataCallback (the real library is not available here); written from the app's call sites.
package com.tuya.smart.sdk.api;

public interface ITuyaDataCallback<T> {
    void onSuccess(T result);
    void onError(String code, String error);
}
