/*
 * Hosts and runs the message API's lifecycle-bound requests and serves as its own default builder.
 * Creating, executing, cancelling and destroying runs goes through LifeRunHelper, with this object
 * as host and its list of live runs. Logging goes to ApiLog and toasts to ToastUtils. with() gives
 * each page one builder that shares this impl, and binds the page to a LifeManager. When that page
 * is destroyed, onDestroy tears down its runs and drops its builder.
 */
package com.dorsarel.lib.ty.smart.api.message;

import app.core.callback.ResultCallback;
import app.core.request.ApiLog;
import app.core.request.LifeCallback;
import app.core.request.LifeRunHelper;
import app.core.request.PushApi;
import app.core.request.TaskExecutor;
import app.core.request.LifeRunHost;
import app.toast.ToastHolder;
import app.base.toast.ToastProvider;
import app.base.toast.ToastUtils;

import com.dorsarel.lib.base.life.LifeManager;
import com.dorsarel.lib.base.life.LifeOwner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

public class MessageApiImpl extends MessageApiBuilder implements LifeRunHost {


    /**
     * The live runs that LifeRunHelper reads and changes through getLifeRuns. It is shared by
     * every page's builder, because they all use this host.
     */
    private List<LifeCallback> lifeRuns = new LinkedList<>();

    private LifeManager lifeManager;

    /**
     * Created lazily on the first with() for a page that is not finishing. It maps each page to
     * its builder so that repeated with() calls for one page reuse the same builder.
     */
    private Map<LifeOwner, MessageApiBuilder> builderMap;

    static final String TAG = "Message==>------>";

    /**
     * setImpl(this) lets the request methods inherited from MessageApiBuilder run on this object
     * directly. The LifeManager calls onDestroy for each page it has bound.
     */
    public MessageApiImpl() {
        this.setImpl(this);
        lifeManager = new LifeManager(this::onDestroy);
    }

    /**
     * The cast holds because only pages passed to with() are bound to the LifeManager. Runs are
     * destroyed before the builder is removed, and the map check covers a destroy arriving before
     * any builder was stored.
     */
    private void onDestroy(Object owner) {
        destroyLifeRuns((LifeOwner) owner);
        if (this.builderMap != null) {
            builderMap.remove(owner);
        }
    }

    @Override
    public <T> LifeCallback<T> createLifeRun(LifeOwner lifeOwner, ResultCallback<T> callback) {
        return LifeRunHelper.createLifeRun(this, lifeOwner, callback);
    }

    @Override
    public void onResponse(LifeCallback lifeRun, String apiName, String json) {
        ApiLog.logResponse(this, lifeRun, apiName, json);
    }

    @Override
    public void destroyLifeRuns(LifeOwner lifeOwner) {
        LifeRunHelper.destroyLifeRuns(this, lifeOwner);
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
    public void cancelRunnable(Runnable runnable, LifeOwner lifeOwner) {
        LifeRunHelper.cancelLifeRun(this, runnable, lifeOwner);
    }

    @Override
    public void info(String info) {
        ApiLog.logError(this, info);
    }

    @Override
    public void error(String tag, String attribute, String value) {
        ApiLog.logError(this, tag, attribute, value);
    }

    @Override
    public void infoObjects(Object... objects) {
        ApiLog.logErrorObjects(this, objects);
    }

    @Override
    public void showShortResource(int msg) {
        ToastUtils.showShort(this, msg);
    }

    @Override
    public void showShort(CharSequence msg) {
        ToastUtils.showShort(this, msg);
    }

    @Override
    public void warn(String info) {
        ApiLog.logInfo(this, info);
    }

    @Override
    public void warnObjects(Object... objects) {
        ApiLog.logInfoObjects(this, objects);
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void dump(Object... objects) {
        ApiLog.logDump(this, objects);
    }

    @Override
    public ThreadPoolExecutor createExcutor() {
        return TaskExecutor.getInstance().obtainExecutor();
    }


    @Override
    public void showLongResource(int msg) {
        ToastUtils.showLong(this, msg);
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
    public int getMessageType(String url1, String url2) {
        return MessageType.getMsgType(url1, url2);
    }

    @Override
    public int getNotifyType(String url1, String url2) {
        return MessageType.getNotifyType(url1, url2);
    }

    @Override
    public boolean isApiMessage(String url) {
        return url != null && url.indexOf("tuya://message?") == 0;
    }

    @Override
    public ToastProvider getCurrentToast() {
        return ToastHolder.getToaster(this);
    }

    /**
     * A finishing page gets no builder and no binding. The call stack is dumped, and this impl
     * itself is returned, with no page recorded by this call.
     */
    @Override
    public PushApi with(LifeOwner lifeOwner) {
        if (lifeOwner.isFinishing()) {
            this.dump("页面已关闭 ", Arrays.toString(Thread.currentThread().getStackTrace()));
            return this;
        }
        if (this.builderMap == null) {
            this.builderMap = new HashMap<>();
        }
        MessageApiBuilder builder = this.builderMap.get(lifeOwner);
        if (builder == null) {
            builder = new MessageApiBuilder();
            builder.setImpl(this);
            // Binding happens only when a page's builder is first created, so the destroy callback
            // is registered once per page.
            this.lifeManager.bind(lifeOwner);
            this.builderMap.put(lifeOwner, builder);
        }
        // Each call re-records the page on the builder and calls its createHandler again, even
        // when the builder is reused.
        return builder.with(lifeOwner);
    }
}
