/*
 * Turns SDK verification-code callbacks into LifeCallback results: true with code 0 on success,
 * or, on error, logging through the factory's onResponse and then -2 with the message and false.
 * Because it implements both interfaces, one instance fits either SDK signature.
 */
package com.dorsarel.lib.ty.smart.api.account;

import app.core.request.LifeCallback;

import com.tuya.smart.android.user.api.IValidateCallback;
import com.tuya.smart.sdk.api.IResultCallback;

class ValidateCodeCallback implements IValidateCallback, IResultCallback {
    final AccountRunFactory factory;
    final LifeCallback lifeRun;

    ValidateCodeCallback(AccountRunFactory factory, LifeCallback lifeRun) {
        this.factory = factory;
        this.lifeRun = lifeRun;
    }

    @Override
    public void onSuccess() {
        lifeRun.onResult(0, null, true);
    }

    @Override
    public void onError(String code, String error) {
        factory.onResponse(lifeRun, code, error);
        lifeRun.onResult(-2, error, false);
    }
}
