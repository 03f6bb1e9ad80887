/*
 * Adapts Firebase Cloud Messaging to the app's PushService and LogTarget interfaces. openPush
 * checks, in order, that it runs in the main process, that the stored push type is empty or "fcm",
 * and that Google Play services are available; the first failed check returns code -2 to the
 * callback. When every check passes, it fetches the FCM token on RequestExecutor through
 * requestAlias and posts the result to the main handler. closePush deletes the token on the same
 * executor and reports through CloseCallback. Logging and lifecycle calls delegate to ApiLog and
 * PushApiProvider, with this object passed as the target.
 */
package push.google;

import android.app.Application;
import android.text.TextUtils;

import app.AppContext;
import app.base.timer.MainHandler;
import app.bean.MessageBean2;
import app.core.callback.ResultCallback;
import app.core.request.ApiLog;
import app.core.request.LifeCallback;
import app.core.request.LogTarget;
import app.core.request.PushApiProvider;
import app.core.request.PushService;
import app.device.state.SessionManager;
import app.image.pool.RequestExecutor;
import app.common.util.AppUtils;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

public class GooglePushApi implements PushService, LogTarget {


    @Override
    public MessageBean2 newMessage(String alias, String content) {
        return PushApiProvider.newPushMessage(this, alias, content);
    }

    @Override
    public void startService() {
        PushApiProvider.startPushApi(this);
    }

    @Override
    public void requestAlias(ResultCallback<String> callback) {
        warn("GooglePushApi getToken");
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                           @Override
                           public void onComplete(Task<String> task) {
                               infoObjects("GooglePushApi getToken onComplete ", Thread.currentThread());
                               // A failed fetch reports code -2, a fixed message and null data. A
                               // successful one reports code 0, no message and the token string.
                               if (!task.isSuccessful()) {
                                   infoObjects("Fetching FCM registration token failed", task.getException());
                                   // The callback is invoked without a null check, so callers of
                                   // requestAlias must pass a non-null callback. openPush always
                                   // passes one of its own.
                                   callback.onResult(-2, "Fetching FCM registration token failed", null);
                                   return;
                               }
                               String token =  task.getResult();
                               infoObjects("GooglePushApi getToken token:", token);
                               callback.onResult(0, null, token);
                           }
                       });

    }


    @Override
    public void onResponse(LifeCallback callback, String url, String resp) {
        ApiLog.logResponse(this, callback, url, resp);
    }

    /**
     * info and infoObjects go to ApiLog's error-level methods, while warn and warnObjects go to
     * its info-level ones.
     */
    @Override
    public void info(String msg) {
        ApiLog.logError(this, msg);
    }

    @Override
    public void error(String tag, String funcName, String msg) {
        ApiLog.logError(this, tag, funcName, msg);
    }

    @Override
    public void infoObjects(Object... datas) {
        ApiLog.logErrorObjects(this, datas);
    }

    @Override
    public void warn(String info) {
        ApiLog.logInfo(this, info);
    }

    @Override
    public void warnObjects(Object... datas) {
        ApiLog.logInfoObjects(this, datas);
    }

    @Override
    public void dump(Object... datas) {
        ApiLog.logDump(this, datas);
    }

    /**
     * The alias and aliasType arguments are not read; the outcome is reported through
     * CloseCallback.
     */
    @Override
    public void closePush(String alias, String aliasType, ResultCallback<Boolean> callback) {
        warn("GooglePushApi closePush");
        // Deletion is started from RequestExecutor rather than the caller's thread. CloseCallback
        // later moves the result onto the main handler.
        RequestExecutor.getInstance().execute(()->{
            FirebaseMessaging.getInstance().deleteToken()
                    .addOnCompleteListener(new CloseCallback(this,  callback));

        });


    }

    @Override
    public String getTag() {
        return "Google==>------>";
    }

    @Override
    public boolean havePush() {
        return PushApiProvider.isPushSupported(this);
    }

    @Override
    public void init(Application application) {
        PushApiProvider.initPushApi(this, application);
    }

    @Override
    public void openPush(String alias, String aliasType, ResultCallback<String> callback) {
        warn("GooglePushApi openPush");
        if(!AppUtils.isMainProcess(AppContext.getApplication())){
            if(callback != null)
                callback.onResult(-2, "!AppInfo.isMainProcess(BaseApp.getApp())", null);
            return;
        }
        String curPushType = SessionManager.getInstance().getPushType();
        // An empty stored type counts as unset and lets FCM proceed. Any non-empty value other
        // than "fcm" stops here with that value in the message.
        if(!TextUtils.isEmpty(curPushType) && !curPushType.equals("fcm")){
            if(callback != null){
                callback.onResult(-2, "curPushType:"+curPushType, null);
            }
            return;
        }
        // 0 means Google Play services are available
        if(GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(AppContext.getApplication()) != 0){
            if(callback != null)
                callback.onResult(-2, "无可用Google服务", null);
            return;
        }
        RequestExecutor.getInstance().execute(()->{

            // The caller's callback is wrapped so that the code, message and token reach it on the
            // main handler. Nothing is posted when the caller passed null.
            requestAlias((code, msg, data)-> {
                if(callback != null){
                    MainHandler.getHandler().post(()->{
                        callback.onResult(code, msg, data);
                    });
                }
            });

        });

    }
}
