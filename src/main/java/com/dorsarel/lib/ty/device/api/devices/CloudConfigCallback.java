/*
 * Adapts the sweeper SDK's cloud-config result to a LifeCallback. On success the returned config
 * string is stored as the device name, the current time is stored as the heartbeat time, and the
 * config is reported with code 0. On error the owner logs the failure and the callback gets -2.
 */
package com.dorsarel.lib.ty.device.api.devices;

import app.core.request.LifeCallback;
import app.device.state.DeviceStore;

import com.tuya.smart.android.sweeper.ITuyaCloudConfigCallback;

class CloudConfigCallback implements ITuyaCloudConfigCallback {
    final SweeperDeviceApi owner;
    final LifeCallback callback;

    CloudConfigCallback(SweeperDeviceApi owner, LifeCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onConfigSuccess(String config) {
        DeviceStore.getInstance().setDeviceName(config);
        DeviceStore.getInstance().setHeartbeatTime(System.currentTimeMillis());
        callback.onResult(0, null, config);
    }

    @Override
    public void onConfigError(String errorCode, String errorMessage) {
        owner.onResponse(callback, errorCode, errorMessage);
        callback.onResult(-2, errorMessage, null);
    }
}
