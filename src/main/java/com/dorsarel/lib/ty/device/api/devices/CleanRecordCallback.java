/*
 * Adapts a Tuya CleanRecordBean data callback to a LifeCallback, passing a fetched record through
 * unchanged with code 0.
 */
package com.dorsarel.lib.ty.device.api.devices;

import app.core.request.LifeCallback;

import com.dorsarel.lib.livi.base.entity.keep.CleanRecordBean;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

class CleanRecordCallback implements ITuyaDataCallback<CleanRecordBean> {
    final SweeperDeviceApi factory;
    final LifeCallback callback;

    CleanRecordCallback(SweeperDeviceApi factory, LifeCallback callback) {
        this.factory = factory;
        this.callback = callback;
    }

    @Override
    public void onSuccess(CleanRecordBean result) {
        callback.onResult(0, null, result);
    }

    @Override
    public void onError(String errorCode, String errorMessage) {
        // The raw Tuya error code goes only to the factory's onResponse; the caller then sees just
        // -2, the message and null data.
        factory.onResponse(callback, errorCode, errorMessage);
        callback.onResult(-2, errorMessage, null);
    }
}
