/*
 * Settings screen for one robot vacuum that shows switches, a do-not-disturb window, the area
 * unit, the carpet clean mode and the device name, and sends each change to the robot. initContent
 * finds the views and hides rows by firmware version, resource flags and robot style. Each device
 * change runs updateView, which reads RobotInfo from the sweeper API into the switches, the
 * startTime/endTime fields and the carpet mode row, then calls setView to draw the do-not-disturb
 * times. Toggles, pickers and dialogs build a Command and pass it to sendCommand, which shows
 * progress until the shared controlCallback answers.
 */
package com.dorsarel.lib.livi.a8.ui;

import android.view.View;
import android.widget.TextView;

import app.core.callback.ResultCallback;
import log.Logger;
import app.ui.listener.DebouncedClickListener;
import c.c.a.c.ui.text.TextLimiter;
import app.core.kit.device.R;
import app.bean.Command;
import app.bean.RobotInfo;
import app.bean.ScheduleTime;
import app.core.request.DeviceControlProvider;
import app.device.state.DeviceStore;
import app.timezone.TimeZoneManager;
import app.core.util.VersionComparator;
import app.ui.dialog.BottomListDialog;
import app.ui.dialog.InputDialog;
import app.ui.dialog.TimeSelectDialog;
import c.c.a.g.ui.schedule.ScheduleUtils;
import com.dorsarel.lib.livi.device.api.AreaUnit;
import com.dorsarel.lib.livi.device.api.RobotStatusFacade;
import com.dorsarel.lib.livi.device.api.SweeperUtils;
import com.dorsarel.lib.livi.a8.ui.cleanmode.CarpetModeDialog;
import com.dorsarel.lib.ty.device.ui.base.BaseDeviceActivity;
import com.dorsarel.lib.view.SwitchView;

public class DeviceVacuumSettingActivity extends BaseDeviceActivity {

    private TextView nameText;
    private SwitchView childLockSwitch;
    private SwitchView lightSwitch;
    private SwitchView disturbSwitch;
    private SwitchView yCleanModeSwitch;
    private TextView timeZoneText;
    private TextView areaUnitText;
    private SwitchView carpetSwitch;
    private View disturbLayout;
    private TextView startTimeText;
    private TextView endTimeText;
    private TextView carpetCleanModeText;
    private TextView carpetCleanModeTips;
    private SwitchView breakPointSwitch;

    /**
     * Bounds of the do-not-disturb window; they stay null until updateView parses them or the time
     * picker sets them, and both updateView and TimeSelectListener overwrite them.
     */
    private ScheduleTime startTime;
    private ScheduleTime endTime;

    private TimeSelectDialog timePickerDialog;
    private InputDialog renameDialog;
    private BottomListDialog<AreaUnit> areaUnitDialog;
    private CarpetModeDialog carpetCleanModeDialog;

    /**
     * Boxed Booleans used as lazy caches, where null means not yet computed; once set they hold
     * for the life of the activity, so a later firmware change is not reflected.
     */
    private Boolean isNewStyle;
    private Boolean isCarpetSupported;


    /**
     * Created on first use by showTimePicker and then reused each time the shared picker opens.
     */
    private TimeSelectListener startTimeListener;
    private TimeSelectListener endTimeListener;

    @Override
    public int getLayoutId() {
        return R.layout.device_activity_a8_vacuum_setting;
    }

