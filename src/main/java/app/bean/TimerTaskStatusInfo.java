/*
 * Holds a timer task's name and its on/off flag, each with a plain getter and setter.
 */
package app.bean;

public class TimerTaskStatusInfo {
    private String timerName;
    private boolean open;

    public String getTimerName() { return timerName; }
    public void setTimerName(String timerName) { this.timerName = timerName; }
    public boolean isOpen() { return open; }
    public void setOpen(boolean open) { this.open = open; }
}
