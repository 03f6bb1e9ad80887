/*
 * Watches an object until it is destroyed and then reports it to the DestroyListener given at
 * construction. bind chooses a route by type: a LifeOwner gets a wrapper LifeCallback, an Activity
 * gets Application activity callbacks, an androidx LifecycleOwner gets an event observer, and a
 * View is followed through its Activity context. Each route keeps a lazily created map from owner
 * to the hook it registered. That map stops double registration and lets unbind remove exactly
 * that hook. A hook that sees its owner destroyed calls the listener first and then drops its own
 * map entry.
 */
package com.dorsarel.lib.base.life;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import log.Logger;

import java.util.HashMap;
import java.util.Map;

public class LifeManager {

    /**
     * Called from every destroy hook without a null check, so it must not be null.
     */
    private DestroyListener listener;

    public interface DestroyListener {
        void onDestroy(Object obj);
    }

    public LifeManager(DestroyListener listener) {
        this.listener = listener;
    }

    /**
     * Each map stays null until the first watch of its kind; the unwatch methods return early
     * while it is null.
     */
    private Map<LifecycleOwner, LifecycleObserver> lifecycleObservers;
    private Map<Activity, Application.ActivityLifecycleCallbacks> activityCallbacks;
    private Map<LifeOwner, LifeCallback> callbackMap;

    private void watchActivity(final Activity activity) {
        if (activityCallbacks == null) {
            activityCallbacks = new HashMap<>();
        }
        // An owner already in the map is left alone, so repeated bind calls register only one hook
        // per owner.
        Application.ActivityLifecycleCallbacks lifecycleCallbacks = activityCallbacks.get(activity);
        if (lifecycleCallbacks != null) {
            return;
        }
        lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Application callbacks fire for every activity in the app, so only the activity
                // whose map entry is this very instance is handled; the parameter shadows the
                // watched activity.
                if (activityCallbacks.get(activity) != this) return;
                listener.onDestroy(activity);
                // Unregistering removes this hook from the Application, which would otherwise hold
                // it, and the map would hold the activity key, for the whole app lifetime.
                unwatchActivity(activity);
            }
        };

        // Registration is on the Application, not the activity, which is why the destroyed
        // callback above must filter by activity.
        activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
        activityCallbacks.put(activity, lifecycleCallbacks);
    }

    private void watchLifecycleOwner(LifecycleOwner lifecycleOwner) {
        if (lifecycleObservers == null) {
            lifecycleObservers = new HashMap<>();
        }
        LifecycleObserver lifecycleObserver = lifecycleObservers.get(lifecycleOwner);
        if (lifecycleObserver != null) {
            return;
        }

        lifecycleObserver = new androidx.lifecycle.LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    // lifecycleOwner and source are the same object here, since this observer is
                    // only added to that owner's lifecycle.
                    listener.onDestroy(lifecycleOwner);
                    unwatchLifecycleOwner(source);
                }
            }
        };
        lifecycleOwner.getLifecycle().addObserver(lifecycleObserver);
        lifecycleObservers.put(lifecycleOwner, lifecycleObserver);
    }

    private void watchCallbackOwner(LifeOwner lifeOwner) {
        if (callbackMap == null) {
            callbackMap = new HashMap<>();
        }
        LifeCallback lifeCallback = callbackMap.get(lifeOwner);
        if (lifeCallback != null) {
            return;
        }
        // The wrapper forwards start and stop to LifeCallbackHelper and turns destroy into a
        // listener call.
        lifeCallback = new LifeCallback() {
            @Override
            public void onStart() {
                LifeCallbackHelper.dispatchStart(this);
            }

            @Override
            public void onStop() {
                LifeCallbackHelper.dispatchStop(this);
            }

            @Override
            public void onDestroy() {
                listener.onDestroy(lifeOwner);
                // Only the map entry is dropped; when the owner is a LifecycleDispatcher, its
                // onDestroy removes this callback through its own iterator, and calling
                // unregisterCallback here would change that list mid-iteration.
                callbackMap.remove(lifeOwner);
            }
        };

        lifeOwner.registerCallback(lifeCallback);
        callbackMap.put(lifeOwner, lifeCallback);
    }

    private void unwatchActivity(Activity activity) {
        if (activityCallbacks == null) return;
        // remove both reads and clears the entry; a null result means this activity was never
        // watched or was already released.
        Application.ActivityLifecycleCallbacks lifecycleCallbacks = activityCallbacks.remove(activity);
        if (lifecycleCallbacks == null) return;
        activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    private void unwatchLifecycleOwner(LifecycleOwner lifecycleOwner) {
        if (lifecycleObservers == null) return;
        LifecycleObserver lifecycleObserver = lifecycleObservers.remove(lifecycleOwner);
        if (lifecycleObserver == null) return;
        lifecycleOwner.getLifecycle().removeObserver(lifecycleObserver);

    }

    private void unwatchCallbackOwner(LifeOwner lifeOwner) {
        if (callbackMap == null) return;
        LifeCallback lifeCallback = callbackMap.remove(lifeOwner);
        if (lifeCallback == null) return;
        lifeOwner.unregisterCallback(lifeCallback);
    }

    /**
     * Order matters: LifeOwner is checked before Activity, and Activity before LifecycleOwner, so
     * an object that is both an Activity and a LifecycleOwner is watched through Application
     * callbacks only.
     */
    public void bind(Object obj) {
        Activity activity;
        if (obj instanceof LifeOwner) {
            watchCallbackOwner((LifeOwner) obj);
        } else if (obj instanceof Activity) {
            activity = (Activity) obj;
            watchActivity(activity);
        } else if (obj instanceof LifecycleOwner) {
            watchLifecycleOwner(((LifecycleOwner) obj));
        } else if (obj instanceof View) {
            // Only a context that is itself an Activity is followed; any other context, such as a
            // wrapper around one, leaves the view unwatched.
            Context context = ((View) obj).getContext();
            if (context == null) return;
            if (context instanceof Activity) {
                activity = (Activity) context;
                watchActivity(activity);
            }
        } else {
            // Other types are only logged, so their destruction must be reported by the caller.
            Logger.info("当前类型 " + obj.getClass() + " 还未处理自动生命周期管理，请在页面销毁时自己调用onDestroy(this)");
        }
    }


    /**
     * Mirrors bind's type checks in the same order so it finds the hook bind stored; unknown types
     * are ignored without a log.
     */
    public void unbind(Object obj) {
        Activity activity;
        if (obj instanceof LifeOwner) {
            unwatchCallbackOwner((LifeOwner) obj);
        } else if (obj instanceof Activity) {
            activity = (Activity) obj;
            unwatchActivity(activity);
        } else if (obj instanceof LifecycleOwner) {
            unwatchLifecycleOwner((LifecycleOwner) obj);
        } else if (obj instanceof View) {
            Context context = ((View) obj).getContext();
            if (context == null) return;
            if (context instanceof Activity) {
                activity = (Activity) context;
                unwatchActivity(activity);
            }
        }
    }
}
