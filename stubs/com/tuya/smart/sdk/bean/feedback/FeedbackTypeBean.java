// Stand-in for the Tuya cloud SDK's FeedbackTypeBean (the real library is not available here); written from the app's call sites.
package com.tuya.smart.sdk.bean.feedback;

public class FeedbackTypeBean {
    public String hdId;
    public int hdType;
    public String title;

    public String getHdId() {
        return hdId;
    }

    public int getHdType() {
        return hdType;
    }

    public String getTitle() {
        return title;
    }
}
