/*
 * Adapts the result of a cloud-config refresh to a LifeCallback. The config is reported with code
 * 0, or the error message with -2 after the owner has logged it.
 */
package com.dorsarel.lib.ty.device.api.devices;

import app.core.request.LifeCallback;
import app.device.state.DeviceStore;

import com.tuya.smart.android.sweeper.ITuyaCloudConfigCallback;

class CloudConfigUpdateCallback implements ITuyaCloudConfigCallback {
    final SweeperDeviceApi owner;
    final LifeCallback callback;

    CloudConfigUpdateCallback(SweeperDeviceApi owner, LifeCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onConfigSuccess(String config) {
        // The stored device name is overwritten only when one is already present, so this refresh
        // does not set a name when none was stored yet.
        if (DeviceStore.getInstance().getDeviceName() != null) {
            DeviceStore.getInstance().setDeviceName(config);
        }
        callback.onResult(0, null, config);
    }

    @Override
    public void onConfigError(String errorCode, String errorMessage) {
        owner.onResponse(callback, errorCode, errorMessage);
        callback.onResult(-2, errorMessage, null);
    }
}
