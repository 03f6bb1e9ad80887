/*
 * Fans lifecycle events out to a lazily created list of LifeCallbacks and owns an optional
 * main-thread Handler. Start and stop leave the list intact. Destroy notifies and removes each
 * callback in registration order, then drops pending Handler work and the Handler itself, so a
 * later createHandler builds a new one.
 */
package com.dorsarel.lib.base.life;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LifecycleDispatcher implements LifeOwner, LifeCallback {

    private Handler handler;
    private List<LifeCallback> callbacks;


    @Override
    public void onStart() {
        if (callbacks == null) return;
        // A callback that registers or unregisters during this loop changes the list mid-iteration
        // and makes the ArrayList iterator throw.
        for (LifeCallback callback : callbacks) {
            callback.onStart();
        }
    }

    @Override
    public void onStop() {
        if (callbacks == null) return;
        for (LifeCallback callback : callbacks) {
            callback.onStop();
        }
    }

    @Override
    public void onDestroy() {
        if (callbacks == null) return;
        // Removing through the iterator empties the list as it goes; callbacks must not unregister
        // themselves inside onDestroy.
        Iterator<LifeCallback> iterator = callbacks.iterator();
        while (iterator.hasNext()) {
            LifeCallback callback = iterator.next();
            callback.onDestroy();
            iterator.remove();
        }
        if (handler != null) handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    @Override
    public Handler createHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public List<LifeCallback> getCallbackList() {
        if (callbacks == null) {
            callbacks = new ArrayList<>();
        }
        return callbacks;
    }

    @Override
    public void registerCallback(LifeCallback callback) {
        getCallbackList().add(callback);
    }

    @Override
    public void unregisterCallback(LifeCallback callback) {
        if (callbacks == null) return;
        callbacks.remove(callback);
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public boolean isFinishing() {
        return true;
    }
}
