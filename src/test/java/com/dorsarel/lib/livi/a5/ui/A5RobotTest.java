/*
 * Robolectric tests that drive the A5 robot screens against the device state held by StubState.
 * Each test starts with openRobot: it registers a user, opens the main screen, adds a device with
 * reported data points, and taps its row. Helpers then check each started intent's target and open
 * it, give pump the condition to wait on, and read the device's data points through reflection.
 * The tests assert both what the screens show and what the device state received. tearDown calls
 * AppState.reset after each test.
 */
package com.dorsarel.lib.livi.a5.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import com.dorsarel.lib.livi.a5.ui.view.A5RemoteView;
import com.dorsarel.lib.ty.device.ui.DeviceFirmwareUpdateActivity;
import com.dorsarel.lib.ty.device.ui.DeviceSchedulesListActivity;
import com.dorsarel.lib.ty.device.ui.DeviceSchedulesSettingActivity;
import com.dorsarel.smart.ui.Main2Activity;
import com.szlgzndz.app.cleannow.AppState;
import com.szlgzndz.app.cleannow.R;
import com.tuya.smart.stub.StubState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static com.szlgzndz.app.cleannow.Flow.back;
import static com.szlgzndz.app.cleannow.Flow.next;
import static com.szlgzndz.app.cleannow.Flow.open;
import static com.szlgzndz.app.cleannow.Flow.pump;
import static com.szlgzndz.app.cleannow.Flow.sleep;
import static com.szlgzndz.app.cleannow.Flow.tap;
import static com.szlgzndz.app.cleannow.Flow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The A5 robot's screens, opened from the main list: state, commands, settings, records, device settings, schedules, remote. */
@RunWith(RobolectricTestRunner.class)
public class A5RobotTest {

    /**
     * The one device id used to add the device, report its state and look up its data points in
     * every test.
     */
    private static final String DEV = "a5dev";

    @After
    public void tearDown() throws Exception {
        AppState.reset();
    }

    /** Signs in, adds an A5 whose state the robot reports, taps it in the main list and opens the robot screen started. */
    private static DeviceA5RobotActivity openRobot() {
        // Runs with no extra step on the cloud's side.
        return openRobot(() -> { });
    }

    /** The same, with a step on the cloud's side once the robot has joined. */
    private static DeviceA5RobotActivity openRobot(Runnable joined) {
        com.szlgzndz.app.cleannow.Flow.register("ann@example.com");
        Main2Activity main = open(Main2Activity.class, new Intent());
        // The device is added to the first home id, so the test waits until a home exists.
        pump(() -> !StubState.get().homeIds().isEmpty());
        StubState.get().addDevice(StubState.get().homeIds().get(0), DEV, "Hall", "pid_a5_gyro");
        // Later assertions depend on these values; for example, key 18 at 70 shows as 70% filter
        // in the clean settings, and a report of 100 there later shows 100%.
        StubState.get().reportDps(DEV, "{\"1\":true,\"2\":false,\"3\":\"standby\",\"5\":\"standby\",\"6\":80,\"8\":12,\"9\":30,\"14\":\"normal\",\"16\":90,\"17\":80,\"18\":70,\"19\":\"000010\",\"20\":\"low\",\"21\":60}");
        // Runs after the device and its state exist but before any screen opens, so offers such as
        // new firmware are in place when the screens query them.
        joined.run();
        RecyclerView grid = main.findViewById(R.id.mRecyclerView);
        // Rows appear only after a layout pass, so every poll lays out the grid until the single
        // device row is there.
        pump(() -> layout(grid).getChildCount() == 1);
        click(grid.getChildAt(0));
        // Robolectric records started activities instead of launching them; the intent's target is
        // checked and the activity is then opened by hand.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(DeviceA5RobotActivity.class.getName(), started.getComponent().getClassName());
        DeviceA5RobotActivity robot = open(DeviceA5RobotActivity.class, started);
        // The screen counts as ready once the reported state has been rendered.
        pump(() -> text(robot, R.id.tvPower).equals("80"));
        return robot;
    }

