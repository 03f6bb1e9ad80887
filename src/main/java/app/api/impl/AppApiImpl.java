package app.api.impl;

import app.core.callback.ResultCallback;
import app.core.request.AppApi;
import app.core.request.LifeCallback;
import app.core.request.DorsarelApiProvider;

import com.dorsarel.lib.base.life.LifeOwner;
import com.dorsarel.lib.livi.base.entity.keep.DorsarelVersionBean;
import com.dorsarel.lib.livi.base.entity.keep.ManualUrlBean;
import com.dorsarel.lib.livi.base.entity.keep.PidsBean;

/**
 * Each method forwards its arguments in order to a DorsarelApiProvider static, with this first.
 * The parameter names here differ from those in AppApi; position, not name, decides what the
 * provider receives.
 */
public class AppApiImpl implements AppApi {
    /**
     * The lifecycle owner is discarded and this instance is returned.
     */
    @Override
    public AppApi with(LifeOwner lifeOwner) {
        return this;
    }

    @Override
    public LifeCallback getNewVersion(boolean isAutoUpdate, String remoteChangelog, boolean upgradeAble, ResultCallback<DorsarelVersionBean> callback) {
        return DorsarelApiProvider.requestByFlags(this, isAutoUpdate, remoteChangelog, upgradeAble, callback);
    }

    @Override
    public LifeCallback getManualUrl(String countryCode, int gender, ResultCallback<ManualUrlBean> callback) {
        return DorsarelApiProvider.requestByStringIndex(this, countryCode, gender, callback);
    }

    @Override
    public LifeCallback getPids(int appId, ResultCallback<PidsBean> callback) {
        return DorsarelApiProvider.requestByIndex(this, appId, callback);
    }

    /**
     * No-op. getPids is the only pid request that does anything.
     */
    @Override
    public void checkPids() {

    }

    @Override
    public LifeCallback getAuthCode(String clientId, int sign, String date, ResultCallback<String> callback) {
        return DorsarelApiProvider.requestByStringIndexName(this, clientId, sign, date, callback);
    }

    /**
     * The int stays second among the four values. Moving it breaks the provider's argument order.
     */
    @Override
    public LifeCallback appGetToken(String clientId, int sign, String date, String code, ResultCallback<Boolean> callback) {
        return DorsarelApiProvider.requestByFour(this, clientId, sign, date, code, callback);
    }

    @Override
    public LifeCallback getThirdPartyAuthCode(String clientId, int sign, String date, String code, ResultCallback<String> callback) {
        return DorsarelApiProvider.requestByFourStrings(this, clientId, sign, date, code, callback);
    }

    @Override
    public LifeCallback addSpecialLog(String clientId, String grantType, String userId, ResultCallback<Boolean> callback) {
        return DorsarelApiProvider.requestByThreeStrings(this, clientId, grantType, userId, callback);
    }

    /**
     * Synchronous: returns the provider's string directly, with no callback.
     */
    @Override
    public String getToken() {
        return DorsarelApiProvider.getLanguageCode(this);
    }

    /**
     * Synchronous boolean. The int and the string are forwarded unchanged.
     */
    @Override
    public boolean checkOAtuh2State(int isChecked, String language) {
        return DorsarelApiProvider.isLanguageSupported(this, isChecked, language);
    }
}
