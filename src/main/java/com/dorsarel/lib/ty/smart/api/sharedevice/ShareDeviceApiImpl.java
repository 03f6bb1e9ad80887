/*
 * Host for device-sharing requests that implements the lifecycle, logging, toast and executor
 * hooks, mostly by delegating to LifeRunHelper, ApiLog, ToastUtils and TaskExecutor. It extends
 * the builder and sets itself as its own impl, so it can issue requests directly. with() hands out
 * one builder per live page instead. The first with for a page binds that page to the LifeManager.
 * When the manager later reports the page destroyed, onDestroy tears down that page's callbacks
 * and forgets its builder. The lifeRuns list is the state shared with LifeRunHelper through
 * getLifeRuns.
 */
package com.dorsarel.lib.ty.smart.api.sharedevice;

import app.base.toast.ToastProvider;
import app.base.toast.ToastUtils;
import app.core.callback.ResultCallback;
import app.core.request.ApiLog;
import app.core.request.LifeCallback;
import app.core.request.LifeRunHelper;
import app.core.request.ShareDeviceApi;
import app.core.request.TaskExecutor;
import app.core.request.LifeRunHost;
import app.toast.ToastHolder;

import com.dorsarel.lib.base.life.LifeManager;
import com.dorsarel.lib.base.life.LifeOwner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

public class ShareDeviceApiImpl extends ShareDeviceApiBuilder implements LifeRunHost {
    /**
     * The run factory also returns this tag, so log lines from the host and from the SDK calls
     * share one prefix.
     */
    static final String TAG = "ShareDevice==>------>";
    private LifeManager lifeManager;
    private List<LifeCallback> lifeRuns = new LinkedList<>();
    /**
     * Created lazily on the first accepted with call and keyed by page, so each page reuses the
     * builder it was given first.
     */
    private Map<LifeOwner, ShareDeviceApiBuilder> builderMap;

    public ShareDeviceApiImpl() {
        // The inherited request methods call impl, so the host points impl at itself; otherwise
        // direct calls would throw.
        setImpl(this);
        // The manager calls onDestroy for every page registered with bind.
        this.lifeManager = new LifeManager(obj -> onDestroy(obj));
    }

    /**
     * The cast holds because only pages passed to bind in with are reported here. Runs are
     * destroyed before the builder is removed.
     */
    private void onDestroy(Object obj) {
        LifeOwner page = (LifeOwner) obj;
        destroyLifeRuns(page);
        if (builderMap != null) {
            builderMap.remove(obj);
        }
    }

    @Override
    public <T> LifeCallback<T> createLifeRun(LifeOwner lifePage, ResultCallback<T> callback) {
        return LifeRunHelper.createLifeRun(this, lifePage, callback);
    }

    @Override
    public void onResponse(LifeCallback viewModel, String code, String msg) {
        ApiLog.logResponse(this, viewModel, code, msg);
    }

    @Override
    public void destroyLifeRuns(LifeOwner lifePage) {
        LifeRunHelper.destroyLifeRuns(this, lifePage);
    }

    @Override
    public void showLong(CharSequence msg) {
        ToastUtils.showLong(this, msg);
    }

    @Override
    public void showToast(CharSequence msg, int duration) {
        ToastUtils.show(this, msg, duration);
    }

    @Override
    public void cancelRunnable(Runnable runnable, LifeOwner owner) {
        LifeRunHelper.cancelLifeRun(this, runnable, owner);
    }

    /**
     * The mapping of these names to ApiLog differs from the names: info goes to logError, warn to
     * logInfo, warnObjects to logDump and dump to logErrorObjects.
     */
    @Override
    public void info(String msg) {
        ApiLog.logError(this, msg);
    }

    @Override
    public void error(String desc, String fromCode, String msg) {
        ApiLog.logError(this, desc, fromCode, msg);
    }

    @Override
    public void infoObjects(Object... arr) {
        ApiLog.logInfoObjects(this, arr);
    }

    @Override
    public void showShortResource(int stringId) {
        ToastUtils.showShort(this, stringId);
    }

    @Override
    public void showShort(CharSequence msgId) {
        ToastUtils.showShort(this, msgId);
    }

    @Override
    public void warn(String msg) {
        ApiLog.logInfo(this, msg);
    }

    @Override
    public void warnObjects(Object... arr) {
        ApiLog.logDump(this, arr);
    }

    @Override
    public void dump(Object... arr) {
        ApiLog.logErrorObjects(this, arr);
    }

    /**
     * createExcutor obtains an executor from the shared TaskExecutor, while getExcutor below only
     * returns the current one.
     */
    @Override
    public ThreadPoolExecutor createExcutor() {
        return TaskExecutor.getInstance().obtainExecutor();
    }

    @Override
    public void showLongResource(int stringId) {
        ToastUtils.showLong(this, stringId);
    }

    @Override
    public void execute(Runnable runnable) {
        LifeRunHelper.executeRunnable(this, runnable);
    }

    public ThreadPoolExecutor getExcutor() {
        return TaskExecutor.getInstance().currentExecutor();
    }

    @Override
    public List<LifeCallback> getLifeRuns() {
        return lifeRuns;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public ToastProvider getCurrentToast() {
        return ToastHolder.getToaster(this);
    }

    @Override
    public ShareDeviceApi with(LifeOwner lifePage) {
        // A finishing page is not bound. The host itself is returned, so later calls use the
        // host's own lifePage rather than this page.
        if (lifePage.isFinishing()) {
            dump("页面已关闭 ", Arrays.toString(Thread.currentThread().getStackTrace()));
            return this;
        }
        if (builderMap == null) {
            builderMap = new HashMap<>();
        }
        // A repeat call for the same page reuses its builder, so bind runs only once for each
        // page.
        ShareDeviceApiBuilder builder = builderMap.get(lifePage);
        if (builder == null) {
            builder = new ShareDeviceApiBuilder();
            builder.setImpl(this);
            lifeManager.bind(lifePage);
            builderMap.put(lifePage, builder);
        }
        // This runs for new and reused builders alike, so the page's createHandler is called on
        // every with.
        return builder.with(lifePage);
    }
}
