/*
 * Adapts a Tuya boolean data callback to a LifeCallback: success forwards the value with code 0,
 * while a failure first goes to the factory's onResponse and then reaches the caller as code -2
 * with the message and null data.
 */
package com.dorsarel.lib.ty.device.api.devices;

import app.core.request.LifeCallback;

import com.tuya.smart.sdk.api.ITuyaDataCallback;

class BooleanCallback implements ITuyaDataCallback<Boolean> {
    final SweeperDeviceApi factory;
    final LifeCallback callback;

    BooleanCallback(SweeperDeviceApi factory, LifeCallback callback) {
        this.factory = factory;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Boolean result) {
        callback.onResult(0, null, result);
    }

    @Override
    public void onError(String errorCode, String errorMessage) {
        factory.onResponse(callback, errorCode, errorMessage);
        callback.onResult(-2, errorMessage, null);
    }
}
