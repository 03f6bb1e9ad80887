/*
 * Closes out a rename for TuyaDeviceApi. The device instance created just for the rename is
 * destroyed on either outcome. The LifeCallback then receives 0 and true, or, once the owner has
 * logged the code and message, -2 with the error message and false.
 */
package com.dorsarel.lib.ty.device.api.devices;

import app.core.request.LifeCallback;

import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;

class RenameDeviceCallback implements IResultCallback {
    final TuyaDeviceApi owner;
    final ITuyaDevice device;
    final LifeCallback callback;

    RenameDeviceCallback(TuyaDeviceApi owner, ITuyaDevice device, LifeCallback callback) {
        this.owner = owner;
        this.device = device;
        this.callback = callback;
    }

    @Override
    public void onError(String errorCode, String errorMessage) {
        owner.onResponse(callback, errorCode, errorMessage);
        device.onDestroy();
        callback.onResult(-2, errorMessage, false);
    }

    @Override
    public void onSuccess() {
        device.onDestroy();
        callback.onResult(0, null, true);
    }
}
