// Stand-in for the Tuya cloud SDK's OTAErrorMessageBean (the real library is not available here); written from the app's call sites.
package com.tuya.smart.sdk.bean;

public class OTAErrorMessageBean {
    public String title;
    public String text;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }
}
