// Stand-in for the Tuya cloud SDK's FeedbackBean (the real library is not available here); written from the app's call sites.
package com.tuya.smart.sdk.bean.feedback;

public class FeedbackBean extends FeedbackTypeBean {
    public String content;
    public String dateTime;

    public String getContent() {
        return content;
    }

    public String getDateTime() {
        return dateTime;
    }
}
