/*
 * Registers the device for push through an FCM channel or an optional Umeng channel loaded by
 * reflection. init reads the alias and saved channel type from SessionManager, then schedules one
 * of two paths on the main handler one second later: openPush, which tries Google and falls back
 * to Umeng, or a direct open of the saved channel. Each channel's success callback checks that the
 * session alias still matches the requested one. Only then does it store the channel type and
 * token and report the alias through setAliasInfo. closePush clears the push-set flag, the type
 * and the token.
 */
package com.dorsarel.lib.push.api;

import android.app.Application;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.Keep;

import app.AppContext;
import app.base.timer.MainHandler;
import push.google.GooglePushApi;
import app.bean.MessageBean2;
import app.core.request.ApiLog;
import app.core.request.LifeCallback;
import app.core.request.LogTarget;
import app.core.request.MessageApiFacade;
import app.core.request.PushApiProvider;
import app.core.request.PushService;
import app.device.state.SessionManager;
import app.core.callback.ResultCallback;
import log.Logger;
import app.common.util.AppUtils;

@Keep
public class PushApiImpl implements PushService, LogTarget {
    private static final String TAG = "Push==>------>";

    /**
     * Created lazily by getGoogleImpl and getUmengImpl; umengPushApi stays null when the Umeng
     * class cannot be loaded.
     */
    private PushService googlePushApi;
    private PushService umengPushApi;

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public boolean havePush() {
        return true;
    }

    @Override
    public MessageBean2 newMessage(String command, String token) {
        return PushApiProvider.newPushMessage(this, command, token);
    }

    /**
     * 推送 初始化
     */
    @Override
    public void init(Application application) {
        warn("PushApiImpl init");

        //友盟
        PushService umengImpl = getUmengImpl();
        // Umeng is initialised before the alias check, so this runs even when no user is logged
        // in.
        if (umengImpl != null) {
            umengImpl.init(application);
        }

        //参数
        String alias = SessionManager.getInstance().getPushAlias();
        String pushType = SessionManager.getInstance().getPushType();
        boolean pushSuccess = SessionManager.getInstance().isPushSetSuccess();
        String processName = AppUtils.getProcessName(application);
        String packageName = application.getPackageName();
        infoObjects("alias:", alias, ", pushType:", pushType,
                ", pushSuccess:", pushSuccess, ", processName:", processName, ", packageName:", packageName);
        // No alias means no logged-in user, so nothing is started or registered.
        if (TextUtils.isEmpty(alias)) return;

        //启动长连接服务
        if (AppUtils.isMainProcess(application) && umengImpl != null) {
            umengImpl.startService();
        }

        //检查注册推送服务
        Handler handler;
        Runnable runnable;
        // An empty saved type probes both channels through openPush, while "fcm" or "umeng"
        // reopens the saved channel directly. Any other value returns without scheduling anything.
        if (TextUtils.isEmpty(pushType)) {
            handler = MainHandler.getHandler();
            runnable = () -> openPush(alias, MessageApiFacade.getInstance().getAliasType(), null);
        } else {
            switch (pushType) {
                case "fcm":
                    handler = MainHandler.getHandler();
                    runnable = () -> openGooglePush(alias, MessageApiFacade.getInstance().getAliasType(), null);
                    break;
                case "umeng":
                    handler = MainHandler.getHandler();
                    runnable = () -> {
                        PushService umengImpl2 = getUmengImpl();
                        if (umengImpl2 != null) {
                            openUmengPush(alias, MessageApiFacade.getInstance().getAliasType(), null);
                        } else {
                            //未导入友盟时转Google通道
                            SessionManager.getInstance().setPushType(null);
                            openGooglePush(alias, MessageApiFacade.getInstance().getAliasType(), null);
                        }
                    };
                    break;
                default:
                    return;
            }
        }
        //延迟1000ms 执行
        handler.postDelayed(runnable, 1000L);
    }

    private PushService getGoogleImpl() {
        if (googlePushApi == null) {
            synchronized (PushApiImpl.class) {
                if (googlePushApi == null) {
                    googlePushApi = new GooglePushApi();
                }
            }
        }
        return googlePushApi;
    }

    /**
     * When reflection fails, the error is logged and the field stays null, so each later call
     * repeats the lookup.
     */
    private PushService getUmengImpl() {
        if (umengPushApi == null) {
            synchronized (PushApiImpl.class) {
                if (umengPushApi == null) {
                    try {
                        umengPushApi = (PushService) Class.forName("com.dorsarel.lib.push.umeng.UmengPushApi").newInstance();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.error("未导入 UmengPushApi");
                    }
                }
            }
        }
        return umengPushApi;
    }

    private PushService getSupportImpl() {
        return getSupportImpl(SessionManager.getInstance().getPushType());
    }

    /**
     * A null or unrecognised type yields null, which closePush reports as -2.
     */
    private PushService getSupportImpl(String pushType) {
        if (pushType == null) {
            return null;
        }
        switch (pushType) {
            case "fcm":
                return getGoogleImpl();
            case "umeng":
                return getUmengImpl();
        }
        return null;
    }

    /**
     * 长连接服务启动
     */
    @Override
    public void startService() {
        PushApiProvider.startPushApi(this);
    }

    /**
     * 请求服务别名映射结果接口
     */
    @Override
    public void requestAlias(ResultCallback<String> onResult) {
        PushApiProvider.queryPushStatus(this, onResult);
    }

