/*
 * Relays an integer result from the SDK to a LifeCallback with code 0. On error the owner logs the
 * failure and the callback gets -2 with the message and a null value.
 */
package com.dorsarel.lib.ty.device.api.devices;

import app.core.request.LifeCallback;

import com.tuya.smart.sdk.api.ITuyaDataCallback;

class IntegerDataCallback implements ITuyaDataCallback<Integer> {
    final SweeperDeviceApi owner;
    final LifeCallback callback;

    IntegerDataCallback(SweeperDeviceApi owner, LifeCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Integer weight) {
        callback.onResult(0, null, weight);
    }

    @Override
    public void onError(String errorCode, String errorMessage) {
        // String concatenation turns a null errorCode into the text "null" before it is logged.
        owner.onResponse(callback, "" + errorCode, errorMessage);
        callback.onResult(-2, errorMessage, null);
    }
}
