// Stand-in for the Tuya cloud SDK's TimerTaskStatus (the real library is not available here); written from the app's call sites.
package com.tuya.smart.sdk.bean;

public class TimerTaskStatus {
    public String timerName;
    public boolean open;

    public String getTimerName() {
        return timerName;
    }

    public boolean isOpen() {
        return open;
    }
}
