/*
 * Builds deferred message and push-notification requests against the Tuya SDK. Each set…Run method
 * only installs a lambda on the given LifeCallback through setRunnable, so the SDK call happens
 * only when that runnable is run. When it runs, the lambda logs its arguments, builds an SDK
 * callback and calls the message or push instance. That callback reports back through
 * lifeRun.onResult with code 0 on success, or with -2 after passing the failure to onResponse for
 * logging. Message lists are converted to MessageBean2 by ApiTransfer, and push-status results are
 * also cached in the shared FlagStore singleton.
 */
package com.dorsarel.lib.ty.smart.api.message;

import android.content.Context;
import android.content.res.Resources;

import app.base.resource.ResourceUtils;
import app.base.resource.ResourceProvider;
import app.core.request.ApiLog;
import app.core.request.LogTarget;
import app.core.request.LifeCallback;
import app.device.state.FlagStore;
import app.bean.MessageBean2;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.android.user.api.IBooleanCallback;
import com.tuya.smart.sdk.bean.push.PushStatusBean;
import com.tuya.smart.sdk.bean.message.MessageBean;
import com.tuya.smart.sdk.bean.message.MessageListBean;

import java.util.List;

class MessageRunFactory implements ResourceProvider, LogTarget {
    /**
     * Volatile, so the double-checked locking in getInstance never hands another thread a
     * reference to a partly constructed object.
     */
    private static volatile MessageRunFactory instance;

    private MessageRunFactory() {
    }

    /**
     * The first null check skips locking once the instance exists; the second, inside the lock,
     * stops two threads that both saw null from each creating an instance.
     */
    static MessageRunFactory getInstance() {
        if (null == MessageRunFactory.instance) {
            synchronized (MessageRunFactory.class) {
                if (null == MessageRunFactory.instance) {
                    MessageRunFactory.instance = new MessageRunFactory();
                }
            }
        }
        return MessageRunFactory.instance;
    }

    /**
     * On success the caller gets code 0 and true; on failure the SDK code goes only to onResponse
     * for logging, and the caller gets -2, the error message and false.
     */
    void setDeleteMessagesRun(List<String> msgIds, LifeCallback<Boolean> lifeRun) {
        lifeRun.setRunnable(() -> {
            warnObjects(msgIds);
            IBooleanCallback resultCallback = new IBooleanCallback() {

                @Override
                public void onError(String code, String error) {
                    onResponse(lifeRun, code, error);
                    lifeRun.onResult(-2, error, false);
                }

                @Override
                public void onSuccess() {
                    lifeRun.onResult(0, null, true);
                }
            };
            TuyaHomeSdk.getMessageInstance().deleteMessages(msgIds, resultCallback);
        });
    }

    /**
     * Reports results like setDeleteMessagesRun, but type is passed to the SDK unchanged, whereas
     * the list and push methods first map it through ApiTransfer.
     */
    void setDeleteMessagesWithTypeRun(int type, List<String> msgIds, List<String> msgSrcIds, LifeCallback<Boolean> lifeRun) {
        lifeRun.setRunnable(() -> {
            warnObjects(type, msgIds, msgSrcIds);
            IBooleanCallback resultCallback = new IBooleanCallback() {

                @Override
                public void onError(String code, String error) {
                    onResponse(lifeRun, code, error);
                    lifeRun.onResult(-2, error, false);
                }

                @Override
                public void onSuccess() {
                    lifeRun.onResult(0, null, true);

                }
            };

            TuyaHomeSdk.getMessageInstance().deleteMessageWithType(type, msgIds, msgSrcIds, resultCallback);
        });
    }

    /**
     * Offset and limit go to the SDK unchanged, while type is mapped by ApiTransfer.getMsgType
     * first; msgSrcId is sent but not included in the warnObjects log. On failure the caller gets
     * null rather than an empty list.
     */
    void setGetMessageListByMsgSrcIdRun(int type, int offset, int limit, String msgSrcId, LifeCallback<List<MessageBean2>> lifeRun) {
        lifeRun.setRunnable(() -> {
            warnObjects(type, offset, limit);

            ITuyaDataCallback<MessageListBean> resultCallback = new ITuyaDataCallback<MessageListBean>() {
                @Override
                public void onSuccess(MessageListBean result) {
                    List<MessageBean2> list = ApiTransfer.getInstance().messageTr(result.getDatas());
                    lifeRun.onResult(0, null, list);
                }

                @Override
                public void onError(String code, String error) {
                    onResponse(lifeRun, code, error);
                    lifeRun.onResult(-2, error, null);
                }
            };

            TuyaHomeSdk.getMessageInstance().getMessageListByMsgSrcId(offset, limit,
                    ApiTransfer.getInstance().getMsgType(type), msgSrcId, resultCallback);
        });
    }

