package com.dorsarel.lib.ty.smart.api.dorsarel;

import app.AppContext;
import app.core.callback.ResultCallback;
import app.core.request.AppApi;
import app.core.request.AppApiProvider;
import app.core.request.LifeCallback;
import app.device.state.VersionStore;
import app.download.http.IoUtils;

import com.dorsarel.lib.base.life.LifeOwner;
import com.dorsarel.lib.livi.base.entity.keep.DorsarelVersionBean;
import com.dorsarel.lib.livi.base.entity.keep.ManualUrlBean;
import com.dorsarel.lib.livi.base.entity.keep.PidsBean;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Per-page front end of the vendor cloud. Each call wraps the callback in a LifeCallback tied to
 * lifePage, lets the factory attach the HTTP work, then hands it to impl to run.
 */
public class DorsarelApiBuilder implements AppApi {
    private DorsarelApiImpl impl;
    private LifeOwner lifePage;

    DorsarelApiBuilder() {
    }

    private DorsarelRunFactory getFactory() {
        return DorsarelRunFactory.getInstance();
    }

    public void setImpl(DorsarelApiImpl impl) {
        this.impl = impl;
    }

    /**
     * The third flag is true when the user asked (About us), so only then a failure is toasted.
     */
    @Override
    public LifeCallback getNewVersion(boolean showLoading, String channel, boolean userCheck,
                                      ResultCallback<DorsarelVersionBean> callback) {
        LifeCallback<DorsarelVersionBean> run = impl.createLifeRun(lifePage, callback);
        run.setTaskName("检查版本更新");
        run.setCallbackEnabled(userCheck);
        getFactory().setGetNewVersionRun(channel, run);
        impl.execute(run);
        return run;
    }

    @Override
    public LifeCallback getManualUrl(String code, int style, ResultCallback<ManualUrlBean> callback) {
        LifeCallback<ManualUrlBean> run = impl.createLifeRun(lifePage, callback);
        run.setTaskName("获取用户手册");
        getFactory().setGetManualUrlRun(code, style, run);
        impl.execute(run);
        return run;
    }

    /**
     * Asks, in the background, for a pid list newer than the one stored.
     */
    @Override
    public void checkPids() {
        LifeCallback<PidsBean> run = impl.createLifeRun(lifePage, (code, msg, bean) -> {
        });
        run.setTaskName("检查产品列表");
        run.setCallbackEnabled(false);
        PidsBean stored = VersionStore.getInstance().getPids();
        getFactory().setGetPidsRun(stored == null ? 0 : stored.getVersion(), run);
        impl.execute(run);
    }

    @Override
    public LifeCallback getPids(int version, ResultCallback<PidsBean> callback) {
        LifeCallback<PidsBean> run = impl.createLifeRun(lifePage, callback);
        run.setTaskName("获取产品列表");
        getFactory().setGetPidsRun(version, run);
        impl.execute(run);
        return run;
    }

    @Override
    public LifeCallback getAuthCode(String uid, int platform, String region, ResultCallback<String> callback) {
        LifeCallback<String> run = impl.createLifeRun(lifePage, callback);
        run.setTaskName("获取授权码");
        getFactory().setGetAuthCodeRun(uid, platform, region, run);
        impl.execute(run);
        return run;
    }

    @Override
    public LifeCallback appGetToken(String uid, int platform, String code, String region, ResultCallback<Boolean> callback) {
        LifeCallback<Boolean> run = impl.createLifeRun(lifePage, callback);
        run.setTaskName("授权码换取令牌");
        getFactory().setAppGetTokenRun(uid, platform, code, region, run);
        impl.execute(run);
        return run;
    }

    @Override
    public LifeCallback getThirdPartyAuthCode(String uid, int platform, String clientId, String region, ResultCallback<String> callback) {
        LifeCallback<String> run = impl.createLifeRun(lifePage, callback);
        run.setTaskName("获取第三方授权码");
        getFactory().setGetThirdPartyAuthCodeRun(uid, platform, clientId, region, run);
        impl.execute(run);
        return run;
    }

    /**
     * A background report: a failure is logged, never toasted.
     */
    @Override
    public LifeCallback addSpecialLog(String message, String app, String version, ResultCallback<Boolean> callback) {
        LifeCallback<Boolean> run = impl.createLifeRun(lifePage, callback);
        run.setTaskName("上传日志");
        run.setCallbackEnabled(false);
        getFactory().setAddSpecialLogRun(message, app, version, run);
        impl.execute(run);
        return run;
    }

    @Override
    public boolean checkOAtuh2State(int platform, String state) {
        return getFactory().checkState(platform, state);
    }

    /**
     * The language code ("en-us") that the vendor's pages and answers are given in.
     */
    @Override
    public String getToken() {
        return AppApiProvider.getLanguageCode(this);
    }

    @Override
    public String getBaseUrl() {
        return AppApiProvider.getBaseUrl(this);
    }

    /**
     * The query every request carries: which app asks, and in which language.
     */
    @Override
    public String getUrlParameter() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("appId", getAppId());
        params.put("lang", getToken());
        return IoUtils.encodeForm(params);
    }

    @Override
    public String getAppId() {
        return AppContext.getApplication().getPackageName();
    }

    @Override
    public AppApi with(LifeOwner page) {
        this.lifePage = page;
        page.createHandler();
        return this;
    }
}
