package app.api.impl;

import android.app.Application;
import android.content.Context;

import app.core.request.TuyaUiApi;
import app.core.request.TuyaUiApiProvider;

/**
 * Forwards each setup step to TuyaUiApiProvider, passing this instance first.
 */
public class InitImpl implements TuyaUiApi {

    @Override
    public void attach(Application application) {
        TuyaUiApiProvider.attach(this, application);
    }

    @Override
    public void init(Application application) {
        TuyaUiApiProvider.init(this, application);
    }

    @Override
    public void clear() {
        TuyaUiApiProvider.clear(this);
    }

    @Override
    public void attachContext(Context context) {
        TuyaUiApiProvider.attachContext(this, context);
    }

    /**
     * The delay is passed through unchanged; its unit is not fixed here.
     */
    @Override
    public void setDelay(long delay) {
        TuyaUiApiProvider.setDelay(this, delay);
    }
}
