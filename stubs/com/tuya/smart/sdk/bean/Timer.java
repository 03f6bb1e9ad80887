// Stand-in for the Tuya cloud SDK's Timer (the real library is not available here); written from the app's call sites.
package com.tuya.smart.sdk.bean;

public class Timer {
    public String timerId;
    public String date;
    public String dpId;
    public String loops;
    public boolean open;
    public String time;
    public String value;
    public boolean appPush;
    public String remark;

    public String getTimerId() {
        return timerId;
    }

    public String getDate() {
        return date;
    }

    public String getDpId() {
        return dpId;
    }

    public String getLoops() {
        return loops;
    }

    public boolean isOpen() {
        return open;
    }

    public String getTime() {
        return time;
    }

    public String getValue() {
        return value;
    }

    public boolean isAppPush() {
        return appPush;
    }

    public String getRemark() {
        return remark;
    }
}