    private static <V extends View> V layout(V v) {
        // A fixed 1080 x 1920 measure and layout makes RecyclerView and ListView create their
        // child views, which stay absent without a layout pass in these tests.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
        return v;
    }

    /** The op button with this label (power, clean modes, manual, settings). */
    private static View opButton(DeviceA5RobotActivity robot, String label) {
        // Matches by label text among the laid-out children; a missing label fails with an
        // AssertionError instead of returning null.
        RecyclerView rv = layout((RecyclerView) robot.findViewById(R.id.rv));
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (((TextView) rv.getChildAt(i).findViewById(R.id.tvName)).getText().toString().equals(label)) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError("no op button " + label);
    }

    /** A tap on a view (the app drops taps within 400 ms of the last one). */
    private static void click(View v) {
        // 410 ms clears the window by 10 ms, so consecutive click calls each count.
        sleep(410);
        v.performClick();
    }

    private static Object dp(String id) {
        return dps().get(id);
    }

    private static java.util.Map<String, Object> dps() {
        try {
            // device(String) is private on StubState, so it and the record's private dps field are
            // reached by reflection. Any reflection failure turns into IllegalStateException.
            java.lang.reflect.Method m = StubState.class.getDeclaredMethod("device", String.class);
            m.setAccessible(true);
            Object d = m.invoke(StubState.get(), DEV);
            java.lang.reflect.Field f = d.getClass().getDeclaredField("dps");
            f.setAccessible(true);
            return (java.util.Map<String, Object>) f.get(d);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <T extends Activity> T follow(Activity from, Class<T> c) {
        // Each started intent is taken only once, so follow calls must come in the order the
        // screens started activities.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return open(c, i);
    }

    @Test
    public void mainListOpensTheRobotScreenWithItsReportedState() {
        DeviceA5RobotActivity robot = openRobot();
        assertEquals("Hall", text(robot, R.id.tvTitle));
        assertEquals(robot.getString(R.string.a5_dp_status_standby), text(robot, R.id.tvStatus));
        assertEquals("12", text(robot, R.id.tvCleanTime));
        assertEquals("30", text(robot, R.id.tvCleanArea));
        // tvSleep stays gone while key 1 is reported true; the power test shows it appearing once
        // key 1 becomes false.
        assertEquals(View.GONE, robot.findViewById(R.id.tvSleep).getVisibility());
    }

    @Test
    public void dockAndPowerCommandsChangeTheStateShown() {
        DeviceA5RobotActivity robot = openRobot();
        View dock = opButton(robot, robot.getString(R.string.a5_dp_mode_chargego));
        click(dock);
        // The dock command writes "chargego" to key 3 and selects the button's label; the status
        // text changes only after the robot reports key 5.
        pump(() -> "chargego".equals(dp("3")) && opButton(robot, robot.getString(R.string.a5_dp_mode_chargego)).findViewById(R.id.tvName).isSelected());
        // Simulates the robot's own report, which the status text then follows.
        StubState.get().reportDps(DEV, "{\"5\":\"goto_charge\"}");
        pump(() -> text(robot, R.id.tvStatus).equals(robot.getString(R.string.a5_dp_status_goto_charge)));
        assertEquals(robot.getString(R.string.a5_dp_status_goto_charge), text(robot, R.id.tvStatus));
        // The power switch writes false to key 1, which makes tvSleep visible.
        click(opButton(robot, robot.getString(R.string.a5_dp_switch)));
        pump(() -> robot.findViewById(R.id.tvSleep).getVisibility() == View.VISIBLE);
        assertEquals(false, dp("1"));
        assertEquals(View.VISIBLE, robot.findViewById(R.id.tvSleep).getVisibility());
    }
    /** Clicks row `index` of the list in the dialog shown last. */
    private static void pickInLastDialog(int index) {
        // The list's rows exist only after layout, and performItemClick needs a real child view.
        ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        layout(list);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(350)); // the dialog takes taps 300 ms after it shows
        list.performItemClick(list.getChildAt(index), index, index);
        pump(() -> true);
    }

    private static <V extends View> V find(View root, Class<V> type) {
        // Depth-first, root included: returns the first view of the type, or null when the tree
        // holds none.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                V v = find(((android.view.ViewGroup) root).getChildAt(i), type);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    private static DeviceA5CleanSettingActivity openCleanSettings(DeviceA5RobotActivity robot) {
        click(opButton(robot, robot.getString(R.string.a5_setting)));
        return follow(robot, DeviceA5CleanSettingActivity.class);
    }

    @Test
    public void cleanSettingsShowTheRobotsValuesAndSendThePickedSuction() {
        // The expected labels come from the initial report: suction normal, water low, filter 70%.
        DeviceA5CleanSettingActivity settings = openCleanSettings(openRobot());
        assertEquals(settings.getString(R.string.a5_dp_suction_normal), text(settings, R.id.tvSuction));
        assertEquals(settings.getString(R.string.a5_dp_water_control_low), text(settings, R.id.tvWater));
        assertEquals("70%", text(settings, R.id.tvFilter));
        tap(settings, R.id.llSuction);
        // Row 3 of the suction list is strong, which is written to key 14.
        pickInLastDialog(3);
        pump(() -> "strong".equals(dp("14")) && text(settings, R.id.tvSuction).equals(settings.getString(R.string.a5_dp_suction_strong)));
        assertEquals(settings.getString(R.string.a5_dp_suction_strong), text(settings, R.id.tvSuction));
        tap(settings, R.id.llFilter);
        // btn2 confirms the reset, which writes true to key 12; the percentage changes only after
        // the robot reports key 18.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn2).performClick();
        pump(() -> Boolean.TRUE.equals(dp("12")));
        StubState.get().reportDps(DEV, "{\"18\":100}"); // the robot's answer to the filter reset
        pump(() -> text(settings, R.id.tvFilter).equals("100%"));
        assertEquals("100%", text(settings, R.id.tvFilter));
    }

    @Test
    public void cleanRecordsListTheRobotsRecordsAndOpenTheirDetails() {
        DeviceA5RobotActivity robot = openRobot();
        // Records as time, area: 25, 40 and then 7, 9. The list puts the record added last at the
        // top, so row 0 shows time 7 and row 1 shows area 40.
        StubState.get().addCleanRecord(DEV, 25, 40, Arrays.asList("010102020102"));
        StubState.get().addCleanRecord(DEV, 7, 9, Arrays.asList("030302"));
        DeviceA5CleanSettingActivity settings = openCleanSettings(robot);
        tap(settings, R.id.tvCleaningHistory);
        DeviceA5CleanRecordActivity records = follow(settings, DeviceA5CleanRecordActivity.class);
        ListView list = records.findViewById(R.id.mListView);
        // Both the adapter count and the laid-out children are needed before any row can be read.
        pump(() -> list.getAdapter().getCount() >= 2 && layout(list).getChildCount() >= 2);
        assertEquals("7", ((TextView) list.getChildAt(0).findViewById(R.id.tvCleanTime)).getText().toString());
        assertEquals("40", ((TextView) list.getChildAt(1).findViewById(R.id.tvCleanArea)).getText().toString());
        // Row 1 opens the details of the 25, 40 record.
        click(list.getChildAt(1).findViewById(R.id.llRoot));
        DeviceA5CleanRecordDetailsActivity details = follow(records, DeviceA5CleanRecordDetailsActivity.class);
        assertEquals("25", text(details, R.id.tvCleanTime));
        assertEquals("40", text(details, R.id.tvCleanArea));
        // Only the date's yyyy-MM-dd shape is checked, since the value itself varies.
        assertTrue(text(details, R.id.tvDate).matches("\\d{4}-\\d{2}-\\d{2}"));
    }

    @Test
    public void deviceSettingsRenameAndOpenShareInfoAndFirmware() {
        DeviceA5RobotActivity robot = openRobot();
        tap(robot, R.id.ivMore);
        DeviceA5DeviceSettingActivity settings = follow(robot, DeviceA5DeviceSettingActivity.class);
        assertEquals("Hall", text(settings, R.id.tvName));
        tap(settings, R.id.llDeviceinfo);
        // The device info row opens a rename dialog; its et field takes the new name and btn2
        // confirms.
        Dialog rename = ShadowDialog.getLatestDialog();
        ((TextView) rename.findViewById(R.id.et)).setText("Lounge");
        rename.findViewById(R.id.btn2).performClick();
        pump(() -> text(settings, R.id.tvName).equals("Lounge"));
        assertEquals("Lounge", text(settings, R.id.tvName));
        tap(settings, R.id.tvInfo);
        // tvInfo shows a dialog rather than starting a screen.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(settings.getString(R.string.share_device), text(settings, R.id.tvDeviceSharing));
        tap(settings, R.id.tvDeviceSharing);
        // Only the target class name's suffix is checked; the share screen itself is not opened.
        assertTrue(shadowOf(settings).getNextStartedActivity().getComponent().getClassName().endsWith("DeviceShareInfoActivity"));
        tap(settings, R.id.tvFirmwareUpdate);
        DeviceFirmwareUpdateActivity firmware = follow(settings, DeviceFirmwareUpdateActivity.class);
        assertEquals(firmware.getString(R.string.a8_check_for_firmware_update), text(firmware, R.id.tvTitle));
    }

    @Test
    public void removingTheDeviceInItsSettingsClosesTheRobotScreen() throws Exception {
        DeviceA5RobotActivity robot = openRobot();
        tap(robot, R.id.ivMore);
        // IntentForResult keeps the request code, which back uses to return the settings screen's
        // result to the robot screen.
        IntentForResult toSettings = next(robot);
        DeviceA5DeviceSettingActivity settings = open(DeviceA5DeviceSettingActivity.class, toSettings.intent);
        tap(settings, R.id.tvDeleteDevice);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn2).performClick();
        pump(settings::isFinishing);
        back(settings, toSettings, robot);
        // The removal result makes the robot screen finish as well.
        assertTrue(robot.isFinishing());
        java.lang.reflect.Method device = StubState.class.getDeclaredMethod("device", String.class);
        device.setAccessible(true);
        // A null from device shows the device is gone from StubState.
        assertEquals(null, device.invoke(StubState.get(), DEV));
    }

