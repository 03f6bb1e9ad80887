/*
 * Base class for an asynchronous task that is both a Runnable and a ResultCallback. run() executes
 * a stored Runnable, and subclasses supply onResult to deliver the outcome to the bound callback.
 * bindLifeOwner attaches or clears the owner and callback; clearing both at once runs the
 * registered cancel task a single time. tag, progressListener and cancelTask are volatile, so a
 * value set on one thread is visible to others; the remaining fields are not.
 */
package app.core.request;

import app.core.callback.ResultCallback;

import com.dorsarel.lib.base.life.LifeOwner;

/** 带生命周期的结果回调 */
public abstract class LifeCallback<T> implements Runnable, ResultCallback<T> {
    private String taskName = "";
    private Runnable runnable;
    private ResultCallback<T> callback;
    private LifeOwner lifeOwner;
    /**
     * Defaults to true; LifeRunTask reads it before showing the toast for result code -2.
     */
    private boolean callbackEnabled = true;

    private volatile Object tag;
    private volatile CodeListener progressListener;
    private volatile Runnable cancelTask;

    /** 返回结果回调。 */
    public ResultCallback getCallback() {
        return callback;
    }

    /** 是否启用回调。 */
    public LifeCallback<T> setCallbackEnabled(boolean z) {
        this.callbackEnabled = z;
        return this;
    }

    /** 通知进度。 */
    public void notifyProgress(int progress) {
        // Read once into a local, so a concurrent setProgressListener(null) cannot clear it
        // between the null check and the call.
        CodeListener listener = progressListener;
        if (listener != null) {
            listener.onResult(progress);
        }
    }

    /** 设置进度监听。 */
    public void setProgressListener(CodeListener progressListener) {
        this.progressListener = progressListener;
    }

    /** 绑定生命周期宿主。 */
    public void bindLifeOwner(LifeOwner owner, ResultCallback<T> callback) {
        // Passing null for both owner and callback is the cancel signal: the cancel task runs and
        // is cleared, so a repeated cancel does nothing. A bind with any non-null argument never
        // runs it.
        if (owner == null && callback == null && this.cancelTask != null) {
            this.cancelTask.run();
            this.cancelTask = null;
        }
        this.lifeOwner = owner;
        this.callback = callback;
    }

    /** 设置自定义标签。 */
    public void setTag(Object obj) {
        this.tag = obj;
    }

    /** 设置取消任务。 */
    public void setCancelTask(Runnable runnable) {
        this.cancelTask = runnable;
    }

    /** 设置任务名称。 */
    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    /** 返回生命周期宿主。 */
    public LifeOwner getLifeOwner() {
        return lifeOwner;
    }

    /** 设置可执行任务。 */
    public void setRunnable(Runnable runnable) {
        this.runnable = runnable;
    }

    /** 返回任务名称。 */
    public String getTaskName() {
        return taskName;
    }

    /** 返回标签。 */
    public Object getTag() {
        return tag;
    }

    /** 返回可执行任务。 */
    public Runnable getRunnable() {
        return runnable;
    }

    /** 回调是否启用。 */
    public boolean isCallbackEnabled() {
        return callbackEnabled;
    }

    @Override
    public void run() {
        // Copied to a local before the check; with no runnable set, run() does nothing.
        Runnable task = this.runnable;
        if (task != null) {
            task.run();
        }
    }
}
