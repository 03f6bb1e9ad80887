/*
 * Adapts the SDK's no-value result callback to a LifeCallback task, turning success into code 0
 * with true and failure into code -2 with false.
 */
package com.dorsarel.lib.ty.device.api.devices;

import app.core.request.LifeCallback;

import com.tuya.smart.sdk.api.IResultCallback;

class TaskResultCallback implements IResultCallback {
    final LifeCallback task;
    final TuyaDeviceApi factory;

    TaskResultCallback(TuyaDeviceApi factory, LifeCallback task) {
        this.factory = factory;
        this.task = task;
    }

    @Override
    public void onError(String code, String error) {
        // The code and message go to the factory's onResponse first; only the message reaches the
        // task.
        this.factory.onResponse(this.task, code, error);
        this.task.onResult(-2, error, false);
    }

    @Override
    public void onSuccess() {
        this.task.onResult(0, null, true);
    }
}
