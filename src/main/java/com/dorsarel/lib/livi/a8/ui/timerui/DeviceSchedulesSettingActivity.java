/*
 * Creates or edits one timer schedule: its start time, repeat days, cleaning mode with its
 * data-point map (dps), optional suction/spray levels and a notification switch. initContent reads
 * the existing "timers" list and the edited timer from the intent, then seeds state from that
 * timer or from defaults. Each picker dialog writes one field and calls setView, so setView needs
 * time, loopDays and mode to be set first. submit rejects a time another timer already uses,
 * merges the levels into dps, encodes the actions and calls addTimer or updateTimer. It returns
 * RESULT_OK so the list screen reloads.
 */
package com.dorsarel.lib.livi.a8.ui.timerui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.base.view.IntentBuilder;
import app.ui.listener.DebouncedClickListener;
import app.bean.CleanMethod;
import app.bean.Command;
import app.bean.GridInfo;
import app.bean.MapBean;
import app.bean.Option;
import app.bean.ScheduleItem;
import app.bean.ScheduleTime;
import app.api.request.CodeListener;
import app.core.request.DeviceApi;
import app.core.request.DeviceApiProvider;
import app.core.request.DpTransferProvider;
import app.device.state.DeviceStore;
import app.timezone.TimeZoneItem;
import app.timezone.TimeZoneManager;
import app.core.util.VersionComparator;
import app.res.IntegerValues;
import com.dorsarel.smart.resources.LayoutIds;
import app.res.StringResources;
import app.res.ViewIds;
import app.bluetooth.TimerManager;
import app.ui.dialog.BottomListDialog;
import app.ui.dialog.LoopDaysDialog;
import app.ui.dialog.TimeSelectDialog;
import app.ui.dialog.TipsDialog;
import app.device.dialog.wheel.TimeSelectListener;
import c.c.a.g.ui.schedule.ScheduleUtils;

