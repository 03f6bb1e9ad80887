package app.api.impl;

import android.app.Application;
import android.content.Context;

import app.core.request.ApiStubs;
import app.core.request.TuyaUiApi;
import app.core.request.TuyaUiApiProvider;

/**
 * The fallback when no Tuya UI module is present: each step only logs "not implemented";
 * detach and onLogin do nothing.
 */
public class InitImpl implements TuyaUiApi {

    @Override
    public void attach(Application application) {
        TuyaUiApiProvider.attachTuyaApp(this, application);
    }

    @Override
    public void init(Application application) {
        ApiStubs.stubCall();
    }

    @Override
    public void clear() {
        TuyaUiApiProvider.releaseTuyaUi(this);
    }

    @Override
    public void attachContext(Context context) {
        TuyaUiApiProvider.attachTuyaContext(this, context);
    }

    /**
     * The delay is passed through unchanged; its unit is not fixed here.
     */
    @Override
    public void setDelay(long delay) {
        TuyaUiApiProvider.setTuyaDelay(this, delay);
    }

    @Override
    public void detach(Context context) {
    }

    @Override
    public void onLogin() {
    }
}
