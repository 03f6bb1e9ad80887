/*
 * Pairs a timer task's status with its schedule list. getTimers and getItems return the same list
 * object, so a change made through one shows through the other.
 */
package app.bean;

import java.util.List;

public class TimerTaskInfo {
    private TimerTaskStatusInfo timerTaskStatus;
    private List<ScheduleItem> timerList;

    public TimerTaskStatusInfo getTimerTaskStatus() { return timerTaskStatus; }
    public void setTimerTaskStatus(TimerTaskStatusInfo timerTaskStatus) { this.timerTaskStatus = timerTaskStatus; }
    public List<ScheduleItem> getTimers() { return timerList; }
    public List<ScheduleItem> getItems() { return timerList; }
    public void setTimerList(List<ScheduleItem> timerList) { this.timerList = timerList; }
}