import com.dorsarel.lib.livi.device.api.RobotStatus;
import com.dorsarel.lib.livi.device.api.RobotStatusFacade;
import com.dorsarel.lib.livi.device.api.SweeperUtils;
import com.dorsarel.lib.livi.a8.ui.DeviceLocationZoneActivity;
import com.dorsarel.lib.livi.a8.ui.cleanmode.CleanModeDialog;
import com.dorsarel.lib.livi.map.helper.MapResources;
import com.dorsarel.lib.ty.device.ui.base.BaseDeviceActivity;
import com.dorsarel.lib.view.SwitchView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceSchedulesSettingActivity extends BaseDeviceActivity {
    private SwitchView notificationSwitch;
    private TimeSelectDialog timePicker;
    private LoopDaysDialog loopPicker;
    private BottomListDialog<Option> modePicker;
    /**
     * The other timers passed in as "timers"; used only by hasConflict.
     */
    private List<ScheduleItem> timers;
    /**
     * Null when creating a new timer; when editing, it holds the item whose id is sent to
     * updateTimer.
     */
    private ScheduleItem originalTimer;
    private Option[] modes;
    private Option mode;
    /**
     * Command map that becomes the timer's actions. It is replaced whenever the mode changes or a
     * sub-screen returns one, and submit adds the level command to it in place.
     */
    private Map<String, Object> dps;
    /**
     * Null, or either level at 0, means the default levels; submit sends level settings only when
     * both are above 0.
     */
    private CleanMethod cleanInfo;
    private ScheduleTime time;
    /**
     * Seven day flags encoded by ScheduleUtils; new timers start with all seven false.
     */
    private boolean[] loopDays;
    private TextView timeText;
    private TextView loopText;
    private View timeZoneLayout;
    private View divider;
    private TextView timeZoneText;
    private TextView modeText;
    private TextView cleanModeText;
    private DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View view) {
            int id = view.getId();
            if (id == ViewIds.llTime) {
                openTime();
            } else if (id == ViewIds.llLoop) {
                openLoop();
            } else if (id == ViewIds.llMode) {
                openMode();
            } else if (id == ViewIds.llCleanMode) {
                openCleanMode();
            } else if (id == ViewIds.ivOK) {
                submit();
            } else if (id == ViewIds.swichNotification) {
                // The notification switch is bound to this listener too, so a tap flips its open
                // state here.
                notificationSwitch.setOpen(!notificationSwitch.isOpen());
            }
        }
    };

    /**
     * Compares only hour and minute and ignores the repeat days. A match counts unless it is the
     * timer being edited. For example, editing the 08:30 timer and keeping 08:30 passes, while a
     * new timer at 08:30 conflicts with it.
     */
    private boolean hasConflict() {
        for (ScheduleItem item : timers) {
            ScheduleTime readTim = ScheduleUtils.getDefault().readTime(item);
            if (readTim.getHour() == time.getHour() && readTim.getMinute() == time.getMinute()) {
                ScheduleItem scheduleItem = originalTimer;
                if (scheduleItem == null || !TextUtils.equals(scheduleItem.getTimerId(), item.getTimerId())) {
                    return true;
                }
            }
        }
        return false;
    }

    private void setView() {
        timeText.setText(time.format("HH:mm"));
        loopText.setText(ScheduleUtils.getDefault().describeRepeat(loopDays));
        // For the "paint" mode while the break-point state is shown, the label comes from the
        // formatted paint codes in dps, falling back to the mode label when that text is empty.
        if (RobotStatusFacade.getRobotStatus().isBreakPointShown() && "paint".equals(mode.getValue())) {
            String res = TimerManager.getInstance().formatPaintCodes(dps);
            modeText.setText(TextUtils.isEmpty(res) ? mode.getLabel() : res);
        } else {
            modeText.setText(mode.getLabel());
        }
        // Uses the same rule as submit: any zero level counts as default. Otherwise the labels are
        // looked up by level number, so suction 2 and spray 1 display as "<suction 2 label> |
        // <spray 1 label>".
        if (cleanInfo == null || cleanInfo.getSuctionLevel() == 0 || cleanInfo.getSprayLevel() == 0) {
            cleanModeText.setText(StringResources.a8_default);
            return;
        }
        GridInfo suctionLevel = MapResources.getSuctionLevels().get(cleanInfo.getSuctionLevel());
        GridInfo sprayLevel = MapResources.getSprayLevels().get(cleanInfo.getSprayLevel());
        cleanModeText.setText(suctionLevel.getLabel() + " | " + sprayLevel.getLabel());
    }

    private void submit() {
        if (hasConflict()) {
            showShortResource(StringResources.a8_schedule_already_exists);
            return;
        }
        String deviceId = deviceBean.getDeviceId();
        String repeat = ScheduleUtils.getDefault().encodeRepeat(loopDays);
        // The level command is written into dps only when both levels are set, so timers left at
        // the default carry no level entry.
        if (cleanInfo != null && cleanInfo.getSuctionLevel() > 0 && cleanInfo.getSprayLevel() > 0) {
            Command command = SweeperUtils.getSweeperApi().globalCleanInfo(cleanInfo.getSuctionLevel(), cleanInfo.getSprayLevel(), "timer");
            dps.put(command.getKey(), command.getValue());
        }
        String timerActions = DpTransferProvider.getDpTransferFor(deviceBean).getTimerActions(time, dps);
        ScheduleItem item = originalTimer;
        DeviceApi deviceApiWith = DeviceApiProvider.getDeviceApiWith(this);
        // With no original timer, addTimer creates one; otherwise updateTimer edits it by id. Both
        // close the screen only on explicit success, and on failure the form stays open with the
        // user's input.
        addRequest(item == null ? deviceApiWith.addTimer(deviceId, timerActions, repeat, notificationSwitch.isOpen(), (code, message, success) -> {
            dismissAllDialogs();
            if (success != null && success) {
                setResult(RESULT_OK);
                finish();
            }
        }) : deviceApiWith.updateTimer(originalTimer.getTimerId(), deviceId, timerActions, repeat, true, notificationSwitch.isOpen(), (code, message, success) -> {
            dismissAllDialogs();
            if (success != null && success) {
                setResult(RESULT_OK);
                finish();
            }
        }));
    }

    /**
     * Builds a fresh dialog on each open. When the robot-style integer is 2, suction choices are
     * fixed to 3 to 6 and no spray list is set. Otherwise both lists come from the current zone's
     * reachable and blocked ids. The dialog starts from the current cleanInfo, and confirming
     * stores the new choice and redraws.
     */
    private void openCleanMode() {
        CleanModeDialog cleanModeDialog = new CleanModeDialog(this);
        cleanModeDialog.init();
        cleanModeDialog.setMode(2);
        if (getResources().getInteger(IntegerValues.a8_robot_style) == 2) {
            cleanModeDialog.setSuctionLevels(3, 4, 5, 6);
        } else {
            RobotStatus.ZoneRange zone = RobotStatusFacade.getRobotStatus().getCurrentZone();
            cleanModeDialog.setSuctionLevels(zone.getReachableIds());
            cleanModeDialog.setSprayLevels(zone.getBlockedIds());
        }
        cleanModeDialog.setSettings(cleanInfo);
        cleanModeDialog.setConfirmListener(new CleanModeDialog.OnConfirmListener() {
            @Override
            public void onConfirm(CleanMethod cleanMethod) {
                cleanInfo = cleanMethod;
                setView();
            }
        });
        cleanModeDialog.show();
    }

    /**
     * Shows a confirm prompt. On confirm, a running or pinning robot only gets a toast. Otherwise
     * it opens the location-zone screen for the current map, or map id 1 when there is no current
     * device, with request code 1 so the reply lands in onActivityResult.
     */
    private void openLocationZone() {
        final TipsDialog tipsDialog = new TipsDialog(this);
        tipsDialog.setTitleRes(StringResources.a8_no_location_tips);
        tipsDialog.setLeftButton((String) null, (View.OnClickListener) null);
        tipsDialog.setRightButton(null, view -> {
            MapBean currentDevice = DeviceStore.getInstance().getCurrentDevice();
            int mapId = currentDevice != null ? currentDevice.getMapId() : 1;
            if (SweeperUtils.isRunningOrPinning(SweeperUtils.getSweeperApi(), deviceBean, true, true)) {
                showShortResource(StringResources.a8_end_clean_to_dock_tips_2);
                return;
            }
            IntentBuilder builder = IntentBuilder.create();
            builder.putMode(mapId);
            startActivityForResultSafely(1, DeviceLocationZoneActivity.class, builder.getBundle());
        });
        tipsDialog.show();
    }

    /**
     * The dialog is built once and reused. It is reloaded with loopDays on every open, so it
     * always starts from the current selection.
     */
    private void openLoop() {
        if (loopPicker == null) {
            loopPicker = new LoopDaysDialog(this);
            loopPicker.setCallback(new LoopDaysDialog.DaySelectListener() {
                @Override
                public void onDaysSelected(boolean[] selectedDays) {
                    loopDays = selectedDays;
                    setView();
                }
            });
        }
        loopPicker.setSelectedDays(loopDays);
        loopPicker.show();
    }

    private void openMode() {
        if (modePicker == null) {
            modePicker = new BottomListDialog<>(this);
            modePicker.setTitleRes(StringResources.a8_clean_mode);
            modePicker.setData(modes);
            modePicker.setItemClickListener(new BottomListDialog.ItemClickListener<Option>() {
                @Override
                public void onItemClick(int position, final Option option) {
                    // The check's code picks the path. 0 applies the option directly, but only if
                    // the device is online. 2 hands the option and current dps to toTimerNext with
                    // request code 1. 3 opens the location-zone prompt. Any other code does
                    // nothing.
                    DpTransferProvider.getDpTransferFor(deviceBean).checkTimerNext(option.getValue(), getContext(), new CodeListener() {
                        @Override
                        public void onCode(int code) {
                            if (code != 0) {
                                if (code != 2) {
                                    if (code == 3) {
                                        openLocationZone();
                                        return;
                                    }
                                    return;
                                }
                                DpTransferProvider.getDpTransferFor(deviceBean).toTimerNext(DeviceSchedulesSettingActivity.this, 1, option.getValue(), dps);
                            } else if (!deviceBean.isOnline()) {
                                showShortResource(StringResources.livi_device_offline);
                            } else {
                                mode = option;
                                // Switching mode replaces dps with that mode's defaults and drops
                                // earlier command edits; cleanInfo is kept separately and merged
                                // back at submit.
                                dps = DpTransferProvider.getDpTransferFor(deviceBean).getTimerDps(mode.getValue());
                                setView();
                            }
                        }
                    });
                }
            });
        }
        modePicker.setSelectedItem(mode);
        modePicker.show();
    }

    /**
     * The dialog is built once, reloaded with the current hour and minute on each open, and
     * dismissed as soon as a time is picked.
     */
    private void openTime() {
        if (timePicker == null) {
            timePicker = new TimeSelectDialog(this);
            timePicker.setTitle(getString(StringResources.a8_open_time));
            timePicker.setListener(new TimeSelectListener() {
                @Override
                public void onTimeSelected(ScheduleTime pickedTime) {
                    time = pickedTime;
                    setView();
                    timePicker.dismiss();
                }
            });
        }
        timePicker.setTime(time.getHour(), time.getMinute());
        timePicker.show();
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.device_activity_a8_schedules_setting;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is shared by the toTimerNext screen and the location-zone screen. The
        // result is applied only when it carries both the "Serializable" command map and the
        // "String" mode value, which is matched back against modes.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            HashMap<String, Object> cmd = (HashMap) data.getSerializableExtra("Serializable");
            String modeValue = data.getStringExtra("String");
            if (cmd != null && modeValue != null) {
                mode = Option.findByValue(modes, modeValue);
                dps = cmd;
                setView();
            }
        }
    }

    @Override
    public void initContent() {
        resetStatusBar();
        setTitleText(StringResources.a8_set_schedule);
        timers = getIntent().getParcelableArrayListExtra("timers");
        originalTimer = getIntent().getParcelableExtra("Parcelable");
        timeText = findViewById(ViewIds.tvTime);
        loopText = findViewById(ViewIds.tvLoop);
        modeText = findViewById(ViewIds.tvMode);
        cleanModeText = findViewById(ViewIds.tvCleanMode);
        notificationSwitch = findViewById(ViewIds.swichNotification);
        timeZoneLayout = findViewById(ViewIds.llTimeZone);
        divider = findViewById(ViewIds.line);
        timeZoneText = findViewById(ViewIds.tvTimeZone);
        modes = DpTransferProvider.getDpTransferFor(deviceBean).getTimerModes();
        // New timers default to 12:00, no repeat days, notification off and the first available
        // mode with its default dps.
        if (originalTimer == null) {
            time = new ScheduleTime();
            time.setHour(12);
            time.setMinute(0);
            loopDays = new boolean[7];
            Arrays.fill(loopDays, false);
            notificationSwitch.setOpen(false);
            mode = modes[0];
            dps = DpTransferProvider.getDpTransferFor(deviceBean).getTimerDps(mode.getValue());
        } else {
            time = ScheduleUtils.getDefault().readTime(originalTimer);
            loopDays = ScheduleUtils.getDefault().readRepeat(originalTimer);
            mode = Option.findByValue(modes, originalTimer.getModeValue());
            dps = originalTimer.getDps();
            // The saved levels are read into cleanInfo before the "103" entry is dropped from dps,
            // so submit re-adds a level command only when levels are still set.
            cleanInfo = SweeperUtils.getSweeperApi().getCleanInfo(dps);
            dps.remove("103");
            notificationSwitch.setOpen(originalTimer.isEnabled());
        }
        // The time-zone row and its divider appear only when the device's zone differs from the
        // default zone, and then show the device zone's name.
        TimeZoneItem defaultZone = TimeZoneManager.getInstance().getDefaultTimeZoneItem();
        TimeZoneItem deviceZone = TimeZoneManager.getInstance().getTimeZoneItem(deviceBean.getTimeZoneId());
        if (deviceZone.isSameZone(defaultZone)) {
            setVisibleOrGoneAll(false, timeZoneLayout, divider);
        } else {
            setVisibleOrGoneAll(true, timeZoneLayout, divider);
            timeZoneText.setText(deviceZone.getZoneName());
        }
        bindClickByIds(clickListener, this, Integer.valueOf(ViewIds.llTime), Integer.valueOf(ViewIds.llLoop), Integer.valueOf(ViewIds.llMode), Integer.valueOf(ViewIds.llCleanMode), Integer.valueOf(ViewIds.ivOK), notificationSwitch);
        // Runs after the views and all state fields are set, because setView reads every one of
        // them.
        setView();
        // clean mode settings need firmware 5.0.6 or later
        if (VersionComparator.compareVersions(DeviceStore.getInstance().getFirmwareVersion(), "5.0.6") < 0) {
            setVisibleOrGoneAll(false, findViewById(ViewIds.lineCleanMode), findViewById(ViewIds.llCleanMode));
        }
    }
}
