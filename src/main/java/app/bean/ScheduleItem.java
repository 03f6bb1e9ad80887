/*
 * Holds one timer entry in plain fields that are filled through setters, and several getters
 * return a field under a second name. To cross a Parcel it does not write its fields one by one.
 * The whole object goes through Java serialization, and CREATOR reads it back the same way, so
 * every field and every value in both maps must be Serializable at runtime.
 */
package app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Map;

/**
 * One device timer. value is the timer's dps JSON (read back as getRawData); loops is the repeat
 * mask (getRepeat); open is the enabled flag; nextTime is the next trigger time.
 */
public class ScheduleItem implements Parcelable, Serializable {
    /**
     * cleanMode has no getter named after it: getModeValue reads it, while mode is a separate
     * field read by getMode.
     */
    private String timerId, date, dpId, loops, time, value, remark, mode, cleanMode;
    private boolean open, appPush;
    /**
     * nextTime is read back only through getTriggerTime.
     */
    private long nextTime;
    /**
     * These fields are typed as plain Map, so serializing succeeds only when the actual map and
     * each value in it are Serializable.
     */
    private Map<String, Object> params;
    private Map<String, Object> dps;

    public ScheduleItem() {
    }

    public String getTimerId() { return timerId; }
    public void setTimerId(String timerId) { this.timerId = timerId; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public String getDpId() { return dpId; }
    public void setDpId(String dpId) { this.dpId = dpId; }
    public String getLoops() { return loops; }
    public String getRepeat() { return loops; }
    public void setLoops(String loops) { this.loops = loops; }
    public boolean isOpen() { return open; }
    public boolean isEnabled() { return open; }
    public void setOpen(boolean open) { this.open = open; }
    /**
     * setEnabled and setOpen write the same flag, so whichever is called last wins.
     */
    public void setEnabled(boolean enabled) { this.open = enabled; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public String getValue() { return value; }
    public String getRawData() { return value; }
    public void setValue(String value) { this.value = value; }
    public boolean isAppPush() { return appPush; }
    public void setAppPush(boolean appPush) { this.appPush = appPush; }
    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }
    public String getMode() { return mode; }
    public void setMode(String mode) { this.mode = mode; }
    public String getModeValue() { return cleanMode; }
    public void setCleanMode(String cleanMode) { this.cleanMode = cleanMode; }
    public Map<String, Object> getParams() { return params; }
    public void setParams(Map<String, Object> params) { this.params = params; }
    public Map<String, Object> getDps() { return dps; }
    public void setDps(Map<String, Object> dps) { this.dps = dps; }
    public long getTriggerTime() { return nextTime; }
    public void setNextTime(long nextTime) { this.nextTime = nextTime; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is ignored and the object goes in as one serialized value, which only
        // createFromParcel's readSerializable can read back.
        dest.writeSerializable(this);
    }

    public static final Creator<ScheduleItem> CREATOR = new Creator<ScheduleItem>() {
        @Override
        public ScheduleItem createFromParcel(Parcel in) {
            // The cast holds only for a parcel written by writeToParcel above; any other object in
            // it throws ClassCastException.
            return (ScheduleItem) in.readSerializable();
        }

        @Override
        public ScheduleItem[] newArray(int size) {
            return new ScheduleItem[size];
        }
    };
}
