/*
 * Tracks the app's activities through Application lifecycle callbacks once register has been
 * called. It keeps them in creation order and counts those started but not yet stopped. The inner
 * LifecycleCallbacks writes the shared list and counter, and the outer methods read the list to
 * find the top activity, search by class, or finish activities newest-first. Listeners hear a
 * foreground change when the started count moves from 0 to 1 and from 1 to 0. The foreground flag
 * set through setForeground only decides whether the callbacks' logger reports itself enabled.
 */
package app.base.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.dorsarel.lib.base.life.LifeLogger;
import com.dorsarel.lib.base.life.LifeTraceUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

/**
 * Activity栈监视
 */
public class ActivityStack {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile ActivityStack instance;
    /**
     * Oldest first. Entries are added in onActivityCreated and removed in onActivityDestroyed.
     */
    private LinkedList<Activity> activities;
    private List<ActivityStateListener> listeners;
    private int startedCount;
    private Application.ActivityLifecycleCallbacks callbacks;
    private boolean foreground;

    private ActivityStack() {
        this.startedCount = 0;
        this.activities = new LinkedList<>();
        this.listeners = new ArrayList<>();
        this.callbacks = new LifecycleCallbacks();
    }

    private void notifyForeground(boolean foreground) {
        if (listeners.size() > 0) {
            for (ActivityStateListener listener : listeners) {
                listener.onForegroundChanged(foreground);
            }
        }
    }

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each building an instance.
     */
    public static ActivityStack getInstance() {
        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (instance == null) {
                    instance = new ActivityStack();
                }
            }
        }
        return instance;
    }

    /**
     * 结束所有activity
     */
    public void finishAll() {
        if (activities.size() == 0) {
            return;
        }

        // Starting the iterator at the end walks newest to oldest. finish() does not touch the
        // list, because entries leave only in onActivityDestroyed.
        ListIterator<Activity> items = activities.listIterator(activities.size());
        while (items.hasPrevious()) {
            Activity activity = items.previous();
            if (activity.isFinishing()) {
                continue;
            }

            activity.finish();
        }
    }

    /**
     * Tracking starts here. Activities created before this call never enter the list.
     */
    public void register(Application application) {
        application.registerActivityLifecycleCallbacks(callbacks);
    }

    /**
     * The contains check drops duplicates, so each listener hears a change once.
     */
    public void addListener(ActivityStateListener listener) {
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
    }

    /**
     * 结束所有activity，keep除外
     */
    public void finishAllExcept(final Class keep) {
        ListIterator<Activity> items = activities.listIterator(activities.size());
        while (items.hasPrevious()) {
            Activity activity = items.previous();
            // A null keep finishes everything. isInstance also keeps subclasses of keep, unlike
            // hasActivity, which needs an exact class match.
            if ((keep != null && keep.isInstance(activity))
                || activity.isFinishing()) {
                continue;
            }

            activity.finish();
        }
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    public void removeListener(ActivityStateListener listener) {
        listeners.remove(listener);
    }

    /**
     * Moving from A to B, B starts (count 2) before A stops (count 1), so the app stays visible
     * throughout.
     */
    public boolean isVisible() {
        return startedCount > 0;
    }

    /**
     * 检查是否含有某个Activity
     *
     * @param target 要检查的Activity目标类
     */
    public boolean hasActivity(Class<?> target) {
        for (Activity item : activities) {
            if (item.getClass().equals(target)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the newest activity that is not finishing, or null if the list is empty or all of
     * its activities are finishing.
     */
    public Activity getTopActivity() {
        if (activities.size() == 0) {
            return null;
        }

        ListIterator<Activity> items = activities.listIterator(activities.size());
        while (items.hasPrevious()) {
            Activity activity = items.previous();
            if (!activity.isFinishing()) {
                return activity;
            }
        }

        return null;
    }

    private class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks, LifeLogger {
        @Override
        public void logCall(Object caller) {
            LifeTraceUtil.logCurrentMethodWith(this, caller);
        }

        @Override
        public void logCallWithName(Object caller, String suffix) {
            LifeTraceUtil.logObject(this, caller, suffix);
        }

        @Override
        public void logMessage(String message) {
            LifeTraceUtil.logText(this, message);
        }

        @Override
        public boolean isEnabled() {
            // Reads the outer flag, which only setForeground changes, not the lifecycle events.
            return foreground;
        }

        @Override
        public void flush() {
            LifeTraceUtil.logCurrentMethod(this);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            logCall(activity);

            activities.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            logCall(activity);

            startedCount++;

            // Only the 0→1 step notifies, so a second started activity raises no event.
            if (startedCount == 1) {
                notifyForeground(true);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            logCall(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            logCall(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            logCall(activity);

            startedCount--;

            if (startedCount == 0) {
                notifyForeground(false);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            logCall(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            logCall(activity);

            // lastIndexOf picks the newest entry for this activity. A -1 result, for an activity
            // created before register, leaves the list alone.
            int index = activities.lastIndexOf(activity);
            if (index >= 0) {
                activities.remove(index);
            }
        }
    }
}
