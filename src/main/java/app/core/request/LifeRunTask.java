/*
 * A LifeCallback tied to a LifeRunHost. run() executes the stored task only while a callback is
 * bound. onResult removes the task from the host's list on the main handler and posts the result
 * to the owner's handler, or to the main handler when there is no owner. Code -2 is the error
 * case: the English network-error text is replaced by the localized string, and a short toast is
 * shown if callbacks are enabled. Each step is logged through the host's infoObjects.
 */
package app.core.request;

import android.os.Handler;

import app.AppContext;
import app.base.timer.MainHandler;
import app.core.callback.ResultCallback;
import app.core.StringIds;

import com.dorsarel.lib.base.life.LifeOwner;

/** 绑定生命周期的任务 */
class LifeRunTask extends LifeCallback {
    final LifeRunHost executor;

    LifeRunTask(LifeRunHost host) {
        this.executor = host;
    }

    @Override
    public void onResult(int code, String message, Object data) {
        // Posted to the main handler, so the list is changed on the main thread even when the
        // result arrives on a worker thread. This also happens for cancelled tasks.
        MainHandler.getHandler().post(() -> executor.getLifeRuns().remove(this));
        Object[] objs = {getTaskName(), " 任务回调"};
        executor.infoObjects(objs);
        String tip = message;
        if (code == -2) {
            // Case-insensitive match of this exact text only; any other -2 message passes through
            // unchanged.
            if ("Network error, please retry.".equalsIgnoreCase(tip)) {
                tip = AppContext.getApplication().getString(StringIds.livi_network_error_please_retry);
            }
        }
        ResultCallback callback = getCallback();
        // A null callback is what bindLifeOwner(null, null) leaves after a cancel, so no result is
        // delivered.
        if (callback == null) {
            objs = new Object[]{getTaskName(), " 任务已被取消，无需回调"};
            executor.infoObjects(objs);
            return;
        }
        LifeOwner owner = getLifeOwner();
        Handler handler;
        if (owner != null) {
            handler = owner.getHandler();
        } else {
            handler = MainHandler.getHandler();
        }
        // With neither an owner handler nor a main handler, the result is dropped after logging.
        if (handler == null) {
            objs = new Object[]{getTaskName(), " handler == null"};
            executor.infoObjects(objs);
            return;
        }
        final int codeVal = code;
        final ResultCallback cb = callback;
        final String msg = tip;
        handler.post(() -> {
            // isCallbackEnabled is read when the posted block runs on the handler, not when
            // onResult was called.
            if (isCallbackEnabled() && codeVal == -2) {
                executor.showShort(msg);
            }
            cb.onResult(codeVal, msg, data);
        });
    }

    @Override
    public void run() {
        // Skips a task that was cancelled before it started; the stored runnable never runs.
        if (getCallback() == null) {
            Object[] objs = {getTaskName(), " 任务已被取消，无需执行"};
            executor.infoObjects(objs);
            return;
        }
        Object[] objs2 = {getTaskName(), " 任务开始"};
        executor.infoObjects(objs2);
        super.run();
        Object[] objs3 = {getTaskName(), " 任务结束"};
        executor.infoObjects(objs3);
    }
}