    /**
     * Same flow as setGetMessageListByMsgSrcIdRun without the message-source filter: a page of
     * messages of the mapped type, converted from getDatas().
     */
    void setGetMessageListByTypeRun(int type, int offset, int limit, LifeCallback<List<MessageBean2>> lifeRun) {
        lifeRun.setRunnable(() -> {
            warnObjects(type, offset, limit);

            ITuyaDataCallback<MessageListBean> resultCallback = new ITuyaDataCallback<MessageListBean>() {
                @Override
                public void onSuccess(MessageListBean result) {
                    List<MessageBean2> list = ApiTransfer.getInstance().messageTr(result.getDatas());
                    lifeRun.onResult(0, null, list);
                }

                @Override
                public void onError(String code, String error) {
                    onResponse(lifeRun, code, error);
                    lifeRun.onResult(-2, error, null);
                }
            };

            TuyaHomeSdk.getMessageInstance().getMessageListByMsgType(offset, limit,
                    ApiTransfer.getInstance().getMsgType(type), resultCallback);
        });
    }

    /**
     * Paged list with no type filter; the page comes wrapped in a MessageListBean, so getDatas()
     * is converted.
     */
    void setGetMessageListRun(int offset, int limit, LifeCallback<List<MessageBean2>> lifeRun) {
        lifeRun.setRunnable(() -> {
            warnObjects(offset, limit);

            ITuyaDataCallback<MessageListBean> resultCallback = new ITuyaDataCallback<MessageListBean>() {
                @Override
                public void onSuccess(MessageListBean result) {
                    List<MessageBean2> list = ApiTransfer.getInstance().messageTr(result.getDatas());
                    lifeRun.onResult(0, null, list);
                }

                @Override
                public void onError(String code, String error) {
                    onResponse(lifeRun, code, error);
                    lifeRun.onResult(-2, error, null);
                }
            };
            TuyaHomeSdk.getMessageInstance().getMessageList(offset, limit, resultCallback);
        });
    }

    /**
     * This overload takes no paging arguments and logs nothing before the call. Its SDK callback
     * delivers a List<MessageBean> directly, so the list itself is converted rather than
     * getDatas().
     */
    void setGetMessageListRun(LifeCallback<List<MessageBean2>> lifeRun) {
        lifeRun.setRunnable(() -> {

            ITuyaDataCallback<List<MessageBean>> resultCallback = new ITuyaDataCallback<List<MessageBean>>() {
                @Override
                public void onSuccess(List<MessageBean> result) {
                    List<MessageBean2> list = ApiTransfer.getInstance().messageTr(result);
                    lifeRun.onResult(0, null, list);
                }

                @Override
                public void onError(String code, String error) {
                    onResponse(lifeRun, code, error);
                    lifeRun.onResult(-2, error, null);
                }
            };
            TuyaHomeSdk.getMessageInstance().getMessageList(resultCallback);
        });
    }

    /**
     * FlagStore is keyed by the caller's unmapped type, while the SDK gets the ApiTransfer-mapped
     * push type. On error the entry for that type is set to null, so an earlier cached value is
     * not left in place.
     */
    void setGetPushStatusByTypeRun(int type, LifeCallback<Boolean> lifeRun) {
        lifeRun.setRunnable(() -> {

            warnObjects(type);
            ITuyaDataCallback<Boolean> resultCallback = new ITuyaDataCallback<Boolean>() {

                @Override
                public void onError(String errorCode, String errorMessage) {
                    onResponse(lifeRun, errorCode, errorMessage);
                    FlagStore.getInstance().setFlag(type, null);
                    lifeRun.onResult(-2, errorMessage, null);
                }

                @Override
                public void onSuccess(Boolean result) {
                    FlagStore.getInstance().setFlag(type, result);
                    lifeRun.onResult(0, null, result);
                }
            };

            TuyaHomeSdk.getPushInstance().getPushStatusByType(
                    ApiTransfer.getInstance().getPushType(type), resultCallback);
        });
    }

    /**
     * Queries the global push switch and caches it with setFlagExtra, the same slot that
     * setSetPushStatusRun writes.
     */
    void setGetPushStatusRun(LifeCallback<Boolean> lifeRun) {
        lifeRun.setRunnable(() -> {
            ITuyaResultCallback<PushStatusBean> resultCallback = new ITuyaResultCallback<PushStatusBean>() {

                @Override
                public void onError(String errorCode, String errorMessage) {
                    onResponse(lifeRun, errorCode, errorMessage);
                    FlagStore.getInstance().setFlagExtra(null);
                    lifeRun.onResult(-2, errorMessage, null);
                }

                @Override
                public void onSuccess(PushStatusBean result) {
                    infoObjects("result result.getDeviceId():", result.getDeviceId());
                    // isPushEnable is a string: "1" gives true, while "0", any other text or null
                    // gives false, because "1".equals(null) is false.
                    Boolean status = "1".equals(result.getIsPushEnable());
                    FlagStore.getInstance().setFlagExtra(status);
                    // Repeats the same comparison, so the cached flag and the reported value
                    // always match.
                    lifeRun.onResult(0, null, "1".equals(result.getIsPushEnable()));
                }
            };
            TuyaHomeSdk.getPushInstance().getPushStatus(resultCallback);
        });
    }