    @Override
    public void initContent() {
        resetStatusBar();
        setTitleText(R.string.a8_vacuum_settings);
        nameText = findViewById(R.id.tvName);
        lightSwitch = findViewById(R.id.swichLight);
        carpetSwitch = findViewById(R.id.swichCarpet);
        breakPointSwitch = findViewById(R.id.swichBreakPoint);
        yCleanModeSwitch = findViewById(R.id.swichYCleanMode);
        childLockSwitch = findViewById(R.id.swichChildLock);
        timeZoneText = findViewById(R.id.tvTimeZone);
        disturbSwitch = findViewById(R.id.swichDisturb);
        disturbLayout = findViewById(R.id.llDisturb);
        startTimeText = findViewById(R.id.tvStartTime);
        endTimeText = findViewById(R.id.tvEndTime);
        areaUnitText = findViewById(R.id.tvAreaUnit);
        carpetCleanModeText = findViewById(R.id.tvCarpetCleanMode);
        carpetCleanModeTips = findViewById(R.id.tvCarpetCleanModeTips);
        // The time zone label is set only here; updateView does not refresh it, and tapping its
        // row does nothing.
        timeZoneText.setText(TimeZoneManager.getInstance().getTimeZoneItem(deviceBean.getTimeZoneId()).getZoneName());
        areaUnitText.setText(AreaUnit.getCurrent().toString());
        bindClickByIds(clickListener, this,
                R.id.llName,
                R.id.llTimeZone,
                R.id.llStartTime,
                R.id.llEndTime,
                R.id.llAreaUnit,
                lightSwitch,
                carpetSwitch,
                breakPointSwitch,
                yCleanModeSwitch,
                childLockSwitch,
                disturbSwitch,
                // Clean Mode
                R.id.llCarpetCleanMode);

        nameText.setText(deviceBean.getName());

        // A negative result means the device firmware is older than 2.0.2, so the child lock
        // switch, its label and its divider are hidden.
        if (VersionComparator.compareVersions(DeviceStore.getInstance().getFirmwareVersion(), "2.0.2") < 0) {
            // 隐藏儿童锁
            setVisibleOrGoneAll(false, findViewById(R.id.lineChildLock), findViewById(R.id.flChildLock), findViewById(R.id.tvChildLock));
        }
        // 是否显示重命名
        if (!getResources().getBoolean(R.bool.a8_show_setting_rename)) {
            setVisibleOrGoneAll(false, findViewById(R.id.llName));
        }

        // Style 1 or 2 hides the Y-clean row; style 2 also makes both carpet support checks below
        // return false.
        int style = getResources().getInteger(R.integer.a8_robot_style);

        // style 1、2 不显示Y型清扫
        if (style == 1 || style == 2) {
            setVisibleOrGoneAll(false, findViewById(R.id.lineYCleanMode), findViewById(R.id.flYCleanMode), findViewById(R.id.tvYCleanMode));
        }

        // 是否显示地毯增压
        boolean isAreaUnitSupported = isAreaUnitSupported();
        // 是否显示清洁模式
        boolean isCarpetSupported = isCarpetCleanModeSupported();

        // 如果两者有一个不显示，则将该条目的底线隐藏
        if (!isAreaUnitSupported || !isCarpetSupported) {
            setVisibleOrGoneAll(false, findViewById(R.id.lineCarpetCleanMode));
        }

        if (!isAreaUnitSupported && !isCarpetSupported) {
            // 隐藏清洁模式
            setVisibleOrGoneAll(false, findViewById(R.id.llCarpetCleanMode), findViewById(R.id.tvCarpetCleanModeTips));
            // 隐藏地毯增压
            setVisibleOrGoneAll(false, findViewById(R.id.flCarpet), findViewById(R.id.tvCarpetTips), findViewById(R.id.lineCarpet));
        } else if (!isAreaUnitSupported) {
            // 隐藏地毯增压
            setVisibleOrGoneAll(false, findViewById(R.id.flCarpet), findViewById(R.id.tvCarpetTips));
        } else if (!isCarpetSupported) {
            // 隐藏清洁模式
            setVisibleOrGoneAll(false, findViewById(R.id.llCarpetCleanMode), findViewById(R.id.tvCarpetCleanModeTips));
        }

        TextView breakPointText = findViewById(R.id.tvBreakPoint);
        TextView breakPointTips = findViewById(R.id.tvBreakPointTips);
        TextView disturbTipsText = findViewById(R.id.tvDisturbTips);
        // The break point title, its tip and the do-not-disturb tip come from the current robot
        // status rather than from string resources.
        breakPointText.setText(RobotStatusFacade.getRobotStatus().getTipTexts().getBreakPointTitle());
        breakPointTips.setText(RobotStatusFacade.getRobotStatus().getTipTexts().getBreakPointTip());
        disturbTipsText.setText(RobotStatusFacade.getRobotStatus().getTipTexts().getDndTip());
    }

    @Override
    public void onDeviceChanged() {
        // updateView uses the view fields assigned in initContent, so it expects initContent to
        // have run already.
        super.onDeviceChanged();
        updateView();
    }

    /**
     * 地毯增压是否显示
     */
    private boolean isAreaUnitSupported() {
        if (isNewStyle == null) {
            isNewStyle = RobotStatusFacade.getRobotStatus().isDefaultMode();
            isNewStyle &= getResources().getInteger(R.integer.a8_robot_style) != 2;
        }
        return isNewStyle;
    }

