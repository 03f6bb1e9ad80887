/*
 * Root account host. It is itself an AccountApiBuilder whose impl points to itself, and it
 * implements LifeRunHost by forwarding run creation, execution, cancellation, logging and toasts
 * to LifeRunHelper, ApiLog and ToastUtils. with hands out one cached builder per page, and
 * LifeManager's destroy callback drops that page's runs and builder. The need-login listener
 * registered in the constructor clears local login state and returns the app to the login screen.
 * User and login-state queries read the Tuya user and sync it into SessionManager.
 */
package com.dorsarel.lib.ty.smart.api.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.AppContext;
import app.base.lifecycle.ActivityStack;
import app.base.toast.ToastProvider;
import app.base.toast.ToastUtils;
import app.core.callback.ResultCallback;
import app.core.request.AccountApi;
import app.core.request.ApiLog;
import app.core.request.DeviceApiProvider;
import app.core.request.LifeCallback;
import app.core.request.LifeRunHelper;
import app.core.request.MessageApiFacade;
import app.core.request.TaskExecutor;
import app.core.request.LifeRunHost;
import app.core.request.TuyaUiApiProvider;
import app.device.state.FlagStore;
import app.device.state.SessionManager;
import app.module.ClassRegistry;
import app.module.ModuleType;
import app.toast.ToastHolder;
import log.Logger;

import com.dorsarel.lib.base.life.LifeManager;
import com.dorsarel.lib.base.life.LifeOwner;
import com.dorsarel.lib.livi.base.entity.keep.UserBean;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.INeedLoginListener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

public class AccountApiImpl extends AccountApiBuilder implements LifeRunHost {
    static final String TAG = "Acc" + "==>" + "------>";
    /**
     * Run list owned by this host and exposed to LifeRunHelper through getLifeRuns.
     */
    private List<LifeCallback> lifeRuns = new LinkedList<>();
    private INeedLoginListener onNeedLoginListener = new INeedLoginListener() {
        @Override
        public void onNeedLogin(Context context) {
            Logger.info("onNeedLogin ", Arrays.toString(Thread.currentThread().getStackTrace()));
            finishAllToLogin(context);
        }
    };
    private LifeManager lifeManager;
    /**
     * Created lazily on the first with call. Its keys are the pages bound to lifeManager.
     */
    private Map<LifeOwner, AccountApiBuilder> builderMap;

    public AccountApiImpl() {
        // Points the inherited builder methods at this instance, so calls made directly on the
        // impl use its own createLifeRun and execute.
        setImpl(this);
        // Page destruction triggers onDestroy, which removes the page's runs and its builder
        // entry.
        lifeManager = new LifeManager(owner -> onDestroy(owner));
        TuyaHomeSdk.setOnNeedLoginListener(onNeedLoginListener);
    }

    private void onDestroy(Object owner) {
        destroyLifeRuns((LifeOwner) owner);
        if (builderMap != null) {
            builderMap.remove(owner);
        }
    }

    @Override
    public <T> LifeCallback<T> createLifeRun(LifeOwner pager, ResultCallback<T> onResult) {
        return LifeRunHelper.createLifeRun(this, pager, onResult);
    }

    @Override
    public void onResponse(LifeCallback run, String runTag, String resultJson) {
        ApiLog.logResponse(this, run, runTag, resultJson);
    }

    @Override
    public void destroyLifeRuns(LifeOwner pager) {
        LifeRunHelper.destroyLifeRuns(this, pager);
    }

    @Override
    public void showLong(CharSequence msg) {
        ToastUtils.showLong(this, msg);
    }

    @Override
    public void showToast(CharSequence hint, int duration) {
        ToastUtils.show(this, hint, duration);
    }

    @Override
    public void cancelRunnable(Runnable action, LifeOwner pager) {
        LifeRunHelper.cancelLifeRun(this, action, pager);
    }

    @Override
    public void info(String message) {
        ApiLog.logError(this, message);
    }

    @Override
    public void error(String title, String message, String errorCode) {
        ApiLog.logError(this, title, message, errorCode);
    }

