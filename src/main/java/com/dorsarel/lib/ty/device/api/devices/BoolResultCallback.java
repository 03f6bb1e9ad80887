/*
 * Adapts an SDK result callback with no payload to a Boolean LifeCallback: success reports code 0
 * with true, while an error first passes the code and message to the handler's onResponse, then
 * reports -2, the message and false.
 */
package com.dorsarel.lib.ty.device.api.devices;

import app.core.request.LifeCallback;

import com.tuya.smart.sdk.api.IResultCallback;

class BoolResultCallback implements IResultCallback {
    final TuyaDeviceApi handler;
    final LifeCallback<Boolean> callback;

    BoolResultCallback(TuyaDeviceApi handler, LifeCallback<Boolean> callback) {
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void onError(String errorCode, String error) {
        handler.onResponse(callback, errorCode, error);
        callback.onResult(-2, error, false);
    }

    @Override
    public void onSuccess() {
        callback.onResult(0, null, true);
    }

}
