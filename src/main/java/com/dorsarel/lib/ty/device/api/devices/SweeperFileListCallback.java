/*
 * Converts the SDK's sweeper file list to SweeperFileInfo items through DeviceBeanMapper and
 * reports code 0 with the list. On an error it first passes the code and message to the handler's
 * onResponse, then reports -2, the message and null.
 */
package com.dorsarel.lib.ty.device.api.devices;

import app.bean.SweeperFileInfo;
import app.core.request.LifeCallback;

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.optimus.sweeper.api.bean.SweeperFileListInfoBean;

import java.util.ArrayList;
import java.util.List;

class SweeperFileListCallback implements ITuyaResultCallback<ArrayList<SweeperFileListInfoBean>> {
    final TuyaDeviceApi handler;
    final LifeCallback<List<SweeperFileInfo>> callback;

    SweeperFileListCallback(TuyaDeviceApi handler, LifeCallback<List<SweeperFileInfo>> callback) {
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void onSuccess(ArrayList<SweeperFileListInfoBean> sweeperFileListInfoBeans) {
        List<SweeperFileInfo> list = DeviceBeanMapper.getInstance().toSweeperFileList(sweeperFileListInfoBeans);
        callback.onResult(0, null, list);
    }


    @Override
    public void onError(String s, String msg) {
        handler.onResponse(callback, s, msg);
        callback.onResult(-2, msg, null);
    }

}
