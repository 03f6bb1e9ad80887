/*
 * Maps a success or error result from the SDK to a Boolean LifeCallback outcome: 0 with true, or
 * -2 with the message and false. The error code is concatenated with an empty string, so a null
 * code is logged as "null".
 */
package com.dorsarel.lib.ty.device.api.devices;

import app.core.request.LifeCallback;

import com.tuya.smart.sdk.api.IResultCallback;

class OperationCallback implements IResultCallback {
    final SweeperDeviceApi owner;
    final LifeCallback callback;

    OperationCallback(SweeperDeviceApi owner, LifeCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onError(String errorCode, String errorMessage) {
        owner.onResponse(callback, "" + errorCode, errorMessage);
        callback.onResult(-2, errorMessage, false);
    }

    @Override
    public void onSuccess() {
        callback.onResult(0, null, true);
    }
}
