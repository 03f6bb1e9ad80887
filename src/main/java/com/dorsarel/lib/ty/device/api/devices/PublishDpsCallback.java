/*
 * Completes a publishDps call started by TuyaDeviceApi. In both outcomes it calls onDestroy on the
 * device instance created for that one call, and only then reports to the LifeCallback. Errors are
 * reported with -1, and the message slot carries the error code rather than the message.
 */
package com.dorsarel.lib.ty.device.api.devices;

import app.core.request.LifeCallback;

import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;

class PublishDpsCallback implements IResultCallback {
    final TuyaDeviceApi owner;
    final ITuyaDevice device;
    final LifeCallback callback;

    PublishDpsCallback(TuyaDeviceApi owner, ITuyaDevice device, LifeCallback callback) {
        this.owner = owner;
        this.device = device;
        this.callback = callback;
    }

    @Override
    public void onError(String errorCode, String errorMessage) {
        owner.onResponse(callback, errorCode, errorMessage);
        device.onDestroy();
        callback.onResult(-1, errorCode, false);
    }

    @Override
    public void onSuccess() {
        device.onDestroy();
        callback.onResult(0, null, true);
    }
}
