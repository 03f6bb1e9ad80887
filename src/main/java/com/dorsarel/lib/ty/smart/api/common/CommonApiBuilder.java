/*
 * Serves as the per-page entry point for the feedback API. Each request method asks impl for a
 * callback tied to lifePage, names the task, has CommonRunFactory attach the runnable that calls
 * the SDK, and then passes it to impl to execute. The same callback is returned so the caller can
 * hold the running task. impl must be set through setImpl before any request, because every
 * request method dereferences it.
 */
package com.dorsarel.lib.ty.smart.api.common;

import app.bean.FeedbackHistoryItem;
import app.bean.FeedbackResult;
import app.bean.FeedbackType;
import app.core.request.FeedbackApi;
import app.core.request.LifeCallback;
import app.core.callback.ResultCallback;

import com.dorsarel.lib.base.life.LifeOwner;
import com.dorsarel.lib.livi.base.entity.keep.TyFeedbackListBean;

import java.util.List;

public class CommonApiBuilder implements FeedbackApi {
    /**
     * Points to the shared CommonApiImpl. That class sets it to itself, and sets it on each
     * builder it creates in its own with.
     */
    private CommonApiImpl impl;
    /**
     * Set only by with. It stays null on any builder whose with was never called.
     */
    private LifeOwner lifePage;

    CommonApiBuilder() {

    }

    private CommonRunFactory getFactory() {
        return CommonRunFactory.getInstance();
    }


    public FeedbackApi getImpl() {
        return getCommonImpl();
    }

    public CommonApiImpl getCommonImpl() {
        return impl;
    }

    public void setImpl(CommonApiImpl impl) {
        this.impl = impl;
    }

    /**
     * 添加反馈
     *
     * @param callback 回调
     * @return 任务执行对象
     */
    @Override
    public LifeCallback addFeedback(String content, String picture, String email
            , int category, ResultCallback<FeedbackResult> callback) {
        // The order matters: the factory must attach the SDK runnable to this callback before
        // execute hands the callback over to run.
        LifeCallback<FeedbackResult> lifeRun = impl.createLifeRun(lifePage, callback);
        lifeRun.setTaskName("添加反馈");
        getFactory().setAddFeedbackRun(content, picture, email, category, lifeRun);
        impl.execute(lifeRun);
        return lifeRun;
    }

    /**
     * 获取反馈历史记录列表
     *
     * @param callback 回调
     * @return 任务执行对象
     */
    @Override
    public LifeCallback getFeedbackList(ResultCallback<List<FeedbackHistoryItem>> callback) {
        LifeCallback<List<FeedbackHistoryItem>> lifeRun = impl.createLifeRun(lifePage, callback);
        lifeRun.setTaskName("获取反馈会话列表");
        getFactory().setGetFeedbackListRun(lifeRun);
        impl.execute(lifeRun);
        return lifeRun;
    }

    /**
     * 获取反馈列表
     *
     * @param callback 回调
     * @return 任务执行对象
     */
    @Override
    public LifeCallback getFeedbackMsg(String type, int offset, int page, int size, ResultCallback<TyFeedbackListBean> callback) {
        LifeCallback<TyFeedbackListBean> lifeRun = impl.createLifeRun(lifePage, callback);
        lifeRun.setTaskName("获取反馈列表");
        // The four values pass through unchanged. The factory decides which request fields they
        // fill.
        getFactory().setGetFeedbackMsgRun(type, offset, page, size, lifeRun);
        impl.execute(lifeRun);
        return lifeRun;
    }

    /**
     * 获取反馈类型列表
     *
     * @param callback 回调
     * @return 任务执行对象
     */
    @Override
    public LifeCallback getFeedbackType(ResultCallback<List<FeedbackType>> callback) {
        LifeCallback<List<FeedbackType>> lifeRun = impl.createLifeRun(lifePage, callback);
        lifeRun.setTaskName("获取反馈类型列表");
        getFactory().setGetFeedbackTypeRun(lifeRun);
        impl.execute(lifeRun);
        return lifeRun;
    }


    @Override
    public FeedbackApi with(LifeOwner page) {
        // Each call replaces the stored page and calls createHandler on it again.
        this.lifePage = page;
        page.createHandler();
        return this;
    }
}
