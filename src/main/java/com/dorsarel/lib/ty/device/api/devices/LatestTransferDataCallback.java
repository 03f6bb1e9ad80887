/*
 * Delivers the latest TransferDataBean from the SDK to a LifeCallback. The bean is first logged
 * through the owner's infoObjects, then reported with code 0. On failure the owner logs the code
 * and message, and the callback gets -2 with a null value.
 */
package com.dorsarel.lib.ty.device.api.devices;

import app.core.request.LifeCallback;

import com.dorsarel.lib.livi.base.entity.keep.map.TransferDataBean;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

class LatestTransferDataCallback implements ITuyaDataCallback<TransferDataBean> {
    final SweeperDeviceApi owner;
    final LifeCallback callback;

    LatestTransferDataCallback(SweeperDeviceApi owner, LifeCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onSuccess(TransferDataBean transferData) {
        owner.infoObjects("LatestTransferData:", transferData);
        callback.onResult(0, null, transferData);
    }

    @Override
    public void onError(String errorCode, String errorMessage) {
        owner.onResponse(callback, errorCode, errorMessage);
        callback.onResult(-2, errorMessage, null);
    }
}
