/*
 * Resolves one shared PushService through ApiRegistry's pushService slot: the registered instance
 * first, then "PushApiImpl" loaded from the PUSH module, then a directly built PushManagerImpl.
 * The other helpers do not call the service. They log, return fixed values, or build a message
 * locally.
 */
package app.core.request;

import android.app.Application;

import app.core.callback.ResultCallback;
import app.bean.MessageBean2;
import app.module.ModuleLoader;
import app.module.ModuleType;
import app.api.impl.PushManagerImpl;

/**
 * 提供PushService
 */
public final class PushApiProvider {
    /**
     * This fills pushService, not the registry's pushApi slot. Because of the final fallback it
     * never returns null.
     */
    public static PushService obtainPushApi() {
        PushService pushService = ApiRegistry.getInstance().getPushService();
        if (pushService == null) {
            pushService = (PushService) ModuleLoader.createInstance(ModuleType.PUSH, "PushApiImpl");
            if (pushService != null) {
                ApiRegistry.getInstance().setPushService(pushService);
            }
        }
        if (pushService == null) {
            pushService = new PushManagerImpl();
            ApiRegistry.getInstance().setPushService(pushService);
        }
        return pushService;
    }

    /**
     * Has an empty body, so nothing is started.
     */
    public static void startPushApi(PushService pushService) {
    }

    /**
     * Returns false for every input.
     */
    public static boolean isPushSupported(PushService pushService) {
        return false;
    }

    /**
     * Only logs, and the callback is never invoked, so callers must not wait on it.
     */
    public static void setPushAlias(PushService pushService, String account, String s, ResultCallback<String> callback) {
        ApiStubs.stubCall();
    }

    /**
     * Only logs, and the callback is never invoked.
     */
    public static void closePushAlias(PushService pushService, String account, String s, ResultCallback<Boolean> callback) {
        ApiStubs.stubCall();
    }

    /**
     * Only logs, and the callback is never invoked.
     */
    public static void queryPushStatus(PushService pushService, ResultCallback<String> callback) {
        ApiStubs.stubCall();
    }

    /**
     * 创建一条消息
     */
    public static MessageBean2 newPushMessage(PushService pushService, String title, String content) {
        // The title is stored as the message's type content and the content as its message
        // content. No other fields are set.
        MessageBean2 message = new MessageBean2();
        message.setMsgTypeContent(title);
        message.setMsgContent(content);
        return message;
    }

    /**
     * Only logs through stubCall.
     */
    public static void initPushApi(PushService pushService, Application application) {
        ApiStubs.stubCall();
    }
}
