/*
 * A process-wide singleton, created on first getInstance, that supplies resources and logging for
 * the login package under ThirdLoginApiImpl's tag. Each resource and logging method passes this
 * instance to ResourceUtils or ApiLog as the provider or log target.
 */
package com.dorsarel.lib.third_login.api;

import android.content.Context;
import android.content.res.Resources;

import app.base.resource.ResourceProvider;
import app.base.resource.ResourceUtils;
import app.core.request.ApiLog;
import app.core.request.LifeCallback;
import app.core.request.LogTarget;

class ThirdLoginFactory implements ResourceProvider, LogTarget {
    /**
     * volatile so that a thread taking the unlocked first check in getInstance sees a fully built
     * instance.
     */
    private volatile static ThirdLoginFactory instance;

    private ThirdLoginFactory() {}

    /**
     * The outer check avoids locking after creation; the inner check, under the lock, keeps two
     * racing threads from creating two instances.
     */
    static ThirdLoginFactory getInstance() {
        if(instance == null) {
            synchronized (ThirdLoginFactory.class) {
                if(instance == null) {
                    instance = new ThirdLoginFactory();
                }
            }
        }
        return instance;
    }

    @Override
    public String getTag() {
        // Reports the same tag as ThirdLoginApiImpl, so this class's logs carry the login tag.
        return ThirdLoginApiImpl.TAG;
    }

    @Override
    public Context getContext() {
        return ResourceUtils.getContext(this);
    }

    @Override
    public Resources getResources() {
        return ResourceUtils.getResources(this);
    }

    @Override
    public String getFormattedString(int resId, Object... formatArgs) {
        return ResourceUtils.getFormattedString(this, resId, formatArgs);
    }

    @Override
    public String getString(int resId) {
        return ResourceUtils.getString(this, resId);
    }

    @Override
    public void onResponse(LifeCallback lifePage, String code, String text) {
        ApiLog.logResponse(this, lifePage, code, text);
    }

    @Override
    public void info(String text) {
        // As in the other log targets here, info and infoObjects go to ApiLog's error methods, and
        // warn and warnObjects go to its info methods.
        ApiLog.logError(this, text);
    }

    @Override
    public void infoObjects(Object... objects) {
        ApiLog.logErrorObjects(this, objects);
    }

    @Override
    public void warn(String text) {
        ApiLog.logInfo(this, text);
    }

    @Override
    public void warnObjects(Object... objects) {
        ApiLog.logInfoObjects(this, objects);
    }

    @Override
    public void dump(Object... objects) {
        ApiLog.logDump(this, objects);
    }

    @Override
    public void error(String text, String file, String method) {
        ApiLog.logError(this, text, file, method);
    }

}
