package app.device.dialog.wheel;

import app.bean.ScheduleTime;

/** 时间选择器回调 */
public interface TimeSelectListener {

    /* 时间被选择 */
    void onTimeSelected(ScheduleTime time);
}