    @Override
    public void infoObjects(Object... message) {
        ApiLog.logInfoObjects(this, message);
    }

    @Override
    public void showShortResource(int strId) {
        ToastUtils.showShort(this, strId);
    }

    @Override
    public void showShort(CharSequence hint) {
        ToastUtils.showShort(this, hint);
    }

    @Override
    public void warn(String warn) {
        ApiLog.logInfo(this, warn);
    }

    @Override
    public void warnObjects(Object... message) {
        ApiLog.logDump(this, message);
    }

    @Override
    public void dump(Object... message) {
        ApiLog.logErrorObjects(this, message);
    }

    /**
     * Tears down in this order: push is closed, the device API logs out, flags are cleared, the
     * Tuya UI is detached, and the session user is set to null last.
     */
    public void cleanLoginInfo(Context context) {
        MessageApiFacade.getInstance().closePush();//关闭推送，
        DeviceApiProvider.getDeviceApi().logout();
        FlagStore.getInstance().clearFlags();
        TuyaUiApiProvider.obtainTuyaUiApi().detach(context);
        SessionManager.getInstance().setUser((UserBean) null);
    }

    @Override
    public ThreadPoolExecutor createExcutor() {
        return TaskExecutor.getInstance().obtainExecutor();
    }


    @Override
    public void showLongResource(int strId) {
        ToastUtils.showLong(this, strId);
    }

    @Override
    public void execute(Runnable runnable) {
        LifeRunHelper.executeRunnable(this, runnable);
    }

    @Override
    public void finishAllToLogin(Context context) {
        try {
            cleanLoginInfo(context);
            // All activities except the login class are finished even when the class lookup
            // returns null. Only after that does the method return without starting anything.
            Class goClass = ClassRegistry.getInstance().loadClass(ModuleType.MAIN, "Login");
            ActivityStack.getInstance().finishAllExcept(goClass);
            if (goClass == null) {
                return;
            }
            if (context == null) {
                // A null context falls back to the application. That context is not an Activity,
                // so Android needs FLAG_ACTIVITY_NEW_TASK to start the screen from it.
                context = AppContext.getApplication();
            }
            Intent intent = new Intent(context, goClass);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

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
    public UserBean getUser() {
        // Converts the Tuya SDK user and returns null when the SDK has no user.
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user != null) {
            return ApiTransfer.getInstance().userTr(user);
        }
        return null;
    }

    @Override
    public boolean isLogin() {
        // Returns true only when the SDK reports a login and a user is found. The session user is
        // kept unless it or its uid is null, in which case the SDK user is fetched instead. The
        // result is stored with setUser(user, false).
        if (TuyaHomeSdk.getUserInstance().isLogin()) {
            UserBean user = SessionManager.getInstance().getUser();
            if (user == null || user.getUid() == null) {
                user = getUser();
            }
            if (user != null) {
                SessionManager.getInstance().setUser(user, false);
                return true;
            }
        }
        return false;
    }

    @Override
    public ToastProvider getCurrentToast() {
        return ToastHolder.getToaster(this);
    }

    @Override
    public void updateUser() {
        // May store null in the session when the SDK has no user.
        UserBean user = getUser();
        SessionManager.getInstance().setUser(user);
    }

    @Override
    public AccountApi with(LifeOwner owner) {
        // A page that is already finishing gets this impl back, with no caching or binding. The
        // impl's inherited lifePage is never set, because this override does not call the
        // builder's with.
        if (owner.isFinishing()) {
            dump("页面已关闭 ", Arrays.toString(Thread.currentThread().getStackTrace()));
            return this;
        }
        if (builderMap == null) {
            builderMap = new HashMap<>();
        }
        // The first call for a page creates and binds a builder. Later calls reuse it and only
        // pass the page to builder.with again.
        AccountApiBuilder builder = builderMap.get(owner);
        if (builder == null) {
            builder = new AccountApiBuilder();
            builder.setImpl(this);
            lifeManager.bind(owner);
            builderMap.put(owner, builder);
        }
        return builder.with(owner);
    }

}
