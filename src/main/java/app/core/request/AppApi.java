/*
 * Declares the app-level request contract. Asynchronous calls return a LifeCallback and report
 * through a ResultCallback, while the token, base URL, URL parameter, app id and state check
 * answer synchronously. with() returns an AppApi, so calls can be chained after it.
 */
package app.core.request;

import app.core.callback.ResultCallback;

import com.dorsarel.lib.base.life.LifeOwner;
import com.dorsarel.lib.livi.base.entity.keep.DorsarelVersionBean;
import com.dorsarel.lib.livi.base.entity.keep.ManualUrlBean;
import com.dorsarel.lib.livi.base.entity.keep.PidsBean;

public interface AppApi {

    /**
     * Implementations use their own parameter names. Reordering these three parameters changes
     * what every implementation forwards, with no compile error for the String.
     */
    LifeCallback getNewVersion(boolean showLoading, String version,
                                              boolean isAutoCheck, ResultCallback<DorsarelVersionBean> callback);

    LifeCallback getManualUrl(String code, int type, ResultCallback<ManualUrlBean> callback);

    void checkPids();

    LifeCallback getPids(int source, ResultCallback<PidsBean> callback);

    LifeCallback getAuthCode(String code, int source, String authCodeUrl, ResultCallback<String> callback);

    LifeCallback appGetToken(String state, int source, String authCodeUrl, String token, ResultCallback<Boolean> callback);

    LifeCallback getThirdPartyAuthCode(String userId, int countryCode, String mobile, String authCodeUrl, ResultCallback<String> callback);

    LifeCallback addSpecialLog(String deviceId, String error, String logData, ResultCallback<Boolean> callback);

    boolean checkOAtuh2State(int source, String authCodeUrl);

    String getToken();

    String getBaseUrl();

    String getUrlParameter();

    String getAppId();

    AppApi with(LifeOwner lifeOwner);
}
