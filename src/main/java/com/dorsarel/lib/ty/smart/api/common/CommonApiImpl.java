/*
 * Provides the shared host behind the feedback API. It supplies logging, toasts, a thread pool,
 * task execution and the list of running callbacks that LifeRunHelper works with. with(page) gives
 * each page one cached CommonApiBuilder and binds the page to a LifeManager. When the page is
 * destroyed, its runs are cancelled and its builder is dropped. The class is also a builder
 * itself, with impl pointing to itself, so requests made on it directly run without a page.
 */
package com.dorsarel.lib.ty.smart.api.common;

import app.core.request.ApiLog;
import app.core.request.FeedbackApi;
import app.core.request.LifeCallback;
import app.core.request.LifeRunHelper;
import app.core.request.TaskExecutor;
import app.core.request.LifeRunHost;
import app.toast.ToastHolder;
import app.base.toast.ToastProvider;
import app.base.toast.ToastUtils;
import app.core.callback.ResultCallback;

import com.dorsarel.lib.base.life.LifeManager;
import com.dorsarel.lib.base.life.LifeOwner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

public class CommonApiImpl extends CommonApiBuilder implements LifeRunHost {
    /**
     * CommonRunFactory's getTag returns this same value, so both classes log under one tag.
     */
    static final String TAG = "Common==>------>";
    /**
     * This list is returned by getLifeRuns, so the callbacks that LifeRunHelper creates, cancels
     * and runs are tracked here.
     */
    private List<LifeCallback> lifeRuns = new LinkedList<>();
    /**
     * Created lazily on the first with, and keyed by page, so repeated with calls for one page
     * reuse its builder.
     */
    private Map<LifeOwner, CommonApiBuilder> builderMap;
    private LifeManager lifeManager;

    public CommonApiImpl() {
        // Pointing impl at itself lets the inherited request methods work directly on this
        // instance.
        this.setImpl(this);
        // The LifeManager reports destroyed owners to onDestroy.
        lifeManager = new LifeManager(owner -> onDestroy(owner));
    }

    /**
     * The cast holds because with binds only LifeOwner pages.
     */
    private void onDestroy(Object owner) {
        destroyLifeRuns((LifeOwner) owner);
        if (builderMap != null) {
            // Removing the builder means a later with for the same page builds a new builder and
            // binds the page again.
            builderMap.remove(owner);
        }
    }


    @Override
    public <T> LifeCallback<T> createLifeRun(LifeOwner page, ResultCallback<T> listener) {
        return LifeRunHelper.createLifeRun(this,page,listener);
    }

    @Override
    public void destroyLifeRuns(LifeOwner page) {
        LifeRunHelper.destroyLifeRuns(this,page);
    }

    @Override
    public void onResponse(final LifeCallback lifeRun, final String errCode, final String msg) {
        ApiLog.logResponse(this,lifeRun,errCode,msg);
    }

    @Override
    public void showLong(CharSequence msg) {
        ToastUtils.showLong(this, msg);
    }

    @Override
    public void showToast(CharSequence msg, final int duration) {
        ToastUtils.show(this, msg, duration);
    }

    @Override
    public void cancelRunnable(Runnable task, LifeOwner page) {
        LifeRunHelper.cancelLifeRun(this,task,page);
    }

    @Override
    public void info(final String content) {
        ApiLog.logError(this, content);
    }

    @Override
    public void error(final String name, final String err, final String msg) {
        ApiLog.logError(this, name, err, msg);
    }

    @Override
    public void infoObjects(Object... objects) {
        ApiLog.logInfoObjects(this, objects);
    }

    @Override
    public void showShortResource(int resId) {
        ToastUtils.showShort(this, resId);
    }

    @Override
    public void showShort(CharSequence msg) {
        ToastUtils.showShort(this, msg);
    }


    @Override
    public void warn(final String content) {
        ApiLog.logInfo(this, content);
    }

    @Override
    public void warnObjects(Object... objects) {
        ApiLog.logDump(this, objects);
    }

    @Override
    public void dump(Object... objects) {
        ApiLog.logErrorObjects(this, objects);
    }

    @Override
    public ThreadPoolExecutor createExcutor() {
        return TaskExecutor.getInstance().obtainExecutor();
    }

    @Override
    public void showLongResource(int resId) {
        ToastUtils.showLong(this, resId);
    }

    @Override
    public void execute(Runnable task) {
        LifeRunHelper.executeRunnable(this,task);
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
    public FeedbackApi with(LifeOwner page) {
        // A page that is already finishing gets only a stack-trace dump. This instance is returned
        // unbound, so requests made through it are not tied to that page.
        if (page.isFinishing()) {
            dump("页面已关闭 ", Arrays.toString(Thread.currentThread().getStackTrace()));
            return this;
        }
        if (builderMap == null) {
            builderMap = new HashMap<>();
        }
        CommonApiBuilder builder = builderMap.get(page);
        if (builder == null) {
            builder = new CommonApiBuilder();
            builder.setImpl(this);
            // Binding happens only when a builder is first created, so each page's destroy
            // callback is registered once per builder.
            lifeManager.bind(page);
            builderMap.put(page, builder);
        }
        // The builder's with stores the page and creates its handler. This runs on every call,
        // including cache hits.
        return builder.with(page);
    }
}
