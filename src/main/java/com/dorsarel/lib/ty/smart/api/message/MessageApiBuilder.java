/*
 * Implements PushApi by building each asynchronous request as a LifeCallback run. The run is bound
 * to the page given to with() and to the caller's callback, named, and set up by MessageRunFactory
 * with the request's arguments. It is then handed to the MessageApiImpl for execution and returned
 * to the caller. setImpl must happen before any request method, because each one dereferences
 * getImpl(). Synchronous queries are passed straight to the impl. Opening and closing push is
 * guarded by the alias kept in SessionManager. Both push-status reads answer at once from
 * FlagStore when a cached flag exists.
 */
package com.dorsarel.lib.ty.smart.api.message;

import android.text.TextUtils;

import app.core.callback.ResultCallback;
import log.Logger;
import app.bean.MessageBean2;
import app.core.request.ApiStubs;
import app.core.request.LifeCallback;
import app.core.request.MessageApiFacade;
import app.core.request.PushApi;
import app.core.request.PushApiProvider;
import app.device.state.FlagStore;
import app.device.state.SessionManager;

import com.dorsarel.lib.base.life.LifeOwner;
import com.dorsarel.lib.livi.base.entity.keep.UserBean;

import java.util.List;

public class MessageApiBuilder implements PushApi {
    /**
     * The page that new runs are bound to. Only with() sets it, and until then runs are created
     * with null.
     */
    private LifeOwner lifePage;

    /**
     * Creates and executes the runs. The impl sets it to itself, or sets it on each per-page
     * builder it makes.
     */
    private MessageApiImpl impl;

    /**
     * Package-private, so outside this package instances come only through MessageApiImpl.with,
     * which also sets the impl and page.
     */
    MessageApiBuilder() {
    }

    private MessageRunFactory getFactory() {
        return MessageRunFactory.getInstance();
    }

    public MessageApiImpl getImpl() {
        return impl;
    }

    public void setImpl(MessageApiImpl impl) {
        this.impl = impl;
    }

    /**
     * Every asynchronous method follows this order: create the run, name it, let the factory load
     * the request into it, execute it, and return it. The factory must configure the run before
     * execute, so the run carries its work when it is submitted.
     */
    public LifeCallback getMessageList(int offset, int limit, ResultCallback<List<MessageBean2>> callback) {
        LifeCallback run = getImpl().createLifeRun(lifePage, callback);
        run.setTaskName("获取消息列表");
        getFactory().setGetMessageListRun(offset, limit, run);
        getImpl().execute(run);
        return run;
    }

    /**
     * Same flow as the paged overload, but the factory is given no offset or limit.
     */
    public LifeCallback getMessageList(ResultCallback<List<MessageBean2>> callback) {
        LifeCallback run = getImpl().createLifeRun(lifePage, callback);
        run.setTaskName("获取消息列表");
        getFactory().setGetMessageListRun(run);
        getImpl().execute(run);
        return run;
    }

    @Override
    public LifeCallback getMessageListByType(int type, int offset, int limit, ResultCallback<List<MessageBean2>> callback) {
        LifeCallback run = getImpl().createLifeRun(lifePage, callback);
        run.setTaskName("根据类型获取消息列表");
        getFactory().setGetMessageListByTypeRun(type, offset, limit, run);
        getImpl().execute(run);
        return run;
    }

    @Override
    public int getMessageType(String url1, String url2) {
        return getImpl().getMessageType(url1, url2);
    }

    @Override
    public int getNotifyType(String url1, String url2) {
        return getImpl().getNotifyType(url1, url2);
    }

    @Override
    public boolean isApiMessage(String url) {
        return getImpl().isApiMessage(url);
    }

    /**
     * The stored alias is cleared first when present. The close call then goes out with the alias
     * read before clearing, even when that alias was empty or null.
     */
    @Override
    public void closePush() {
        String alias = SessionManager.getInstance().getPushAlias();
        if (!TextUtils.isEmpty(alias)) {
            SessionManager.getInstance().setPushAlias(null);
        }
        PushApiProvider.obtainPushApi().closePush(alias, getAliasType(), null);

    }

    /**
     * A stored alias means push is already open, so the method returns without opening again.
     * Otherwise it needs a logged-in user, stores the uid as the alias, and only then opens push
     * under that alias.
     */
    @Override
    public void openPush() {
        if (!TextUtils.isEmpty(SessionManager.getInstance().getPushAlias())) {
            return;
        }
        UserBean user = SessionManager.getInstance().getUser();
        if (user == null) {
            return;
        }

        String alias = user.getUid();
        SessionManager.getInstance().setPushAlias(alias);
        PushApiProvider.obtainPushApi().openPush(alias, getAliasType(), null);
    }

