/*
 * Implements the app-level request interface by handing most calls to AppApiProvider statics with
 * this instance first. It holds no state, so results and callback timing come from the provider.
 */
package app.api.impl;

import app.core.callback.ResultCallback;
import app.core.request.ApiStubs;
import app.core.request.AppApi;
import app.core.request.LifeCallback;
import app.core.request.AppApiProvider;

import com.dorsarel.lib.base.life.LifeOwner;
import com.dorsarel.lib.livi.base.entity.keep.DorsarelVersionBean;
import com.dorsarel.lib.livi.base.entity.keep.ManualUrlBean;
import com.dorsarel.lib.livi.base.entity.keep.PidsBean;

/**
 * Each method forwards its arguments in order to an AppApiProvider static, with this first.
 * The parameter names here differ from those in AppApi; position, not name, decides what the
 * provider receives.
 */
public class AppApiImpl implements AppApi {
    @Override
    public AppApi with(LifeOwner lifeOwner) {
        // The owner is dropped and the same instance comes back, so chaining with(...) changes
        // nothing.
        return this;
    }

    @Override
    public LifeCallback getNewVersion(boolean isAutoUpdate, String remoteChangelog, boolean upgradeAble, ResultCallback<DorsarelVersionBean> callback) {
        // The values go through as boolean, String, boolean. AppApi calls them showLoading,
        // version and isAutoCheck. So the first boolean here, isAutoUpdate, is what the interface
        // calls showLoading, and the last one, upgradeAble, is isAutoCheck.
        return AppApiProvider.getNewVersion(this, isAutoUpdate, remoteChangelog, upgradeAble, callback);
    }

    @Override
    public LifeCallback getManualUrl(String countryCode, int gender, ResultCallback<ManualUrlBean> callback) {
        return AppApiProvider.getManualUrl(this, countryCode, gender, callback);
    }

    @Override
    public LifeCallback getPids(int appId, ResultCallback<PidsBean> callback) {
        return AppApiProvider.getPids(this, appId, callback);
    }

    @Override
    public void checkPids() {

    }

    @Override
    public LifeCallback getAuthCode(String clientId, int sign, String date, ResultCallback<String> callback) {
        return AppApiProvider.getAuthCode(this, clientId, sign, date, callback);
    }

    @Override
    public LifeCallback appGetToken(String clientId, int sign, String date, String code, ResultCallback<Boolean> callback) {
        return AppApiProvider.appGetToken(this, clientId, sign, date, code, callback);
    }

    @Override
    public LifeCallback getThirdPartyAuthCode(String clientId, int sign, String date, String code, ResultCallback<String> callback) {
        return AppApiProvider.getThirdPartyAuthCode(this, clientId, sign, date, code, callback);
    }

    @Override
    public LifeCallback addSpecialLog(String clientId, String grantType, String userId, ResultCallback<Boolean> callback) {
        return AppApiProvider.addSpecialLog(this, clientId, grantType, userId, callback);
    }

    @Override
    public String getToken() {
        return AppApiProvider.getLanguageCode(this);
    }

    @Override
    public boolean checkOAtuh2State(int isChecked, String language) {
        // The int and String go to isLanguageSupported in this order, and the boolean result comes
        // back synchronously.
        return AppApiProvider.isLanguageSupported(this, isChecked, language);
    }

    @Override
    public String getBaseUrl() {
        return AppApiProvider.getBaseUrl(this);
    }

    @Override
    public String getUrlParameter() {
        // This reports through ApiStubs and then returns null, so every caller must handle a null
        // value.
        ApiStubs.stubCall();
        return null;
    }

    @Override
    public String getAppId() {
        // Same as getUrlParameter: every caller receives null.
        ApiStubs.stubCall();
        return null;
    }
}
