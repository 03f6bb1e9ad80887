// Stand-in for the Tuya cloud SDK's FeedbackMsgBean (the real library is not available here); written from the app's call sites.
package com.tuya.smart.sdk.bean.feedback;

public class FeedbackMsgBean {
    public String id;
    public String content;
    public long ctime;
    public int type;
    public String hdId;
    public int hdType;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public long getCtime() {
        return ctime;
    }

    public int getType() {
        return type;
    }

    public String getHdId() {
        return hdId;
    }

    public int getHdType() {
        return hdType;
    }
}