    @Test
    public void offeredFirmwareIsShownAndInstalled() {
        // Version 2.0.1 with its notes is offered before the screens open.
        DeviceA5RobotActivity robot = openRobot(() -> StubState.get().offerFirmware(DEV, 9, "2.0.1", "Quieter fan"));
        tap(robot, R.id.ivMore);
        DeviceA5DeviceSettingActivity settings = follow(robot, DeviceA5DeviceSettingActivity.class);
        tap(settings, R.id.tvFirmwareUpdate);
        DeviceFirmwareUpdateActivity firmware = follow(settings, DeviceFirmwareUpdateActivity.class);
        assertTrue(text(firmware, R.id.tvNewVersion).endsWith(" 2.0.1"));
        assertEquals("Quieter fan", text(firmware, R.id.tvTips));
        tap(firmware, R.id.tvUpdate);
        TextView progress = find(firmware.findViewById(R.id.progUpdate), TextView.class);
        // The progress text is the upgrading label plus a percentage; the test waits first for 1%,
        // then for the success label.
        pump(() -> progress.getText().toString().endsWith("1%"));
        assertEquals(firmware.getString(R.string.a8_upgrading) + "1%", progress.getText().toString());
        pump(() -> progress.getText().toString().equals(firmware.getString(R.string.a8_upgrade_success)));
        assertEquals(firmware.getString(R.string.a8_upgrade_success), progress.getText().toString());
        java.util.List<com.tuya.smart.android.device.bean.UpgradeInfoBean> info = new java.util.ArrayList<>();
        // The assertions read info right after this call, so they rely on the callback having run
        // before getOtaInfo returns.
        new com.tuya.smart.stub.StubOta(DEV).getOtaInfo(new com.tuya.smart.sdk.api.IGetOtaInfoCallback() {
            public void onSuccess(java.util.List<com.tuya.smart.android.device.bean.UpgradeInfoBean> list) { info.addAll(list); }
            public void onFailure(String code, String error) { }
        });
        // After the install, 2.0.1 is reported as the current version, with upgrade status 0.
        assertEquals("2.0.1", info.get(0).getCurrentVersion());
        assertEquals(0, info.get(0).getUpgradeStatus());
    }

