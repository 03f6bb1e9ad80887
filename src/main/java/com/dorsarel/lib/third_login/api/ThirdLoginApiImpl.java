/*
 * Serves as the root third-party login builder: it is a ThirdLoginRequestBuilder whose impl is
 * itself, and it hands out one builder per LifeOwner, kept in builderMap. LifeManager is bound to
 * each owner on first use and calls onDestroy when that owner ends, which releases its life runs
 * and drops its builder. WeChat calls go to a class loaded by reflection and answer false or do
 * nothing when it is absent. Task execution, life-run bookkeeping, toasts and logging are passed
 * to shared helpers with this instance as host.
 */
package com.dorsarel.lib.third_login.api;

import app.base.toast.ToastProvider;
import app.base.toast.ToastUtils;
import app.core.request.ApiLog;
import app.core.request.LifeCallback;
import app.core.request.LifeRunHelper;
import app.core.request.LifeRunHost;
import app.core.request.ThirdLoginApi;
import app.toast.ToastHolder;
import app.core.callback.ResultCallback;
import log.Logger;
import app.image.pool.RequestExecutor;

import com.dorsarel.lib.base.life.LifeManager;
import com.dorsarel.lib.base.life.LifeOwner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

public class ThirdLoginApiImpl extends ThirdLoginRequestBuilder implements LifeRunHost {
    static final String TAG = "ThirdLogin==>------>";

    /**
     * Created on the first with call; each entry is removed when its owner is destroyed.
     */
    private Map<LifeOwner, ThirdLoginRequestBuilder> builderMap;
    private LifeManager lifeManager;
    /**
     * getLifeRuns returns this same list, not a copy.
     */
    private List<LifeCallback> lifeRuns = new LinkedList<>();
    private ThirdLoginApi wxThirdLoginApi;

    @Override
    public String getTag() {
        return TAG;
    }

    public ThirdLoginApiImpl() {
        // Points the inherited builder methods back at this instance, so its own checkWechat and
        // getWxCode reach the WeChat delegate.
        setImpl(this);
        lifeManager = new LifeManager(iLifeOwner -> {
            onDestroy(iLifeOwner);
        });

        // If the class is missing, wxThirdLoginApi stays null, and every WeChat check below
        // returns false.
        try {
            wxThirdLoginApi = (ThirdLoginApi) Class.forName("com.dorsarel.lib.third_login.wx.WXThirdLoginApiImpl").newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("未导入 WXThirdLoginApiImpl");
        }
    }

    @Override
    public ThirdLoginApi with(LifeOwner lifePage) {
        // A finishing page gets this root builder back without being bound or having its handler
        // created.
        if (lifePage.isFinishing()){
            dump("页面已关闭 ", Arrays.toString(Thread.currentThread().getStackTrace()));
            return this;
        }
        if (builderMap == null) {
            builderMap = new HashMap<>();
        }
        ThirdLoginRequestBuilder builder = builderMap.get(lifePage);
        // The owner is bound to LifeManager only when its builder is first created, so repeat
        // calls do not bind it twice.
        if (builder == null) {
            builder = new ThirdLoginRequestBuilder();
            builder.setImpl(this);
            lifeManager.bind(lifePage);
            builderMap.put(lifePage, builder);
        }
        // Each call re-runs with on the cached builder, which stores the page and creates its
        // handler again.
        return builder.with(lifePage);
    }

    /**
     * Pending life runs are released first, and then the builder is removed, so the next with call
     * for this owner starts fresh.
     */
    private void onDestroy(Object object) {
        //生命周期事务释放
        destroyLifeRuns((LifeOwner) object);
        //destroy Builder
        if (builderMap != null) {
            builderMap.remove(object);
        }
    }

    @Override
    public void execute(Runnable runnable) {
        LifeRunHelper.executeRunnable(this, runnable);
    }

    @Override
    public <T> LifeCallback<T> createLifeRun(LifeOwner lifePage, ResultCallback<T> onResult) {
        return LifeRunHelper.createLifeRun(this, lifePage, onResult);
    }

    @Override
    public void cancelRunnable(Runnable recordRun, LifeOwner lifePage) {
        LifeRunHelper.cancelLifeRun(this, recordRun, lifePage);
    }

    @Override
    public void destroyLifeRuns(LifeOwner lifePage) {
        LifeRunHelper.destroyLifeRuns(this, lifePage);
    }

    @Override
    public List<LifeCallback> getLifeRuns() {
        return lifeRuns;
    }

    public ThreadPoolExecutor getExcutor() {
        return RequestExecutor.getInstance();
    }

    @Override
    public ThreadPoolExecutor createExcutor() {
        return RequestExecutor.getInstance();
    }

    @Override
    public ToastProvider getCurrentToast() {
        return ToastHolder.getToaster(this);
    }

    @Override
    public void showShort(CharSequence content) {
        ToastUtils.showShort(this, content);
    }

    @Override
    public void showLong(CharSequence content) {
        ToastUtils.showLong(this, content);
    }

    @Override
    public void showToast(CharSequence content, int duration) {
        ToastUtils.show(this, content, duration);
    }

    @Override
    public void showShortResource(int resId) {
        ToastUtils.showShort(this, resId);
    }

    @Override
    public void showLongResource(int resId) {
        ToastUtils.showLong(this, resId);
    }

    @Override
    public void onResponse(LifeCallback lifePage, String code, String text) {
        ApiLog.logResponse(this, lifePage, code, text);
    }

    @Override
    public void info(String text) {
        ApiLog.logError(this, text);
    }

    @Override
    public void infoObjects(Object... objects) {
        ApiLog.logErrorObjects(this, objects);
    }

    @Override
    public void warn(String text) {
        ApiLog.logInfo(this, text);
    }

    @Override
    public void warnObjects(Object... objects) {
        ApiLog.logInfoObjects(this, objects);
    }

    @Override
    public void dump(Object... objects) {
        ApiLog.logDump(this, objects);
    }

    @Override
    public void error(String text, String file, String method) {
        ApiLog.logError(this, text, file, method);
    }

    /**
     * 检查微信登录
     */
    @Override
    public boolean checkSupportWechat() {
        return wxThirdLoginApi != null && wxThirdLoginApi.checkSupportWechat();
    }

    @Override
    public boolean checkWechat() {
        return wxThirdLoginApi != null && wxThirdLoginApi.checkWechat();
    }

    @Override
    public void getWxCode() {
        // Without the WeChat class this is a silent no-op.
        if (wxThirdLoginApi == null) return;
        wxThirdLoginApi.getWxCode();
    }
}
