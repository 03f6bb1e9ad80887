// Stand-in for the Tuya cloud SDK's TimerTask (the real library is not available here); written from the app's call sites.
package com.tuya.smart.sdk.bean;

import java.util.List;

public class TimerTask {
    public TimerTaskStatus timerTaskStatus;
    public List<Timer> timerList;

    public TimerTaskStatus getTimerTaskStatus() {
        return timerTaskStatus;
    }

    public List<Timer> getTimerList() {
        return timerList;
    }
}
