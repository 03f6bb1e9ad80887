/*
 * Maps a current-path reply from the SDK to SweeperPathInfo through DeviceBeanMapper and reports
 * it with code 0, or logs the error and reports -2 with null data.
 */
package com.dorsarel.lib.ty.device.api.devices;

import app.bean.SweeperPathInfo;
import app.core.request.LifeCallback;

import com.tuya.smart.android.sweeper.bean.SweeperPathBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;

class SweeperPathCallback implements ITuyaResultCallback<SweeperPathBean> {
    final SweeperDeviceApi api;
    final LifeCallback callback;

    SweeperPathCallback(SweeperDeviceApi sweeperDeviceApi,
                        LifeCallback lifecallback) {
        this.api = sweeperDeviceApi;
        this.callback = lifecallback;
    }

    @Override
    public void onSuccess(SweeperPathBean sweeperPathBean) {
        SweeperPathInfo sweeperPath = DeviceBeanMapper.getInstance().toSweeperPath(sweeperPathBean);
        this.callback.onResult(0, null, sweeperPath);
    }

    @Override
    public void onError(String str, String str2) {
        // String concatenation turns a null code into the text "null", so the log never receives a
        // null code.
        this.api.onResponse(this.callback, "" + str, str2);
        this.callback.onResult(-2, str2, null);
    }
}
