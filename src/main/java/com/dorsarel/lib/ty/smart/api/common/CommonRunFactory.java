/*
 * Builds the runnables that make Tuya SDK feedback calls, through one lazily created instance.
 * Each set*Run method stores a lambda on the given LifeCallback but does not run it, because
 * CommonApiBuilder executes the callback afterwards. Inside, the SDK callback converts a
 * successful result through ApiTransfer and reports onResult with code 0. On error it logs through
 * onResponse and reports -2 with the SDK's message. Logging and resource lookups go through ApiLog
 * and ResourceUtils, under the tag of CommonApiImpl.
 */
package com.dorsarel.lib.ty.smart.api.common;

import android.content.Context;
import android.content.res.Resources;

import app.bean.FeedbackHistoryItem;
import app.bean.FeedbackResult;
import app.bean.FeedbackType;
import app.bitmap2.JsonUtils;
import app.core.request.ApiLog;
import app.core.request.LifeCallback;
import app.core.request.LogTarget;
import app.base.resource.ResourceProvider;
import app.base.resource.ResourceUtils;
import log.Logger;

import com.dorsarel.lib.livi.base.entity.keep.TyFeedbackListBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.feedback.FeedbackBean;
import com.tuya.smart.sdk.bean.feedback.FeedbackMsgBean;
import com.tuya.smart.sdk.bean.feedback.FeedbackTypeRespBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class CommonRunFactory implements ResourceProvider, LogTarget {
    /**
     * Volatile is required for the double-checked locking in getInstance.
     */
    private static volatile CommonRunFactory instance;

    private CommonRunFactory() {
    }

    static CommonRunFactory getInstance() {
        if (instance == null) {
            synchronized (CommonRunFactory.class) {
                if (instance == null) {
                    instance = new CommonRunFactory();
                }
            }
        }
        return instance;
    }

    @Override
    public String getFormattedString(int resId, Object... objects) {
        return ResourceUtils.getFormattedString(this, resId, objects);
    }

    @Override
    public void onResponse(final LifeCallback lifeRun, final String errCode, final String msg) {
        ApiLog.logResponse(this, lifeRun, errCode, msg);
    }

    @Override
    public void info(final String content) {
        ApiLog.logError(this, content);
    }

    @Override
    public void error(final String name, final String err, final String msg) {
        ApiLog.logError(this, name, err, msg);
    }

    @Override
    public void infoObjects(Object... objects) {
        ApiLog.logInfoObjects(this, objects);
    }

    @Override
    public void warn(final String content) {
        ApiLog.logInfo(this, content);
    }

    @Override
    public void warnObjects(Object... objects) {
        ApiLog.logDump(this, objects);
    }

    @Override
    public void dump(Object... objects) {
        ApiLog.logErrorObjects(this, objects);
    }

    @Override
    public String getString(int resId) {
        return ResourceUtils.getString(this, resId);
    }

    @Override
    public Context getContext() {
        return ResourceUtils.getContext(this);
    }


    @Override
    public String getTag() {
        return CommonApiImpl.TAG;
    }

    @Override
    public Resources getResources() {
        return ResourceUtils.getResources(this);
    }


    void setAddFeedbackRun(final String content, final String picture, final String email
            , final int category, final LifeCallback<FeedbackResult> lifeRun) {
        lifeRun.setRunnable(() -> {

            // All four request values are logged before the SDK call.
            warnObjects(content, picture, email, category);
            ITuyaDataCallback<FeedbackMsgBean> callback = new ITuyaDataCallback<FeedbackMsgBean>() {
                @Override
                public void onSuccess(FeedbackMsgBean bean) {
                    FeedbackResult result = ApiTransfer.getInstance().feedbackMsgTr(bean);
                    lifeRun.onResult(0, null, result);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    onResponse(lifeRun, errorCode, errorMessage);
                    lifeRun.onResult(-2, errorMessage, null);
                }
            };
            // The email and category go to getFeedbackMsg, and the content and picture go to
            // addMsg together with the callback.
            TuyaHomeSdk.getTuyaFeekback().getFeedbackMsg(email, category)
                    .addMsg(content, picture, callback);

        });
    }

    void setGetFeedbackListRun(final LifeCallback<List<FeedbackHistoryItem>> lifeRun) {
        lifeRun.setRunnable(() -> {

            ITuyaDataCallback<List<FeedbackBean>> callback = new ITuyaDataCallback<List<FeedbackBean>>() {
                @Override
                public void onSuccess(List<FeedbackBean> result) {
                    // A null SDK list converts to null, which is still reported with code 0.
                    List<FeedbackHistoryItem> itemList = ApiTransfer.getInstance().feedbackTr(result);
                    lifeRun.onResult(0, null, itemList);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    onResponse(lifeRun, errorCode, errorMessage);
                    lifeRun.onResult(-2, errorMessage, null);
                }
            };
            TuyaHomeSdk.getTuyaFeekback().getFeedbackManager().getFeedbackList(callback);
        });
    }


    void setGetFeedbackMsgRun(final String type, final int offset, final int page, final int size, final LifeCallback<TyFeedbackListBean> lifeRun) {
        lifeRun.setRunnable(() -> {

            // Only type and offset are logged, not page or size.
            warnObjects(type, offset);
            ITuyaDataCallback<String> callback = new ITuyaDataCallback<String>() {
                @Override
                public void onSuccess(String bean) {
                    Logger.info("getFeedbackMsg result:", bean);
                    try {
                        // The request asks for a String result, so parsing happens here. Any parse
                        // exception is reported as -2 with "Json err" instead of reaching the SDK.
                        TyFeedbackListBean jsonBean = JsonUtils.INSTANCE.fromJson(bean, TyFeedbackListBean.class);

                        lifeRun.onResult(0, null, jsonBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                        lifeRun.onResult(-2, "Json err", null);
                    }
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    onResponse(lifeRun, errorCode, errorMessage);
                    lifeRun.onResult(-2, errorMessage, null);
                }
            };

            // Arguments map to request fields as type to hdId, offset to hdType, page to limit and
            // size to ctime. For example, ("abc", 2, 20, 0) sends hdId "abc", hdType 2, limit 20
            // and ctime 0.
            Map<String, Object> map = new HashMap<>();
            map.put("hdId", type);
            map.put("hdType", offset);
            map.put("limit", page);
            map.put("ctime", size);
            String apiName = "s.m.feedback.dialog.list";
            String apiVersion = "1.0";
            // Unlike the other runs, this one calls a named API with the parameter map rather than
            // a feedback-manager method.
            TuyaHomeSdk.getRequestInstance().requestWithApiName(apiName, apiVersion, map, String.class, callback);
        });
    }

    void setGetFeedbackTypeRun(final LifeCallback<List<FeedbackType>> lifeRun) {
        lifeRun.setRunnable(() -> {
            ITuyaDataCallback<List<FeedbackTypeRespBean>> callback = new ITuyaDataCallback<List<FeedbackTypeRespBean>>() {
                @Override
                public void onSuccess(List<FeedbackTypeRespBean> result) {
                    // A null response list converts to null and is still reported with code 0.
                    List<FeedbackType> list = ApiTransfer.getInstance().feedbackTypeTr(result);
                    lifeRun.onResult(0, null, list);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    onResponse(lifeRun, errorCode, errorMessage);
                    lifeRun.onResult(-2, errorMessage, null);
                }
            };
            TuyaHomeSdk.getTuyaFeekback().getFeedbackManager().getFeedbackType(callback);
        });
    }

}
