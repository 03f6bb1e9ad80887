/*
 * Static operations a LifeRunHost delegates to. It creates a LifeRunTask bound to an owner and
 * callback and adds it to the host's list. It cancels and removes all tracked runs of one owner,
 * runs a Runnable on the host's executor, and detaches a run from its owner. Detaching binds a
 * null owner and callback, which runs the task's cancel task. It also makes LifeRunTask skip both
 * execution and result delivery.
 */
package app.core.request;

import app.core.callback.ResultCallback;

import com.dorsarel.lib.base.life.LifeOwner;

import java.util.Iterator;
import java.util.List;

/** 生命周期运行任务辅助工具 */
public final class LifeRunHelper {
    public static LifeCallback createLifeRun(LifeRunHost host, LifeOwner owner, ResultCallback callback) {
        LifeCallback run = new LifeRunTask(host);
        // Bound before being added, so the host's list holds only runs that already carry their
        // owner and callback.
        run.bindLifeOwner(owner, callback);
        host.getLifeRuns().add(run);
        return run;
    }
    public static void destroyLifeRuns(LifeRunHost host, LifeOwner owner) {
        // Only tracked runs bound to this owner are cancelled and removed from the list;
        // cancelRunnable is given the owner for each one.
        List<LifeCallback> runs = host.getLifeRuns();
        if (runs != null && runs.size() > 0) {
            Iterator<LifeCallback> iterator = runs.iterator();
            while (iterator.hasNext()) {
                LifeCallback run = iterator.next();
                // Reference comparison: passing a null owner matches runs bound to no owner.
                if (run.getLifeOwner() == owner) {
                    host.cancelRunnable(run, owner);
                    // Removing through the iterator avoids ConcurrentModificationException while
                    // the list is being walked.
                    iterator.remove();
                }
            }
        }
        host.infoObjects("destory runs.size():", runs.size(), " ", owner);
    }
    public static void executeRunnable(LifeRunHost host, Runnable runnable) {
        host.createExcutor().execute(runnable);
    }
    public static void cancelLifeRun(LifeRunHost host, Runnable task, LifeOwner owner) {
        if (task != null && task instanceof LifeCallback) {
            LifeCallback run = (LifeCallback) task;
            // Detaches only if the run is still bound to this owner; a run already rebound
            // elsewhere is left untouched.
            if (run.getLifeOwner() == owner) run.bindLifeOwner(null, null);
        }
    }
}
