package com.dorsarel.lib.ty.device.api.devices;

import app.bean.HomeDetail;
import app.core.request.LifeCallback;

import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;

import java.util.List;

/**
 * Converts SDK home beans to HomeDetail. Success reports 0 with the list; errors call handleError
 * first, then report -2, the message and null.
 */
class HomeListCallback implements ITuyaGetHomeListCallback {
    final TuyaDeviceApi handler;
    final LifeCallback<List<HomeDetail>> callback;

    HomeListCallback(TuyaDeviceApi handler, LifeCallback<List<HomeDetail>> callback) {
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void onError(String errorCode, String msg) {
        handler.onResponse(callback, errorCode, msg);
        callback.onResult(-2, msg, null);
    }

    @Override
    public void onSuccess(List<HomeBean> homeBeans) {
        List<HomeDetail> list = DeviceBeanMapper.getInstance().toHomeList(homeBeans);
        callback.onResult(0, null, list);
    }

}
