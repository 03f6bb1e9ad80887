/*
 * Adapts the SDK's plain result callback to a LifeCallback. Success reports code 0 with true; an
 * error is first logged through the device API and then reported as code -2 with the SDK message
 * and false.
 */
package com.dorsarel.lib.ty.device.api.devices;

import app.core.request.LifeCallback;

import com.tuya.smart.sdk.api.IResultCallback;

class DeviceResultCallback implements IResultCallback {
    final TuyaDeviceApi api;
    final LifeCallback callback;

    DeviceResultCallback(TuyaDeviceApi tuyaDeviceApi,
                         LifeCallback lifecallback) {
        this.api = tuyaDeviceApi;
        this.callback = lifecallback;
    }

    @Override
    public void onError(String str, String str2) {
        this.api.onResponse(this.callback, str, str2);
        this.callback.onResult(-2, str2, false);
    }

    @Override
    public void onSuccess() {
        this.callback.onResult(0, null, true);
    }
}
