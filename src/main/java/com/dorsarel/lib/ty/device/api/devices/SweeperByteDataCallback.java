/*
 * Bridges the sweeper SDK's byte-data listener to a LifeCallback, reporting the raw bytes with
 * code 0 or a failure with code -2, and logging each outcome through the sweeper API.
 */
package com.dorsarel.lib.ty.device.api.devices;

import app.core.request.LifeCallback;

import com.tuya.smart.android.sweeper.ITuyaByteDataListener;

/**
 * Listener for getSweeperByteData. The SDK reports failures with an int code, which is turned
 * into a string for logging.
 */
class SweeperByteDataCallback implements
        ITuyaByteDataListener {
    final SweeperDeviceApi api;
    final LifeCallback callback;

    SweeperByteDataCallback(SweeperDeviceApi
                                    sweeperDeviceApi,
                            LifeCallback lifecallback) {
        this.api = sweeperDeviceApi;
        this.callback = lifecallback;
    }

    @Override
    public void onFailure(int code, String str) {
        this.api.onResponse(this.callback, "" + code, str);
        // On failure the data slot is null, so callers must check the code before reading the
        // bytes.
        this.callback.onResult(-2, str, null);
    }

    @Override
    public void onSweeperByteData(byte[] data) {
        SweeperDeviceApi sweeperDeviceApi = this.api;
        Object[] args = new Object[3];
        args[0] = this.callback.getTaskName();
        args[1] = " data:";
        // Only the array length is logged next to the task name, so a 2048-byte payload logs the
        // count 2048 rather than its contents.
        args[2] = Integer.valueOf(data.length);
        sweeperDeviceApi.infoObjects(args);
        this.callback.onResult(0, null, data);
    }
}
