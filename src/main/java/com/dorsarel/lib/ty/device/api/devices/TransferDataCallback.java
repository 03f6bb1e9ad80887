/*
 * Passes a TransferDataBean from the SDK straight to a LifeCallback with code 0, without logging
 * the bean as LatestTransferDataCallback does. Errors are logged by the owner and reported as -2
 * with the message and a null value.
 */
package com.dorsarel.lib.ty.device.api.devices;

import app.core.request.LifeCallback;

import com.dorsarel.lib.livi.base.entity.keep.map.TransferDataBean;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

class TransferDataCallback implements ITuyaDataCallback<TransferDataBean> {
    final SweeperDeviceApi owner;
    final LifeCallback callback;

    TransferDataCallback(SweeperDeviceApi owner, LifeCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onSuccess(TransferDataBean transferData) {
        callback.onResult(0, null, transferData);
    }

    @Override
    public void onError(String errorCode, String errorMessage) {
        owner.onResponse(callback, errorCode, errorMessage);
        callback.onResult(-2, errorMessage, null);
    }
}
