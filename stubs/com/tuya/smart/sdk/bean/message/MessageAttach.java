// Stand-in for the Tuya cloud SDK's MessageAttach (the real library is not available here); written from the app's call sites.
package com.tuya.smart.sdk.bean.message;

public class MessageAttach {
    public boolean video;
    public String url;
    public String thumbUrl;

    public boolean isVideo() {
        return video;
    }

    public String getUrl() {
        return url;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }
}
