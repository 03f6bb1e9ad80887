/*
 * Resolves one shared FeedbackApi through ApiRegistry: the registered instance first, then
 * "CommonApiImpl" loaded from the LIB_HOME module, then a directly built FeedbackApiImpl. The
 * chosen object is stored for later calls. The query and submit helpers route through
 * ApiStubs.stubCallback.
 */
package app.core.request;

import app.core.callback.ResultCallback;
import app.bean.FeedbackHistoryItem;
import app.bean.FeedbackResult;
import app.bean.FeedbackType;
import app.module.ModuleLoader;
import app.module.ModuleType;
import app.api.impl.FeedbackApiImpl;

import com.dorsarel.lib.base.life.LifeOwner;
import com.dorsarel.lib.livi.base.entity.keep.TyFeedbackListBean;

import java.util.List;

public final class CommonApiProvider {
    /**
     * Because the last fallback always constructs an object, this never returns null. A failed
     * module load leaves the slot empty until the fallback fills it.
     */
    public static FeedbackApi obtainCommonApi() {
        FeedbackApi feedbackApi = ApiRegistry.getInstance().getFeedbackApi();
        if (feedbackApi == null) {
            feedbackApi = (FeedbackApi) ModuleLoader.createInstance(ModuleType.LIB_HOME, "CommonApiImpl");
            if (feedbackApi != null) {
                ApiRegistry.getInstance().setFeedbackApi(feedbackApi);
            }
        }
        if (feedbackApi == null) {
            feedbackApi = new FeedbackApiImpl();
            ApiRegistry.getInstance().setFeedbackApi(feedbackApi);
        }
        return feedbackApi;
    }

    /**
     * Returns the result of with(owner), which need not be the cached instance.
     */
    public static FeedbackApi obtainCommonApiWith(LifeOwner owner) {
        FeedbackApi feedbackApi = obtainCommonApi();
        return feedbackApi.with(owner);
    }

    /** 获取"反馈问题" 类型列表 */
    public static LifeCallback queryFeedbackTypes(FeedbackApi feedbackApi, ResultCallback<List<FeedbackType>> callback) {
		// The callback is answered at once with code -2 and a null list, and null is returned, so
		// callers must not use the returned LifeCallback.
		return ApiStubs.stubCallback(callback);
    }

  /** 获取反馈列表 */
  public static LifeCallback queryFeedbackStatus(FeedbackApi feedbackApi, ResultCallback<List<FeedbackHistoryItem>> callback) {
	  // The callback is answered at once with code -2, and null is returned.
	  return ApiStubs.stubCallback(callback);
  }

  /** 上传反馈 */
  public static LifeCallback submitFeedback(FeedbackApi feedbackApi, String typeId, String log, String email, int callbackType, ResultCallback<FeedbackResult> callback) {
	  // The callback is answered at once with code -2, and null is returned.
	  return ApiStubs.stubCallback(callback);
  }

  /** 获取反馈记录 */
  public static LifeCallback queryFeedbackList(FeedbackApi feedbackApi, String userId, int currentPage, int size, int type, ResultCallback<TyFeedbackListBean> callback) {
	  // The callback is answered at once with code -2, and null is returned.
	  return ApiStubs.stubCallback(callback);
  }
}
