/*
 * Gives static access to the push API. getInstance resolves one shared PushApi through
 * ApiRegistry, trying a module-loaded implementation first and then a built-in PushImpl, and
 * registers whichever is found. withLifecycle and getNotifyType are the only other methods that
 * use a PushApi; the rest accept one as a parameter but ignore it.
 */
package app.core.request;

import app.api.impl.PushImpl;
import app.bean.MessageBean2;
import app.core.callback.ResultCallback;
import app.module.ModuleLoader;
import app.module.ModuleType;

import com.dorsarel.lib.base.life.LifeOwner;

import java.util.List;

/**
 * Static entry points for the push API. Most methods here ignore their arguments, report "not
 * supported" through ApiStubs, and return a fixed default: 0, false, or the stub's LifeCallback.
 */
public final class MessageApiFacade {

    /**
     * Always 0 for any category and tag, the same as getMessageCount below.
     */
    public static int getUnreadCount(PushApi pushApi, String category, String tag) {
        ApiStubs.stubCall();
        return 0;
    }

    public static PushApi getInstance() {
        // The registry is checked first, so repeated calls reuse the stored instance instead of
        // loading the module again.
        PushApi pushApi = ApiRegistry.getInstance().getPushApi();
        if (pushApi == null) {
            pushApi = (PushApi) ModuleLoader. createInstance(ModuleType.LIB_HOME, "MessageApiImpl");
            // Only a non-null result is registered, so a failed load leaves the registry empty and
            // the fallback below runs.
            if (pushApi != null) {
                ApiRegistry.getInstance().setPushApi(pushApi);
            }
        }
        // Fall back to the built-in implementation when the module is not available
        if (pushApi == null) {
            // From here on pushApi is never null, so callers of getInstance can use the result
            // without a null check.
            pushApi = new PushImpl();
            ApiRegistry.getInstance().setPushApi(pushApi);
        }
        return pushApi;
    }

    public static PushApi withLifecycle(LifeOwner lifeOwner) {
        // The PushApi's own with() decides what comes back. This method adds only the getInstance
        // lookup.
        return getInstance().with(lifeOwner);
    }

    public static int getNotifyType(PushApi pushApi, MessageBean2 messageBean2) {
        // The type content and content are read from the message and passed in that order. A null
        // pushApi or message throws NullPointerException here.
        return pushApi.getNotifyType(messageBean2.getMsgTypeContent(), messageBean2.getMsgContent());
    }

    /**
     * Every method from here to setPushStatus hands only the callback to ApiStubs.stubCallback.
     * The push API and all other arguments are ignored.
     */
    public static LifeCallback getMessageListByType(PushApi pushApi, int messageType, int page, int size, ResultCallback callback) {
        return ApiStubs.stubCallback(callback);
    }

    public static LifeCallback getMessageListByMsgSrcId(PushApi pushApi, int messageType, int page, int size, String msgSrcId, ResultCallback callback) {
        return ApiStubs.stubCallback(callback);
    }

    public static LifeCallback getPushStatusByType(PushApi pushApi, int id, ResultCallback callback) {
        return ApiStubs.stubCallback(callback);
    }

    public static LifeCallback deleteMessagesWithType(PushApi pushApi, int messageType, List tags, List devIds, ResultCallback callback) {
        return ApiStubs.stubCallback(callback);
    }

    public static LifeCallback setPushStatusByType(PushApi pushApi, int type, boolean enabled, ResultCallback callback) {
        return ApiStubs.stubCallback(callback);
    }

    public static LifeCallback getPushStatus(PushApi pushApi, ResultCallback callback) {
        return ApiStubs.stubCallback(callback);
    }

    public static LifeCallback setPushAlias(PushApi pushApi, String nationCode, String mobile, ResultCallback callback) {
        return ApiStubs.stubCallback(callback);
    }

    public static LifeCallback deleteMessages(PushApi pushApi, List messageIds, ResultCallback callback) {
        return ApiStubs.stubCallback(callback);
    }

    public static LifeCallback setPushStatus(PushApi pushApi, boolean status, ResultCallback callback) {
        return ApiStubs.stubCallback(callback);
    }

    public static void clearState(PushApi pushApi) {
        ApiStubs.stubCall();
    }

    public static boolean isApiMessage(PushApi pushApi, String messageId) {
        ApiStubs.stubCall();
        return false;
    }

    public static int getMessageCount(PushApi pushApi, String first, String second) {
        ApiStubs.stubCall();
        return 0;
    }

    public static void refreshState(PushApi pushApi) {
        ApiStubs.stubCall();
    }
}
