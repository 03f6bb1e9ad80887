/*
 * Receives firmware upgrade info from the SDK and forwards it to a LifeCallback. On success,
 * DeviceBeanMapper converts the UpgradeInfoBean list into UpgradeInfoBean2 objects, which are
 * reported with code 0. On failure the owner logs the code and the callback gets -2 with the error
 * text.
 */
package com.dorsarel.lib.ty.device.api.devices;

import app.core.request.LifeCallback;
import app.api.callback.UpgradeInfoBean2;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.sdk.api.IGetOtaInfoCallback;

import java.util.List;

class OtaInfoCallback implements IGetOtaInfoCallback {
    final SweeperDeviceApi owner;
    final LifeCallback callback;

    OtaInfoCallback(SweeperDeviceApi owner, LifeCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onFailure(String code, String error) {
        owner.onResponse(callback, "" + code, error);
        callback.onResult(-2, error, null);
    }

    @Override
    public void onSuccess(List<UpgradeInfoBean> upgrades) {
        List<UpgradeInfoBean2> list = DeviceBeanMapper.getInstance().toUpgradeInfoList(upgrades);
        callback.onResult(0, null, list);
    }
}