    @Test
    public void schedulesAreAddedAndEdited() {
        DeviceA5CleanSettingActivity settings = openCleanSettings(openRobot());
        tap(settings, R.id.tvSchedules);
        DeviceSchedulesListActivity list = follow(settings, DeviceSchedulesListActivity.class);
        ListView rows = list.findViewById(R.id.mListView);
        // The empty state is shown before any schedule has been added.
        pump(() -> list.findViewById(R.id.llNoData).getVisibility() == View.VISIBLE);
        tap(list, R.id.ivAdd);
        IntentForResult toAdd = next(list);
        DeviceSchedulesSettingActivity add = open(DeviceSchedulesSettingActivity.class, toAdd.intent);
        // A new schedule starts at 12:00.
        assertEquals("12:00", text(add, R.id.tvTime));
        tap(add, R.id.llMode);
        // Row 0 of the mode list is smart.
        pickInLastDialog(0);
        assertEquals(add.getString(R.string.a5_dp_mode_smart), text(add, R.id.tvMode));
        tap(add, R.id.ivOK);
        pump(add::isFinishing);
        // back delivers the add screen's result to the list, which then shows one row.
        back(add, toAdd, list);
        pump(() -> rows.getAdapter().getCount() == 1 && layout(rows).getChildCount() == 1);
        assertEquals("12:00", ((TextView) rows.getChildAt(0).findViewById(R.id.tvTime)).getText().toString());
        click(rows.getChildAt(0).findViewById(R.id.rlRoot));
        IntentForResult toEdit = next(list);
        DeviceSchedulesSettingActivity edit = open(DeviceSchedulesSettingActivity.class, toEdit.intent);
        assertEquals(edit.getString(R.string.a5_dp_mode_smart), text(edit, R.id.tvMode));
        // Toggling notification and saving edits the same schedule, so the count stays at 1.
        tap(edit, R.id.swichNotification);
        tap(edit, R.id.ivOK);
        pump(edit::isFinishing);
        back(edit, toEdit, list);
        pump(() -> rows.getAdapter().getCount() == 1);
        assertEquals(1, rows.getAdapter().getCount());
    }

