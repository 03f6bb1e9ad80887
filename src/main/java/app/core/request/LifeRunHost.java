/*
 * Combines LogTarget and Toaster with methods that run and cancel Runnables, build a LifeCallback
 * from a LifeOwner and ResultCallback, list LifeCallbacks and supply a ThreadPoolExecutor.
 */
package app.core.request;

import app.core.callback.ResultCallback;
import app.toast.Toaster;

import com.dorsarel.lib.base.life.LifeOwner;

import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/** 任务执行器接口门面 */
public interface LifeRunHost extends LogTarget, Toaster {
    void destroyLifeRuns(LifeOwner owner);
    void execute(Runnable runnable);
    void cancelRunnable(Runnable runnable, LifeOwner owner);
    <T> LifeCallback<T> createLifeRun(LifeOwner owner, ResultCallback<T> callback);
    List<LifeCallback> getLifeRuns();
    ThreadPoolExecutor createExcutor();
}