    /**
     * 打开推送通知
     */
    @Override
    public void openPush(String alias, String aliasType, ResultCallback<String> onResult) {
        warn("PushApiImpl openPush");

        PushService umengImpl = getUmengImpl();
        //开启长连接服务
        if (umengImpl != null) {
            umengImpl.startService();
        }

        //检查Google通道
        openGooglePush(alias, aliasType, (code, tips, obj) -> {
            if (obj == null) {
                openUmengPush(alias, aliasType, (code2, tips2, obj2) -> {
                    if (onResult != null) {
                        onResult.onResult(code2, tips2, obj2);
                    }
                });
            } else {
                if (onResult != null) {
                    onResult.onResult(code, tips, obj);
                }
            }
        });
    }

    /**
     * 打开Google推送
     */
    private void openGooglePush(String alias, String aliasType, ResultCallback<String> onResult) {
        infoObjects("openGooglePush aliasId:", alias, ", aliasType:", aliasType);
        getGoogleImpl().openPush(alias, aliasType, (code, tips, obj) -> {
            infoObjects("PushApiImpl getGoogleImpl().openPush, code:", code, ", tips:", tips, ", obj:", obj);
            if (obj != null) {
                String nowAlias = SessionManager.getInstance().getPushAlias();
                // Catches a logout or account switch while registration was pending: the token is
                // not saved, and -2 is reported with a null token.
                if (TextUtils.isEmpty(nowAlias) || !TextUtils.equals(alias, nowAlias)) {
                    infoObjects("用户已登出 alias:", nowAlias, ", aliasId:", alias);
                    if (onResult != null) {
                        onResult.onResult(-2, "用户已登出", null);
                    }
                    return;
                }
                SessionManager.getInstance().setPushType("fcm");
                //保存Token
                SessionManager.getInstance().savePushToken(obj);
                //请求设置 AliasInfo
                setAliasInfo(obj, "fcm");
            } else {
                infoObjects("Google推送注册失败：", tips);
            }
            if (onResult != null) {
                onResult.onResult(code, tips, obj);
            }
        });
    }

    /**
     * 打开友盟推送
     */
    private void openUmengPush(String alias, String aliasType, ResultCallback<String> onResult) {
        infoObjects("openUmengPush aliasId:", alias, ", aliasType:", aliasType);
        PushService umengImpl = getUmengImpl();
        // Without Umeng, the callback gets -2 and no request is made.
        if (umengImpl == null) {
            if (onResult != null) {
                onResult.onResult(-2, "umengImpl == null", null);
            }
            return;
        }
        umengImpl.requestAlias((code, tips, obj) -> {
            infoObjects("PushApiImpl getUmengImpl().getToken, code:", code, ", tips:", tips, ", obj:", obj);
            if (obj != null) {
                String nowAlias = SessionManager.getInstance().getPushAlias();
                if (TextUtils.isEmpty(nowAlias) || !TextUtils.equals(alias, nowAlias)) {
                    infoObjects("用户已登出 alias:", nowAlias, ", aliasId:", alias);
                    if (onResult != null) {
                        onResult.onResult(-2, "用户已登出", null);
                    }
                    return;
                }
                SessionManager.getInstance().setPushType("umeng");
                //保存Token
                SessionManager.getInstance().savePushToken(obj);
                //请求设置 AliasInfo
                setAliasInfo(alias, "umeng");
                //开启推送
                if (!SessionManager.getInstance().isPushSetSuccess()) {
                    umengImpl.openPush(alias, aliasType, (code2, tips2, obj2) -> {
                        infoObjects("getUmengImpl().openPush code1:", code2, ", tips1:", tips2, ", obj1:", obj2);
                        //保存友盟推送已打开
                        if (obj2 != null) {
                            SessionManager.getInstance().savePushSetSuccess(true);
                        }
                        if (onResult != null) {
                            onResult.onResult(code, tips, obj);
                        }
                    });
                    return;
                }
            } else {
                infoObjects("Umeng推送注册失败：", tips);
            }
            if (onResult != null) {
                onResult.onResult(code, tips, obj);
            }
        });
    }

    /**
     * 关闭推送通知
     */
    @Override
    public void closePush(String alias, String aliasType, ResultCallback<Boolean> onResult) {
        // The flag is cleared before a channel is looked up, so it is cleared even when closing
        // fails for lack of one.
        SessionManager.getInstance().savePushSetSuccess(false);
        PushService supportImpl = getSupportImpl();
        if (supportImpl == null) {
            if (onResult != null) {
                onResult.onResult(-2, "closePush impl == null", false);
            }
            return;
        }
        supportImpl.closePush(alias, aliasType, (code, tips, obj) -> {
            // Type and token are cleared whatever code the channel returns.
            SessionManager.getInstance().setPushType(null);
            SessionManager.getInstance().savePushToken(null);
            if (onResult != null) {
                onResult.onResult(code, tips, obj);
            }
        });
    }

    private void setAliasInfo(String alias, String pushType) {
        // Only the main process reports the alias to the server.
        if (!AppUtils.isMainProcess(AppContext.getApplication())) return;
        infoObjects("setAliasInfo aliasId:", alias, ", pushType:", pushType);
        MessageApiFacade.getInstance().setPushAlias(alias, pushType, (code, tips, obj) -> {
            infoObjects("setAliasInfo setPushAlias code:", code, ", tips:", tips, ", obj:", obj);
        });
    }

    @Override
    public void onResponse(LifeCallback lifePage, String code, String text) {
        ApiLog.logResponse(this, lifePage, code, text);
    }

    @Override
    public void info(String text) {
        // info and infoObjects go to ApiLog's error methods, and warn and warnObjects go to its
        // info methods.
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