    /**
     * uid and alias are passed to registerDevice unchanged; the result is reported as true or
     * false, as in the delete methods.
     */
    void setSetPushAliasRun(String uid, String alias, LifeCallback<Boolean> lifeRun) {
        lifeRun.setRunnable(() -> {

            warnObjects(uid, alias);
            IResultCallback resultCallback = new IResultCallback() {

                @Override
                public void onError(String errorCode, String errorMessage) {
                    onResponse(lifeRun, errorCode, errorMessage);
                    lifeRun.onResult(-2, errorMessage, false);
                }

                @Override
                public void onSuccess() {
                    lifeRun.onResult(0, null, true);
                }
            };

            TuyaHomeSdk.getPushInstance().registerDevice(uid, alias, resultCallback);
        });
    }

    /**
     * On success the cache records the requested isOpen value, while lifeRun receives whatever
     * Boolean the SDK returned. On error the per-type entry is cleared to null.
     */
    void setSetPushStatusByTypeRun(int type, boolean isOpen, LifeCallback<Boolean> lifeRun) {
        lifeRun.setRunnable(() -> {

            warnObjects(type, isOpen);
            ITuyaDataCallback<Boolean> resultCallback = new ITuyaDataCallback<Boolean>() {

                @Override
                public void onError(String errorCode, String errorMessage) {
                    onResponse(lifeRun, errorCode, errorMessage);
                    FlagStore.getInstance().setFlag(type, null);
                    lifeRun.onResult(-2, errorMessage, null);
                }

                @Override
                public void onSuccess(Boolean result) {
                    FlagStore.getInstance().setFlag(type, isOpen);
                    lifeRun.onResult(0, null, result);
                }
            };

            TuyaHomeSdk.getPushInstance().setPushStatusByType(
                    ApiTransfer.getInstance().getPushType(type), isOpen, resultCallback);
        });
    }

    /**
     * The global counterpart of setSetPushStatusByTypeRun: the cache stores isOpen through
     * setFlagExtra on success and null on error.
     */
    void setSetPushStatusRun(boolean isOpen, LifeCallback<Boolean> lifeRun) {
        lifeRun.setRunnable(() -> {

            warnObjects(isOpen);
            ITuyaDataCallback<Boolean> resultCallback = new ITuyaDataCallback<Boolean>() {

                @Override
                public void onError(String errorCode, String errorMessage) {
                    onResponse(lifeRun, errorCode, errorMessage);
                    FlagStore.getInstance().setFlagExtra(null);
                    lifeRun.onResult(-2, errorMessage, null);
                }

                @Override
                public void onSuccess(Boolean result) {
                    FlagStore.getInstance().setFlagExtra(isOpen);
                    lifeRun.onResult(0, null, result);
                }
            };
            TuyaHomeSdk.getPushInstance().setPushStatus(isOpen, resultCallback);
        });
    }

    /**
     * Every SDK error callback in this class calls this before onResult, so each failure is logged
     * with its raw SDK error code.
     */
    @Override
    public void onResponse(LifeCallback lifeRun, String errorCode,
                           String errorMsg) {
        ApiLog.logResponse(this, lifeRun, errorCode, errorMsg);
    }

    /**
     * Log entries from this class use the same tag as MessageApiImpl.
     */
    @Override
    public String getTag() {
        return MessageApiImpl.TAG;
    }

    /**
     * Each LogTarget method forwards to one ApiLog call with this instance as the target;
     * warnObjects, used to log request arguments, goes to ApiLog.logDump.
     */
    @Override
    public void info(String msg) {
        ApiLog.logError(this, msg);
    }

    @Override
    public void error(String msg, String code, String error) {
        ApiLog.logError(this, msg, code, error);
    }

    @Override
    public void infoObjects(Object... objects) {
        ApiLog.logInfoObjects(this, objects);
    }

    @Override
    public void warn(String msg) {
        ApiLog.logInfo(this, msg);
    }

    @Override
    public void warnObjects(Object... objects) {
        ApiLog.logDump(this, objects);
    }

    @Override
    public void dump(Object... objects) {
        ApiLog.logErrorObjects(this, objects);

    }

    /**
     * The ResourceProvider methods forward to ResourceUtils, passing this instance as the
     * provider.
     */
    @Override
    public String getString(int id) {
        return ResourceUtils.getString(this, id);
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
    public String getFormattedString(int id, Object... formatArgs) {
        return ResourceUtils.getFormattedString(this, id, formatArgs);
    }
}
