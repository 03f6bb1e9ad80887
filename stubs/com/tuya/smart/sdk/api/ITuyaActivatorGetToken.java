// Stand-in for the Tuya cloud SDK's ITuyaActivatorGetToken (the real library is not available here); written from the app's call sites.
package com.tuya.smart.sdk.api;

public interface ITuyaActivatorGetToken {
    void onSuccess(String token);
    void onFailure(String errorCode, String errorMsg);
}
