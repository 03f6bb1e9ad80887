/*
 * Adapts the SDK home result callback to LifeCallback. Success reports code 0 with the mapped
 * HomeDetail.
 */
package com.dorsarel.lib.ty.device.api.devices;

import app.bean.HomeDetail;
import app.core.request.LifeCallback;

import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;

/**
 * 回调的适配 HomeDetail
 */
class HomeCallbackAdapter implements ITuyaHomeResultCallback {

    final TuyaDeviceApi owner;

    final LifeCallback callback;

    HomeCallbackAdapter(TuyaDeviceApi owner, LifeCallback callback) {
        this.owner = owner;
        this.callback = callback;

    }

    @Override
    public void onError(String errorCode, String errorMsg) {
        owner.onResponse(callback, errorCode, errorMsg);
        // The owner is notified first with the SDK's string code, then the callback gets -2 with
        // no data.
        callback.onResult(-2, errorMsg, null);
    }

    @Override
    public void onSuccess(HomeBean bean) {
        HomeDetail home = DeviceBeanMapper.getInstance().toHome(bean);
        callback.onResult(0,null,home);
    }
}