    /** In the repeat dialog shown last: "custom", then the given rows of the week list (0 = Sunday), then OK. */
    public static void pickCustomDays(int... days) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Child 4 of llOperationGroup is the custom option, which brings up the seven-row week
        // list; btn2 then confirms the chosen days.
        click(((android.view.ViewGroup) dialog.findViewById(R.id.llOperationGroup)).getChildAt(4));
        RecyclerView weeks = layout((RecyclerView) dialog.findViewById(R.id.rvDays));
        assertEquals(7, weeks.getChildCount());
        for (int d : days) {
            click(weeks.getChildAt(d));
        }
        click(dialog.findViewById(R.id.btn2));
    }

    @Test
    public void scheduleRepeatsOnTheCustomDaysPicked() {
        DeviceA5CleanSettingActivity settings = openCleanSettings(openRobot());
        tap(settings, R.id.tvSchedules);
        DeviceSchedulesListActivity list = follow(settings, DeviceSchedulesListActivity.class);
        pump(() -> list.findViewById(R.id.llNoData).getVisibility() == View.VISIBLE);
        tap(list, R.id.ivAdd);
        IntentForResult toAdd = next(list);
        DeviceSchedulesSettingActivity add = open(DeviceSchedulesSettingActivity.class, toAdd.intent);
        tap(add, R.id.llLoop);
        pickCustomDays(1, 3, 6);
        // The picked day names are joined in week order, separated by commas.
        assertEquals("Monday,Wednesday,Saturday", text(add, R.id.tvLoop));
        tap(add, R.id.ivOK);
        pump(add::isFinishing);
        java.util.List<app.bean.ScheduleItem> timers = new java.util.ArrayList<>();
        app.core.request.DeviceApiProvider.getDeviceApi().getTimerList(DEV, (code, msg, task) -> timers.addAll(task.getItems()));
        pump(() -> !timers.isEmpty());
        // Loops is a seven-character, Sunday-first flag string: days 1, 3 and 6 give 0101001.
        assertEquals("0101001", timers.get(0).getLoops());
    }

    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // A single-pointer event with down time and event time both set to now and meta state 0,
        // in the pad's own coordinates.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Test
    public void remoteControlDrivesAndStartsTheRobot() {
        DeviceA5RobotActivity robot = openRobot();
        click(opButton(robot, robot.getString(R.string.a5_manual)));
        Dialog remote = ShadowDialog.getLatestDialog();
        A5RemoteView pad = remote.findViewById(R.id.remoteView);
        pump(() -> pad.getWidth() > 0);
        // The horizontal centre at 10% of the height is a point near the top of the pad, which
        // drives forward.
        float c = pad.getWidth() / 2f, top = pad.getHeight() * 0.1f;
        touch(pad, MotionEvent.ACTION_DOWN, c, top);
        pump(() -> "forward".equals(dp("4")));
        assertEquals("forward", dp("4"));
        // Lifting the finger writes stop to key 4.
        touch(pad, MotionEvent.ACTION_UP, c, top);
        pump(() -> "stop".equals(dp("4")));
        // A tap at the pad's centre toggles start: key 2 becomes true and the start icon switches
        // to the pause drawable.
        touch(pad, MotionEvent.ACTION_DOWN, c, pad.getHeight() / 2f);
        touch(pad, MotionEvent.ACTION_UP, c, pad.getHeight() / 2f);
        android.widget.ImageView start = pad.findViewById(R.id.ivStart);
        pump(() -> Boolean.TRUE.equals(dp("2")) && shadowOf(start.getDrawable()).getCreatedFromResId() == R.drawable.a5_remote_pause);
        assertEquals(true, dp("2"));
        assertEquals(R.drawable.a5_remote_pause, shadowOf(start.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void remoteControlStopsWhenTheTouchIsCancelled() {
        DeviceA5RobotActivity robot = openRobot();
        click(opButton(robot, robot.getString(R.string.a5_manual)));
        A5RemoteView pad = ShadowDialog.getLatestDialog().findViewById(R.id.remoteView);
        pump(() -> pad.getWidth() > 0);
        float c = pad.getWidth() / 2f, top = pad.getHeight() * 0.1f;
        touch(pad, MotionEvent.ACTION_DOWN, c, top);
        pump(() -> "forward".equals(dp("4")));
        assertEquals("forward", dp("4"));
        // A cancelled gesture has to stop the robot just as lifting the finger does.
        touch(pad, MotionEvent.ACTION_CANCEL, c, top);
        pump(() -> "stop".equals(dp("4")));
        assertEquals("stop", dp("4"));
    }
}
