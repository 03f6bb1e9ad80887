// Stand-in for the Tuya cloud SDK's FeedbackTypeRespBean (the real library is not available here); written from the app's call sites.
package com.tuya.smart.sdk.bean.feedback;

import java.util.List;

public class FeedbackTypeRespBean {
    public String type;
    public List<FeedbackTypeBean> list;

    public String getType() {
        return type;
    }

    public List<FeedbackTypeBean> getList() {
        return list;
    }
}
