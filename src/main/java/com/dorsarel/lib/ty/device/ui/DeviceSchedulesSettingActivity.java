/*
 * Edits or creates one timer: its time, repeat days, cleaning mode and push flag. initContent
 * reads all existing timers and the optional timer being edited from the intent. It seeds the
 * fields either from that timer or from defaults (12:00, no days, first mode, push off), and shows
 * a time zone row only when the device zone differs from the phone's. The time, repeat and mode
 * dialogs write back into the fields and call setView to refresh the labels. submit rejects a time
 * used by another timer, then calls addTimer or updateTimer and finishes with RESULT_OK on
 * success; on failure the screen stays open.
 */
package com.dorsarel.lib.ty.device.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.bean.Option;
import app.bean.ScheduleItem;
import app.bean.ScheduleTime;
import app.core.request.DeviceApi;
import app.core.request.DeviceApiProvider;
import app.core.request.DpTransferProvider;
import app.api.request.CodeListener;
import app.device.dialog.wheel.TimeSelectListener;
import app.res.drawable2.AppStrings;
import com.dorsarel.smart.resources.LayoutIds;
import app.res.drawable2.ViewIds;
import app.timezone.TimeZoneItem;
import app.timezone.TimeZoneManager;
import app.ui.dialog.BottomListDialog;
import app.ui.dialog.LoopDaysDialog;
import app.ui.dialog.TimeSelectDialog;
import app.ui.listener.DebouncedClickListener;
import c.c.a.g.ui.schedule.ScheduleUtils;

