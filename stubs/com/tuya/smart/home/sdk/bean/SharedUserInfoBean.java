// Stand-in for the Tuya cloud SDK's SharedUserInfoBean (the real library is not available here); written from the app's call sites.
package com.tuya.smart.home.sdk.bean;

public class SharedUserInfoBean {
    public long memeberId;
    public String remarkName;
    public String userName;
    public String iconUrl;
    public String mobile;
    public long homeId;

    public long getMemeberId() {
        return memeberId;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public String getUserName() {
        return userName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getMobile() {
        return mobile;
    }

    public long getHomeId() {
        return homeId;
    }
}