    @Override
    public String getAliasType() {
        return "TUYA_SMART";
    }

    /**
     * Records the page for later runs and calls createHandler on it. It returns this so request
     * calls can be chained. MessageApiImpl overrides this to hand out one builder per page.
     */
    @Override
    public PushApi with(LifeOwner lifePage) {
        this.lifePage = lifePage;
        lifePage.createHandler();
        return this;
    }

    /**
     * The run receives a wrapper rather than the caller's callback. Each result is logged and then
     * forwarded unchanged, so callback must be non-null.
     */
    @Override
    public LifeCallback setPushAlias(String userName, String password, ResultCallback<Boolean> callback) {
        ResultCallback<Boolean> callback2 = (errorCode, errorMsg, result) -> {
            Logger.info(MessageApiImpl.TAG, "setPushAlias code:", errorCode, ", tips:", errorMsg, ", obj:", result);
            callback.onResult(errorCode, errorMsg, result);
        };
        LifeCallback run = getImpl().createLifeRun(lifePage, callback2);
        run.setTaskName("设置用户推送信息");
        getFactory().setSetPushAliasRun(userName, password, run);
        getImpl().execute(run);
        return run;
    }

    @Override
    public LifeCallback setPushStatus(boolean status, ResultCallback<Boolean> callback) {
        LifeCallback run = getImpl().createLifeRun(lifePage, callback);
        run.setTaskName("开启或者关闭APP消息推送");
        getFactory().setSetPushStatusRun(status, run);
        getImpl().execute(run);
        return run;
    }

    @Override
    public LifeCallback setPushStatusByType(int subType, boolean status, ResultCallback<Boolean> callback) {
        LifeCallback run = getImpl().createLifeRun(lifePage, callback);
        run.setTaskName("根据消息类型设置消息的开关状态");
        getFactory().setSetPushStatusByTypeRun(subType, status, run);
        getImpl().execute(run);
        return run;
    }

    /**
     * A cached flag is reported synchronously with code 0, and the method returns null instead of
     * a run. Callers must allow for a null return. The request only goes out when FlagStore holds
     * no flag.
     */
    @Override
    public LifeCallback getPushStatus(ResultCallback<Boolean> callback) {
        Boolean flag = FlagStore.getInstance().getFlagExtra();
        if (flag != null) {
            callback.onResult(0, null, flag);
            return null;
        }
        LifeCallback run = getImpl().createLifeRun(lifePage, callback);
        run.setTaskName("获取消息推送状态");
        getFactory().setGetPushStatusRun(run);
        getImpl().execute(run);
        return run;
    }

    /**
     * Same short-circuit as getPushStatus, but the cached flag is looked up per type. A null
     * return means the answer was delivered synchronously.
     */
    @Override
    public LifeCallback getPushStatusByType(int type, ResultCallback<Boolean> callback) {
        Boolean flag = FlagStore.getInstance().getFlag(type);
        if (flag != null) {
            callback.onResult(0, null, flag);
            return null;
        }
        LifeCallback run = getImpl().createLifeRun(lifePage, callback);
        run.setTaskName("获取消息推送状态ByType");
        getFactory().setGetPushStatusByTypeRun(type, run);
        getImpl().execute(run);
        return run;
    }

    @Override
    public LifeCallback deleteMessages(List<String> list, ResultCallback<Boolean> callback) {
        LifeCallback run = getImpl().createLifeRun(lifePage, callback);
        run.setTaskName("批量删除消息");
        getFactory().setDeleteMessagesRun(list, run);
        getImpl().execute(run);
        return run;
    }

    @Override
    public LifeCallback deleteMessagesWithType(int type, List<String> msgSrcId, List<String> timeRange, ResultCallback<Boolean> callback) {
        LifeCallback run = getImpl().createLifeRun(lifePage, callback);
        run.setTaskName("批量删除特定类型的消息");
        getFactory().setDeleteMessagesWithTypeRun(type, msgSrcId, timeRange, run);
        getImpl().execute(run);
        return run;

    }

    @Override
    public int insertMessage(MessageBean2 message) {
        ApiStubs.stubCall();
        return 0;
    }

    /**
     * msgSrcId and version reach the factory together with the paging values, so the run queries a
     * single message source page by page.
     */
    @Override
    public LifeCallback getMessageListByMsgSrcId(int offset, int limit, int msgSrcId, String version, ResultCallback<List<MessageBean2>> callback) {
        LifeCallback run = getImpl().createLifeRun(lifePage, callback);
        run.setTaskName("根据消息 msgSrcId 分页查询消息");
        getFactory().setGetMessageListByMsgSrcIdRun(offset, limit, msgSrcId, version, run);
        getImpl().execute(run);
        return run;

    }

}