import com.dorsarel.lib.ty.device.ui.base.BaseDeviceActivity;
import com.dorsarel.lib.view.SwitchView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceSchedulesSettingActivity extends BaseDeviceActivity {

    /**
     * Chosen hour and minute; compared against every listed timer in hasDuplicate and encoded into
     * the action string on submit.
     */
    private ScheduleTime timer;
    /**
     * Seven day flags handed to encodeRepeat; a new timer starts with all of them false.
     */
    private boolean[] loopDays;
    private Option selectedMode;
    /**
     * Device data points for the selected mode; replaced whenever the mode changes, either
     * directly in the mode dialog or through the follow-up screen's result.
     */
    private Map<String, Object> timerDps;
    /**
     * All timers of the device as passed by the list screen; hasDuplicate scans them.
     */
    private List<ScheduleItem> timers;
    private Option[] timerModes;

    private TextView timeText;
    private TextView loopText;
    private TextView modeText;
    private SwitchView notificationSwitch;
    private View timeZoneLayout;
    private View divider;
    private TextView timeZoneText;

    private TimeSelectDialog timeDialog;
    private LoopDaysDialog loopDialog;
    private BottomListDialog<Option> modeDialog;
    /**
     * Null when creating; when editing, its id lets hasDuplicate skip the timer itself and makes
     * submit call updateTimer.
     */
    private ScheduleItem originalTimer;

    /**
     * Two timers clash when hour and minute are equal; repeat days and mode are ignored. For
     * example, editing the 08:30 timer and keeping 08:30 passes because its own id is skipped, but
     * a new timer at 08:30 is rejected.
     */
    private boolean hasDuplicate() {
        for (ScheduleItem timer : timers) {
            ScheduleTime localTimer = ScheduleUtils.getDefault().readTime(timer);
            if (localTimer.getHour() == this.timer.getHour()) {
                if (localTimer.getMinute() == this.timer.getMinute()) {
                    if (this.originalTimer != null && TextUtils.equals(this.originalTimer.getTimerId(), timer.getTimerId())) {
                        continue;//修改的时的编排
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**************************************************************************************************
     * UI
     *************************************************************************************************/

    private DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View view) {
            int id = view.getId();
            if (id == ViewIds.llTime) {
                showTimeDialog();
            } else if (id == ViewIds.llLoop) {
                showLoopDialog();
            } else if (id == ViewIds.llMode) {
                showModeDialog();
            } else if (id == ViewIds.ivOK) {
                submit();
            } else if (id == ViewIds.swichNotification) {
                // The switch is toggled through the shared click listener, and its state is read
                // only when submitting.
                notificationSwitch.setOpen(!notificationSwitch.isOpen());
            }
        }
    };

    private void setView() {
        // Every label is rebuilt from the fields, so each dialog callback only has to update a
        // field and call this.
        timeText.setText(timer.format("HH:mm"));
        loopText.setText(ScheduleUtils.getDefault().describeRepeat(loopDays));
        modeText.setText(selectedMode.getLabel());
    }

    private void submit() {
        if (hasDuplicate()) {
            showShortResource(AppStrings.a8_schedule_already_exists);
            return;
        }
        final String devId = deviceBean.getDevId();
        String repetitionString = ScheduleUtils.getDefault().encodeRepeat(loopDays);
        // The action string combines the chosen time with the mode's data points, while the repeat
        // string comes from loopDays alone.
        String actionString = DpTransferProvider.getDpTransferFor(deviceBean).getTimerActions(timer, timerDps);
        ScheduleItem originTimer = originalTimer;
        DeviceApi deviceApi = DeviceApiProvider.getDeviceApiWith(this);
        // updateTimer always receives true for isEffective.
        boolean isEffective = true, isAppPush = notificationSwitch.isOpen();
        // A null originalTimer picks addTimer; otherwise updateTimer reuses the existing id. Both
        // set RESULT_OK only on success, which makes the list screen reload.
        addRequest(originTimer == null ? deviceApi.addTimer(devId, actionString, repetitionString, isAppPush, (code, message, success) -> {
            dismissAllDialogs();
            if (success != null && success) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        }) : deviceApi.updateTimer(originTimer.getTimerId(), devId, actionString, repetitionString, isEffective, isAppPush, (code, message, success) -> {
            dismissAllDialogs();
            if (success != null && success) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        }));
    }

    private void showLoopDialog() {
        // Created once and reused; it is primed with the current days each time it opens.
        if (loopDialog == null) {
            loopDialog = new LoopDaysDialog(this);
            loopDialog.setCallback(new LoopDaysDialog.DaySelectListener() {
                @Override
                public void onDaysSelected(boolean[] selected) {
                    loopDays = selected;
                    setView();
                }
            });
        }
        loopDialog.setSelectedDays(loopDays);
        loopDialog.show();
    }

    private void showModeDialog() {
        if (modeDialog == null) {
            modeDialog = new BottomListDialog<>(this);
            modeDialog.setTitleRes(AppStrings.a8_clean_mode);
            modeDialog.setData(timerModes);
            modeDialog.setItemClickListener(new BottomListDialog.ItemClickListener<Option>() {
                @Override
                public void onItemClick(int position, Option item) {
                    // checkTimerNext decides what a mode pick does: code 0 accepts the mode at
                    // once and loads its data points. Code 2 opens a follow-up screen with request
                    // code 1, whose result arrives in onActivityResult. Any other nonzero code
                    // leaves the mode unchanged.
                    DpTransferProvider.getDpTransferFor(deviceBean).checkTimerNext(item.getValue(), getContext(), new CodeListener() {
                        @Override
                        public void onCode(int code) {
                            if (code != 0) {
                                if (code == 2) {
                                    DpTransferProvider.getDpTransferFor(deviceBean).toTimerNext(DeviceSchedulesSettingActivity.this, 1, item.getValue(), timerDps);
                                }
                            } else {
                                selectedMode = item;
                                timerDps = DpTransferProvider.getDpTransferFor(deviceBean).getTimerDps(selectedMode.getValue());
                                setView();
                            }
                        }
                    });
                }
            });
        }
        modeDialog.setSelectedItem(selectedMode);
        modeDialog.show();
    }

    private void showTimeDialog() {
        if (timeDialog == null) {
            timeDialog = new TimeSelectDialog(this);
            timeDialog.setTitle(getString(AppStrings.a8_open_time));
            timeDialog.setListener(new TimeSelectListener() {
                @Override
                public void onTimeSelected(ScheduleTime from) {
                    timer = from;
                    setView();
                    timeDialog.dismiss();
                }
            });
        }
        // Opens on the current time, so dismissing without a pick keeps it.
        timeDialog.setTime(timer.getHour(), timer.getMinute());
        timeDialog.show();
    }


    /**************************************************************************************************
     * Activity
     *************************************************************************************************/

    @Override
    public int getLayoutId() {
        return LayoutIds.device_activity_schedules_setting;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //用HashMap存放数据
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // The follow-up screen returns the mode's data points under "Serializable" and the
                // mode value under "String"; both must be present before anything is applied.
                Map<String, Object> modeDps = (HashMap<String, Object>) data.getSerializableExtra("Serializable");
                String modeStr = data.getStringExtra("String");
                if (modeDps != null && modeStr != null) {
                    Option option = Option.findByValue(timerModes, modeStr);
                    selectedMode = option;
                    this.timerDps = modeDps;
                    setView();
                }
            }
        }
    }

    @Override
    public void initContent() {
        initToolbar();
        setTitleText(AppStrings.a8_set_schedule);
        // Keys match those written by the list screen's openSettings.
        timers = getIntent().getParcelableArrayListExtra("timers");
        originalTimer = getIntent().getParcelableExtra("Parcelable");

        timeText = findViewById(ViewIds.tvTime);
        loopText = findViewById(ViewIds.tvLoop);//循环方式
        modeText = findViewById(ViewIds.tvMode);//清扫模式
        notificationSwitch = findViewById(ViewIds.swichNotification);

        timeZoneLayout = findViewById(ViewIds.llTimeZone);
        divider = findViewById(ViewIds.line);
        timeZoneText = findViewById(ViewIds.tvTimeZone);
        timerModes = DpTransferProvider.getDpTransferFor(deviceBean).getTimerModes();//获取清扫模式列表

        if (originalTimer == null) {
            // Create mode defaults to 12:00, with no repeat days and push off.
            timer = new ScheduleTime();
            timer.setHour(12);
            timer.setMinute(0);
            loopDays = new boolean[7];
            Arrays.fill(loopDays, false);
            notificationSwitch.setOpen(false);

            selectedMode = timerModes[0];
            timerDps = DpTransferProvider.getDpTransferFor(deviceBean).getTimerDps(selectedMode.getValue());
        } else {
            // Edit mode decodes time and days from the stored timer and takes its data points as
            // stored rather than rebuilding them from the mode.
            timer = ScheduleUtils.getDefault().readTime(originalTimer);
            loopDays = ScheduleUtils.getDefault().readRepeat(originalTimer);
            selectedMode = Option.findByValue(timerModes, originalTimer.getMode());
            timerDps = originalTimer.getDps();
            notificationSwitch.setOpen(originalTimer.isAppPush());
        }

        TimeZoneItem deviceZone = TimeZoneManager.getInstance().getDefaultTimeZoneItem(); // 手机时区
        TimeZoneItem timeZoneItem = TimeZoneManager.getInstance().getTimeZoneItem(deviceBean.getTimeZoneId());// 设备时区

        // The time zone row and its divider are shown, with the device zone name, only when the
        // device zone differs from the phone's.
        if (timeZoneItem.isSameZone(deviceZone)) {
            setVisibleOrGoneAll(false, timeZoneLayout, divider);//相同的时区项隐藏项
        } else {
            setVisibleOrGoneAll(true, timeZoneLayout, divider);
            timeZoneText.setText(timeZoneItem.getZoneName());
        }

        // ivOK is the submit button, and the switch is bound here as a view rather than by id.
        bindClickByIds(clickListener, this, ViewIds.llTime,
                ViewIds.llLoop, ViewIds.llMode, ViewIds.ivOK, notificationSwitch);
        setView();
    }
}
