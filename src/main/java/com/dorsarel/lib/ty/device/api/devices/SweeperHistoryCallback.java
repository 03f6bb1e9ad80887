/*
 * Turns the SDK's sweeper history reply into the app's SweeperHistoryInfo through DeviceBeanMapper
 * and reports it with code 0. Errors are logged through the sweeper API and reported as -2 with
 * null data.
 */
package com.dorsarel.lib.ty.device.api.devices;

import app.bean.SweeperHistoryInfo;
import app.core.request.LifeCallback;

import com.tuya.smart.android.sweeper.bean.SweeperHistory;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;

class SweeperHistoryCallback implements ITuyaResultCallback<SweeperHistory> {
    final SweeperDeviceApi api;
    final LifeCallback callback;

    SweeperHistoryCallback(SweeperDeviceApi
                                   sweeperDeviceApi, LifeCallback lifecallback) {
        this.api = sweeperDeviceApi;
        this.callback = lifecallback;
    }

    @Override
    public void onSuccess(SweeperHistory sweeperHistory) {
        SweeperHistoryInfo sweeperHistoryInfo = DeviceBeanMapper.getInstance().toSweeperHistory(sweeperHistory);
        this.callback.onResult(0, null, sweeperHistoryInfo);
    }

    @Override
    public void onError(String str, String str2) {
        this.api.onResponse(this.callback, str, str2);
        this.callback.onResult(-2, str2, null);
    }
}
