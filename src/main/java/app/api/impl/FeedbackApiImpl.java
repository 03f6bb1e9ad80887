/*
 * Implements the feedback interface by forwarding each call to a CommonApiProvider static with
 * this instance first: listing types, submitting an item, and two list queries. Nothing is stored,
 * and with() returns the same instance without keeping the owner.
 */
package app.api.impl;

import app.bean.FeedbackHistoryItem;
import app.bean.FeedbackResult;
import app.bean.FeedbackType;
import app.core.callback.ResultCallback;
import app.core.request.CommonApiProvider;
import app.core.request.FeedbackApi;
import app.core.request.LifeCallback;

import com.dorsarel.lib.base.life.LifeOwner;
import com.dorsarel.lib.livi.base.entity.keep.TyFeedbackListBean;

import java.util.List;

public class FeedbackApiImpl implements FeedbackApi {
    @Override
    public FeedbackApi with(LifeOwner lifeOwner) {
        return this;
    }

    @Override
    public LifeCallback getFeedbackType(ResultCallback<List<FeedbackType>> callback) {
        return CommonApiProvider.queryFeedbackTypes(this, callback);
    }

    @Override
    public LifeCallback addFeedback(String title, String type, String content, int status, ResultCallback<FeedbackResult> callback) {
        return CommonApiProvider.submitFeedback(this, title, type, content, status, callback);
    }

    @Override
    public LifeCallback getFeedbackList(ResultCallback<List<FeedbackHistoryItem>> callback) {
        // getFeedbackList reaches queryFeedbackStatus, while getFeedbackMsg below reaches
        // queryFeedbackList. The provider names do not line up with these method names.
        return CommonApiProvider.queryFeedbackStatus(this, callback);
    }

    @Override
    public LifeCallback getFeedbackMsg(String result, int status, int loggedInUserId, int type, ResultCallback<TyFeedbackListBean> callback) {
        return CommonApiProvider.queryFeedbackList(this, result, status, loggedInUserId, type, callback);
    }
}
