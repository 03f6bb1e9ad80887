package app.core.request;

import app.core.callback.ResultCallback;
import app.bean.FeedbackHistoryItem;
import app.bean.FeedbackResult;
import app.bean.FeedbackType;

import com.dorsarel.lib.base.life.LifeOwner;
import com.dorsarel.lib.livi.base.entity.keep.TyFeedbackListBean;

import java.util.List;

public interface FeedbackApi {

    /**
     * Callers usually obtain the bound instance through CommonApiProvider.obtainCommonApiWith,
     * which returns this method's result. The remaining calls report through ResultCallback and
     * return a LifeCallback handle.
     */
    FeedbackApi with(LifeOwner owner);
    /**
     * 获取反馈类型
     * @param schedule ResultCallback<List<FeedbackType>>
     * @return LifeCallback
     */
    LifeCallback getFeedbackType(ResultCallback<List<FeedbackType>> schedule);

    /**
     * 反馈列表消息
     * @param schedule ResultCallback<List<FeedbackHistoryItem>>
     * @return LifeCallback
     */
    LifeCallback getFeedbackList(ResultCallback<List<FeedbackHistoryItem>> schedule);

    /**
     * 反馈列表消息
     *
     * @param userId   用户Id
     * @param pageNo   页码
     * @param pageSize 每页大小
     * @param status status
     * @param schedule ResultCallback<TyFeedbackListBean>
     * @return LifeCallback
     */
    LifeCallback getFeedbackMsg(String userId, int pageNo, int pageSize, int status, ResultCallback<TyFeedbackListBean> schedule);
    /**
     * 添加反馈
     * @param categoryId 分类id
     * @param content    内容
     * @param email      邮箱
     * @param pictureNum 图片数量
     * @param schedule   ResultCallback<FeedbackResult>
     * @return LifeCallback
     */
    LifeCallback addFeedback(String categoryId, String content, String email, int pictureNum, ResultCallback<FeedbackResult> schedule);
}
