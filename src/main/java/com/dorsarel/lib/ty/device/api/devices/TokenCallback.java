/*
 * Adapts a Tuya activator token callback to a LifeCallback: the token string arrives with code 0,
 * and a failure goes to the controller's onResponse before the caller gets -2 and the message.
 */
package com.dorsarel.lib.ty.device.api.devices;

import app.core.request.LifeCallback;

import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;

class TokenCallback implements ITuyaActivatorGetToken {
    final TuyaDeviceApi controller;
    final LifeCallback callback;

    TokenCallback(TuyaDeviceApi controller, LifeCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void onFailure(String errorCode, String errorMsg) {
        controller.onResponse(callback, errorCode, errorMsg);
        callback.onResult(-2, errorMsg, null);
    }

    @Override
    public void onSuccess(String result) {
        callback.onResult(0, null, result);
    }
}