    /**
     * 是否显示清洁模式
     */
    private boolean isCarpetCleanModeSupported() {
        if (isCarpetSupported == null) {
            isCarpetSupported = RobotStatusFacade.getRobotStatus().isDefaultMode();
            isCarpetSupported &= getResources().getInteger(R.integer.a8_robot_style) != 2;
            isCarpetSupported &= VersionComparator.compareVersions(DeviceStore.getInstance().getFirmwareVersion(), "4.8.6") >= 0;
            isCarpetSupported &= getResources().getInteger(R.integer.func_version) >0;
        }
        return isCarpetSupported;
    }

    /**
     * Pushes the latest reported RobotInfo into every switch, overwriting any state a tap set
     * optimistically, and then re-parses the do-not-disturb window.
     */
    public void updateView() {
        Logger.debug("updateView");
        RobotInfo info = SweeperUtils.getSweeperApi().getRobotInfo(deviceBean);
        lightSwitch.setOpen(info.isLightOn());
        carpetSwitch.setOpen(info.isCarpetBoostOn());
        breakPointSwitch.setOpen(info.isBreakPointOn());
        yCleanModeSwitch.setOpen(info.isYCleanModeOn());
        childLockSwitch.setOpen(info.isChildLockOn());
        disturbSwitch.setOpen(info.isDisturbOn());

        // 11:00#23:00
        try {
            // The expected format is "start#end", for example "11:00#23:00", giving time[0] =
            // "11:00". A null string or a missing '#' throws, and the catch keeps the previous
            // values. If only the end fails to parse, startTime is already updated while endTime
            // keeps its old value.
            String[] time = info.getDisturbTime().split("#");
            startTime = ScheduleUtils.getDefault().parseTime(time[0]);
            endTime = ScheduleUtils.getDefault().parseTime(time[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 清洁模式
        if (isCarpetCleanModeSupported()) {
            Integer mode = info.getCarpetCleanMode();
            if (mode == null) {
                setVisibleOrGoneAll(false, findViewById(R.id.llCarpetCleanMode), findViewById(R.id.tvCarpetCleanModeTips), findViewById(R.id.lineCarpetCleanMode));
            } else {
                setVisibleOrGoneAll(true, findViewById(R.id.llCarpetCleanMode), findViewById(R.id.tvCarpetCleanModeTips));
                CarpetModeDialog.ModeItem item = CarpetModeDialog.findModeById(mode);
                if (item != null) {
                    carpetCleanModeText.setText(item.getNameRes());
                    carpetCleanModeTips.setText(item.getTipsRes());
                } else {
                    carpetCleanModeText.setText("");
                    carpetCleanModeTips.setText("");
                }
            }
        }
        // Runs last so the do-not-disturb row reflects both the new switch state and the freshly
        // parsed times.
        setView();
    }

    /**
     * Each toggle flips its switch in the UI first, then compares the new value with the reported
     * RobotInfo and sends a command only when they differ. A tap that returns a switch to the
     * device's state therefore sends nothing.
     */
    private DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            int id = v.getId();
            if (id == R.id.llName) {
                showRenameDialog();// 名称
            } else if (id == R.id.llTimeZone) {
                // 点击时区不做处理
            } else if (id == R.id.llStartTime) {
                showTimePicker(0);
            } else if (id == R.id.llEndTime) {
                showTimePicker(1);
            } else if (id == R.id.llAreaUnit) {
                showAreaUnitDialog();
            } else if (id == R.id.swichLight) {
                boolean open = !lightSwitch.isOpen();
                lightSwitch.setOpen(open);
                if (open != SweeperUtils.getSweeperApi().getRobotInfo(deviceBean).isLightOn()) {
                    sendCommand(SweeperUtils.getSweeperApi().ledSwitch(open));
                }
            } else if (id == R.id.swichCarpet) {
                boolean open = !carpetSwitch.isOpen();
                carpetSwitch.setOpen(open);
                if (open != SweeperUtils.getSweeperApi().getRobotInfo(deviceBean).isCarpetBoostOn()) {
                    sendCommand(SweeperUtils.getSweeperApi().carpetBostSw(open));
                }
            } else if (id == R.id.swichBreakPoint) {
                boolean open = !breakPointSwitch.isOpen();
                breakPointSwitch.setOpen(open);
                if (open != SweeperUtils.getSweeperApi().getRobotInfo(deviceBean).isBreakPointOn()) {
                    sendCommand(SweeperUtils.getSweeperApi().breakPoint(open));
                }
            } else if (id == R.id.swichYCleanMode) {
                boolean open = !yCleanModeSwitch.isOpen();
                yCleanModeSwitch.setOpen(open);
                if (open != SweeperUtils.getSweeperApi().getRobotInfo(deviceBean).isYCleanModeOn()) {
                    sendCommand(SweeperUtils.getSweeperApi().yCleanMode(open));
                }
            } else if (id == R.id.swichChildLock) {
                boolean open = !childLockSwitch.isOpen();
                childLockSwitch.setOpen(open);
                if (open != SweeperUtils.getSweeperApi().getRobotInfo(deviceBean).isChildLockOn()) {
                    sendCommand(SweeperUtils.getSweeperApi().childLockSwitch(open));
                }
            } else if (id == R.id.swichDisturb) {
                boolean open = !disturbSwitch.isOpen();
                disturbSwitch.setOpen(open);
                if (open != SweeperUtils.getSweeperApi().getRobotInfo(deviceBean).isDisturbOn()) {
                    sendCommand(SweeperUtils.getSweeperApi().disturbMode(open));
                }
                // Do-not-disturb is the only toggle that affects another row, so the time layout
                // is shown or hidden at once, before the device confirms.
                setView();
            } else if (id == R.id.llCarpetCleanMode) {
                // 清洁模式
                showCarpetCleanModeDialog();
            }
        }
    };

    /**
     * Shows the time row only while the do-not-disturb switch is on. When the two toDate values
     * put the start after the end, as a 23:00 start and 07:00 end would if both fall on the same
     * day, the end label gets the next-day prefix.
     */
    private void setView() {
        if (disturbSwitch.isOpen()) {
            disturbLayout.setVisibility(View.VISIBLE);
            if (startTime != null && endTime != null) {
                startTimeText.setText(startTime.format("HH:mm"));
                String et = endTime.format("HH:mm");
                long timeStart = startTime.toDate().getTime();
                long timeEnd = endTime.toDate().getTime();
                if (timeStart > timeEnd) {
                    et = getString(R.string.a8_next_day) + " " + et;
                }
                endTimeText.setText(et);
            } else {
                startTimeText.setText("");
                endTimeText.setText("");
            }
        } else {
            disturbLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 展示面积单位设置
     */
    private void showAreaUnitDialog() {
        // Built once. Picking a unit updates the label at once and stores the unit type through
        // DeviceStore; no command is sent to the robot.
        if (areaUnitDialog == null) {
            areaUnitDialog = new BottomListDialog<>(this);
            areaUnitDialog.setTitle(getString(R.string.a8_unit_of_area));
            areaUnitDialog.setData(AreaUnit.getUnits());
            areaUnitDialog.setItemClickListener(new BottomListDialog.ItemClickListener<AreaUnit>() {
                @Override
                public void onItemClick(int position, AreaUnit areaUnit) {
                    areaUnitText.setText(areaUnit.toString());
                    DeviceStore.getInstance().setDeviceVersion(areaUnit.getUnitType());
                }
            });
        }
        // The selection is reset to the current unit each time the dialog opens.
        areaUnitDialog.setSelectedItem(AreaUnit.getCurrent());
        areaUnitDialog.show();
    }

    /**
     * 显示清洁模式
     */
    private void showCarpetCleanModeDialog() {
        RobotInfo info = SweeperUtils.getSweeperApi().getRobotInfo(deviceBean);
        if (info.getCarpetCleanMode() == null) {
            return;
        }

        if (carpetCleanModeDialog == null) {
            carpetCleanModeDialog = new CarpetModeDialog(this);
        }
        carpetCleanModeDialog.setSelectedItem(CarpetModeDialog.findModeById(info.getCarpetCleanMode()));
        carpetCleanModeDialog.setItemClickListener(new BottomListDialog.ItemClickListener<CarpetModeDialog.ModeItem>() {
            @Override
            public void onItemClick(int position, CarpetModeDialog.ModeItem modeItem) {
                if (SweeperUtils.getSweeperApi().getRobotInfo(deviceBean).getCarpetCleanMode() != modeItem.getId()) {
                    sendCommand(SweeperUtils.getSweeperApi().carpetCleanMode(modeItem.getId()));
                }
            }
        });
        carpetCleanModeDialog.show();
    }

    /**
     * 设备重命名
     */
    private void showRenameDialog() {
        if (renameDialog == null) {
            renameDialog = new InputDialog(this, new InputDialog.OnConfirmListener() {
                @Override
                public void onConfirm(InputDialog dialog, String name) {
                    dialog.dismiss();
                    renameDevice(name);
                }
            });
            TextLimiter.getInstance().addMaxLengthWatcher(renameDialog.getEditText(), 20);
        }
        renameDialog.getTitleView().setText(R.string.livi_device_name);
        renameDialog.getEditText().setText(nameText.getText().toString());
        renameDialog.show();
    }

    /**
     * The label changes only when the result is Boolean TRUE; null or false keeps the old name.
     * Every result dismisses the dialogs.
     */
    private void renameDevice(final String name) {
        addRequest(DeviceControlProvider.getDeviceControlApiWith(this).renameDevice(name, new ResultCallback<Boolean>() {
            @Override
            public void onResult(int code, String msg, Boolean data) {
                dismissAllDialogs();
                if (data != null && data) {
                    nameText.setText(name);
                }
            }
        }));
    }

    /**
     * A type of 0 edits the start and 1 edits the end; any other value returns without showing. An
     * unknown time presets the picker to 0:00. A single dialog is shared, and its title, time and
     * listener are swapped on each open.
     */
    private void showTimePicker(int type) {
        if (timePickerDialog == null) {
            timePickerDialog = new TimeSelectDialog(this);
        }
        TimeSelectListener listener;
        int h, m;
        h = m = 0;
        if (type == 0) {
            timePickerDialog.setTitle(getString(R.string.a8_open_time));
            if (startTime != null) {
                h = startTime.getHour();
                m = startTime.getMinute();
            }
            timePickerDialog.setTime(h, m);
            if (startTimeListener == null) {
                startTimeListener = new TimeSelectListener(0);
            }
            listener = startTimeListener;
        } else if (type == 1) {
            timePickerDialog.setTitle(getString(R.string.a8_end_time));
            if (endTime != null) {
                h = endTime.getHour();
                m = endTime.getMinute();
            }
            timePickerDialog.setTime(h, m);
            if (endTimeListener == null) {
                endTimeListener = new TimeSelectListener(1);
            }
            listener = endTimeListener;
        } else {
            return;
        }
        timePickerDialog.setListener(listener);
        timePickerDialog.show();
    }

    /**
     * The index, 0 or 1, selects which field a pick replaces. The pick is stored before the
     * equality check, so when start equals end the field already holds the new value. In that case
     * a toast appears, the dialog stays open and nothing is sent.
     */
    private class TimeSelectListener implements app.device.dialog.wheel.TimeSelectListener {
        int index;

        public TimeSelectListener(int index) {
            this.index = index;
        }

        @Override
        public void onTimeSelected(ScheduleTime time) {
            if (index == 0) {
                startTime = time;
            } else if (index == 1) {
                endTime = time;
            }
            if (startTime != null && endTime != null) {
                if (startTime.toDate().getTime() == endTime.toDate().getTime()) {
                    showShortResource(R.string.a8_start_time_equals_end_time_tips);
                    return;
                }
            }
            timePickerDialog.dismiss();
            sendDisturbTime();
        }
    }

    /**
     * 打扰时间
     */
    private void sendDisturbTime() {
        if (startTime == null) {
            startTime = new ScheduleTime();
        }
        if (endTime == null) {
            endTime = new ScheduleTime();
        }
        String text = startTime.format("HH:mm") + "#" + endTime.format("HH:mm");
        sendCommand(SweeperUtils.getSweeperApi().disturbTime(text));
    }

    /**
     * All commands share controlCallback, which only dismisses progress and logs. Nothing rolls a
     * switch back on failure, so switches stay as tapped until the next updateView.
     */
    private void sendCommand(Command command) {
        createDialogWithCallback(false, DeviceControlProvider.getDeviceControlApiWith(this).deviceControl(command, true, controlCallback));
    }

    private ResultCallback<Boolean> controlCallback = new ResultCallback<Boolean>() {
        @Override
        public void onResult(int code, String msg, Boolean data) {
            dismissProgress(false);
            Logger.info("controlCallback code:", code, ", tips:", msg, ", b:", data);
        }
    };

}
