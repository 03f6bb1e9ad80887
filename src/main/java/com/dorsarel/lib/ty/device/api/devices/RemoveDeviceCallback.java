/*
 * Finishes a device removal for TuyaDeviceApi by destroying the device instance created for this
 * call and then reporting 0 and true. On failure the owner logs the code and message first, and
 * the callback gets -2, the error message and false.
 */
package com.dorsarel.lib.ty.device.api.devices;

import app.core.request.LifeCallback;

import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;

class RemoveDeviceCallback implements IResultCallback {
    final TuyaDeviceApi owner;
    final ITuyaDevice device;
    final LifeCallback callback;

    RemoveDeviceCallback(TuyaDeviceApi owner, ITuyaDevice device, LifeCallback callback) {
        this.owner = owner;
        this.device = device;
        this.callback = callback;
    }

    @Override
    public void onError(String errorCode, String errorMessage) {
        owner.onResponse(callback, errorCode, errorMessage);
        // The device instance is released before the result is reported, on both the error path
        // and the success path.
        device.onDestroy();
        callback.onResult(-2, errorMessage, false);
    }

    @Override
    public void onSuccess() {
        device.onDestroy();
        callback.onResult(0, null, true);
    }
}
