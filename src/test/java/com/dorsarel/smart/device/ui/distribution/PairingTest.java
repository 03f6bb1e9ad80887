/*
 * Walks the device-adding screens under Robolectric, from the main screen's add button to a
 * pairing screen, and checks the device list afterwards. joined and bluetooth first set the
 * phone's Wi-Fi, permissions and adapter, then mainScreen signs in and opens Main2Activity. Each
 * screen started for a result is opened with follow. follow records the screen in screens and its
 * start in starts, and keeps its controller in last so joinHotspot can pause and resume it.
 * resultsUp walks those two parallel lists backwards and hands each finishing screen's result to
 * the screen below it. The tests cover hotspot and Bluetooth pairing, failure with retry, pairing
 * with no home network, and the Wi-Fi screen's checks.
 */
package com.dorsarel.smart.device.ui.distribution;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import app.bean.LoginResult;
import app.bluetooth.BluetoothScanner;
import app.core.request.AccountApiProvider;
import app.core.request.DeviceApiProvider;
import app.device.bridge.scan.ScanResult2;
import app.device.state.DeviceStore;
import app.device.state.SessionManager;

import com.dorsarel.smart.device.ui.distribution.nowifi.DeviceNoWifiLinkApActivity;
import com.dorsarel.smart.device.ui.distribution.nowifi.DeviceNoWifiSettingActivity;
import com.dorsarel.smart.ui.Main2Activity;
import com.szlgzndz.app.cleannow.AppState;
import com.szlgzndz.app.cleannow.R;
import com.tuya.smart.stub.StubState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import static com.szlgzndz.app.cleannow.Flow.back;
import static com.szlgzndz.app.cleannow.Flow.next;
import static com.szlgzndz.app.cleannow.Flow.open;
import static com.szlgzndz.app.cleannow.Flow.pump;
import static com.szlgzndz.app.cleannow.Flow.tap;
import static com.szlgzndz.app.cleannow.Flow.text;
import static com.szlgzndz.app.cleannow.Flow.toast;
import static com.szlgzndz.app.cleannow.Flow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding a robot, from the main screen's add button through the pairing screens, with the stand-in's robots in reach. */
@RunWith(RobolectricTestRunner.class)
public class PairingTest {

    /**
     * Set by mainScreen; add taps its add button and succeedsAndListed reads its list.
     */
    private Main2Activity main;
    /** The screens on the way, each with the start that opened it, so results go back up the chain. */
    private final java.util.List<Activity> screens = new java.util.ArrayList<>();
    /**
     * starts.get(i - 1) is the start that opened screens.get(i); the first screen, from add, comes
     * from a plain start and has no entry here.
     */
    private final java.util.List<IntentForResult> starts = new java.util.ArrayList<>();
    /**
     * Controller of the screen follow opened most recently; joinHotspot pauses and resumes it.
     */
    private ActivityController<? extends Activity> last;

    @After
    public void tearDown() throws Exception {
        AppState.reset();
    }

    // ---- the phone ----

    private static WifiManager wifi() {
        return (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
    }

    /** Wi-Fi on, location granted, the phone joined to this network (none when ssid is null). */
    private static void joined(String ssid, int freq, int networkId) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        wifi().setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // With ssid null the WifiInfo keeps the values ShadowWifiInfo.newInstance gave it, so the
        // phone reports no joined network and the Wi-Fi name field stays empty.
        if (ssid != null) {
            shadowOf(info).setSSID(ssid);
            shadowOf(info).setFrequency(freq);
            shadowOf(info).setNetworkId(networkId);
        }
        shadowOf(wifi()).setConnectionInfo(info);
    }

    private static void bluetooth(boolean on) {
        // Scan and connect permissions are granted whether on is true or false; only the adapter's
        // enabled state changes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(on);
    }

    /**
     * ScanResult fields are public, so only SSID and frequency are set and every other field keeps
     * its default.
     */
    private static ScanResult scan(String ssid, int freq) {
        ScanResult r = new ScanResult();
        r.SSID = ssid;
        r.frequency = freq;
        return r;
    }

    // ---- the way there ----

    /** Signed in (Google, through the stand-in) and on the main screen, whose list load made the home. */
    private void mainScreen() {
        // Prepares token tk-pat in StubState; thirdLogin below sends the same token with type 10,
        // so the sign-in finds it.
        StubState.get().issueToken("gg", "tk-pat", "pat@example.com");
        LoginResult login = new LoginResult();
        login.setType(10);
        login.setToken("tk-pat");
        // The callback is ignored; pump waits for the session's user instead.
        AccountApiProvider.obtainAccountApi().thirdLogin("", login, (code, msg, user) -> { });
        pump(() -> SessionManager.getInstance().getUser() != null);
        main = open(Main2Activity.class, new Intent());
        // Waits for a home id other than -1 and a loaded device list, so robotsInList reads a real
        // list; a new account must start with 0 robots.
        pump(() -> DeviceApiProvider.getDeviceApi().getHomeId() != -1 && DeviceStore.getInstance().loadDeviceList() != null);
        assertEquals(0, robotsInList());
    }

    private int robotsInList() {
        // A list that has not loaded yet counts as 0, so waits on robotsInList() == 1 do not fail
        // on null.
        return DeviceStore.getInstance().loadDeviceList() == null ? 0 : DeviceStore.getInstance().loadDeviceList().size();
    }

    /** The main screen's add button: the model choice screen. */
    private DeviceSelectModelActivity add() {
        tap(main, R.id.ivAdd);
        // The model screen comes from a plain start, so it goes into screens with no matching
        // entry in starts.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(DeviceSelectModelActivity.class.getName(), started.getComponent().getClassName());
        DeviceSelectModelActivity model = open(DeviceSelectModelActivity.class, started);
        screens.add(model);
        return model;
    }

    /** The screen the last one started for a result, opened. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T follow(Class<T> expected) {
        // Reads the start made by the screen added last, so the opened screen and its entry in
        // starts come from the same start.
        IntentForResult started = next(screens.get(screens.size() - 1));
        assertEquals(expected.getName(), started.intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so the returned screen is
        // shown and ready for taps.
        ActivityController<T> c = Robolectric.buildActivity(expected, started.intent).setup();
        T screen = c.get();
        last = c;
        screens.add(screen);
        // screens and starts grow together here, keeping starts one entry behind screens.
        starts.add(started);
        return screen;
    }

    /** Main screen, add, a model, its Wi-Fi screen with the password typed. */
    private Activity wifiScreen(int entry, Class<? extends Activity> screen, String pwd) {
        tap(add(), entry);
        Activity w = follow(screen);
        type(w, R.id.etPwd, pwd);
        return w;
    }

    private void guidePages(int pages) {
        // Taps Next the given number of times on the screen opened last; the final tap is expected
        // to start the next screen, which the caller then follows.
        Activity guide = screens.get(screens.size() - 1);
        for (int i = 0; i < pages; i++) {
            tap(guide, R.id.btnNext);
        }
    }

    /** On the join screen: to the system settings, the phone joins the robot's hotspot, back; pairing runs. */
    private DeviceApDistributionActivity joinHotspot(String hotspot) {
        Activity join = screens.get(screens.size() - 1);
        // btnConnect sends the user to the system settings; pausing, changing the connection, then
        // resuming is how the screen finds the phone on the hotspot when it comes back.
        tap(join, R.id.btnConnect);
        last.pause();
        // Frequency 2437 is in the 2.4 GHz band, and network id 9 differs from the home network's
        // id 7.
        joined(hotspot, 2437, 9);
        last.resume();
        return follow(DeviceApDistributionActivity.class);
    }

    /** The finished last screen's result goes up the chain while each screen closes; returns the first left open. */
    private Activity resultsUp() {
        // Starting at the newest screen, each finishing screen gives its result to the one below
        // through back; the loop stops at index 0 or at the first screen still open. Example: with
        // [model, wifi, guide, select, pair] all finishing, it makes four back calls and returns
        // model.
        int i = screens.size() - 1;
        while (i > 0 && screens.get(i).isFinishing()) {
            back(screens.get(i), starts.get(i - 1), screens.get(i - 1));
            i--;
        }
        return screens.get(i);
    }

    /** Next on the pairing screen once it shows success; every screen closes back to the main screen and the robot is listed. */
    private void succeedsAndListed(Activity pair, String productId) {
        // Waits until the pairing screen has set RESULT_OK and selected its Next button.
        pump(() -> shadowOf(pair).getResultCode() == Activity.RESULT_OK && pair.findViewById(R.id.btnNext).isSelected());
        tap(pair, R.id.btnNext);
        Activity left = resultsUp();
        // Even the model screen must be finishing, so the whole chain closes back to the main
        // screen.
        assertTrue(left.isFinishing());
        assertTrue(left instanceof DeviceSelectModelActivity);
        pump(() -> robotsInList() == 1);
        assertEquals(productId, DeviceStore.getInstance().loadDeviceList().get(0).getProductId());
        // The robot must also show in the main screen's RecyclerView, not just in DeviceStore.
        androidx.recyclerview.widget.RecyclerView list = main.findViewById(R.id.mRecyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    // ---- the jobs ----

    @Test
    public void a8OverItsHotspot() {
        joined("HomeNet", 2437, 7);
        mainScreen();
        Activity w = wifiScreen(R.id.llLds, DeviceSettingWifiActivity.class, "homepass1");
        // The Wi-Fi screen fills in the name of the joined network.
        assertEquals("HomeNet", text(w, R.id.etWifiName));
        tap(w, R.id.btnNext);
        follow(DeviceA8ApGuideActivity.class);
        guidePages(2);
        follow(DeviceSelectDeviceByApActivity.class);
        DeviceApDistributionActivity pair = joinHotspot("Robot-5F2C");
        // The pairing screen gets the home network's name, not the robot hotspot the phone has
        // just joined.
        assertEquals("HomeNet", pair.getIntent().getStringExtra("wifiSsid"));
        succeedsAndListed(pair, "pid_a8_laser");
    }

    @Test
    public void a5OverBluetooth() {
        joined("HomeNet", 2437, 7);
        bluetooth(true);
        mainScreen();
        Activity w = wifiScreen(R.id.llGyro, DeviceA5SettingWifiActivity.class, "homepass1");
        tap(w, R.id.btnNext);
        follow(DeviceA5GuideActivity.class);
        guidePages(2);
        DeviceA5SelectDeviceByBluetoothActivity scan = follow(DeviceA5SelectDeviceByBluetoothActivity.class);
        androidx.recyclerview.widget.RecyclerView rv = scan.findViewById(R.id.rv);
        // Two rows are expected; the robot is checked at position 1.
        pump(() -> rv.getAdapter().getItemCount() == 2);
        // measure and layout give the RecyclerView a size so it creates view holders; without them
        // findViewHolderForAdapterPosition has nothing to return.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        android.widget.TextView gyro = rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvName);
        // The row text is passed as the assertion message, so a failure shows what the row said.
        assertTrue(gyro.getText().toString(), gyro.getText().toString().contains("Gyro robot"));
        gyro.performClick();
        DeviceBluetoothDistributionActivity pair = follow(DeviceBluetoothDistributionActivity.class);
        pump(() -> pair.findViewById(R.id.btnNext).isSelected());
        tap(pair, R.id.btnNext);
        Activity left = resultsUp();
        assertTrue(left instanceof DeviceSelectModelActivity && left.isFinishing());
        pump(() -> robotsInList() == 1);
        assertEquals("pid_a5_gyro", DeviceStore.getInstance().loadDeviceList().get(0).getProductId());
    }

    @Test
    public void a5BleResultWithoutAScanRecordIsKept() {
        joined("HomeNet", 2437, 7);
        bluetooth(true);
        mainScreen();
        Activity w = wifiScreen(R.id.llGyro, DeviceA5SettingWifiActivity.class, "homepass1");
        // Reads the Wi-Fi screen's private bluetoothHelper field to reach its scanner directly.
        BluetoothScanner scanner = ReflectionHelpers.getField(w, "bluetoothHelper");
        BluetoothDevice robot = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("DC:23:4E:9D:31:02");
        shadowOf(robot).setName("Gyro robot");
        // Passes one result to the scan callback with a null scan record, RSSI -60 and timestamp
        // 0.
        scanner.getScanCallback().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES,
                new android.bluetooth.le.ScanResult(robot, null, -60, 0));
        // Runs whatever the callback posted to the main looper before the devices map is read.
        shadowOf(Looper.getMainLooper()).idle();
        Map<String, ScanResult2> found = ReflectionHelpers.getField(scanner, "devices");
        // The result must be stored under its address even though it has no scan record.
        assertTrue(found.containsKey("DC:23:4E:9D:31:02"));
    }

    @Test
    public void a5OverItsHotspotWhenBluetoothIsOff() {
        joined("HomeNet", 2437, 7);
        bluetooth(false);
        mainScreen();
        Activity w = wifiScreen(R.id.llGyro, DeviceA5SettingWifiActivity.class, "homepass1");
        // The screen's one enable() is granted by Robolectric's adapter; Android 13+ refuses it to
        // apps that target 33+, so Bluetooth stays off.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        tap(w, R.id.btnNext);
        follow(DeviceA5GuideActivity.class);
        // Three guide pages on this path, against two on the Bluetooth path.
        guidePages(3);
        DeviceSelectDeviceByApActivity select = follow(DeviceSelectDeviceByApActivity.class);
        // Defaulting to 0 makes the check fail when the model extra is missing.
        assertEquals(1, select.getIntent().getIntExtra("model", 0));
        succeedsAndListed(joinHotspot("SmartLife-9D31"), "pid_a5_gyro");
    }

    @Test
    public void failureShowsTheReasonReportsAndRetryReturnsToTryAgain() {
        joined("HomeNet", 2437, 7);
        mainScreen();
        Activity w = wifiScreen(R.id.llLds, DeviceSettingWifiActivity.class, "homepass1");
        tap(w, R.id.btnNext);
        follow(DeviceA8ApGuideActivity.class);
        guidePages(2);
        follow(DeviceSelectDeviceByApActivity.class);
        // A hotspot with a robot's name, but no robot of the stand-in answers on it.
        joinHotspot("Robot-0000");
        // Advances the main looper by 101 s, so the delayed failure handling posted there runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(101));
        DeviceActivatorFailActivity fail = follow(DeviceActivatorFailActivity.class);
        assertEquals(fail.getString(R.string.livi_connection_timed_out), text(fail, R.id.tvErrInfo));
        tap(fail, R.id.tvReport);
        Intent report = shadowOf(fail).getNextStartedActivity();
        // Report starts the feedback screen, checked by its class name as a string.
        assertEquals("com.dorsarel.smart.account.ui.AccountFeedbackActivity", report.getComponent().getClassName());
        tap(fail, R.id.btnNext);
        assertEquals(-2, shadowOf(fail).getResultCode());
        // resultsUp must stop at the Wi-Fi screen and leave it open, with nothing added to the
        // list.
        assertTrue(resultsUp() == w);
        assertFalse(w.isFinishing());
        assertEquals(0, robotsInList());
        tap(w, R.id.btnNext);
        // Next on that same Wi-Fi screen starts the guide again, so a retry needs no new password.
        assertEquals(DeviceA8ApGuideActivity.class.getName(), next(w).intent.getComponent().getClassName());
    }

    @Test
    public void noHomeWifiPairsOverThePhonesHotspot() {
        // With no network joined, the name field starts empty.
        joined(null, 0, -1);
        mainScreen();
        Activity w = wifiScreen(R.id.llLds, DeviceSettingWifiActivity.class, "");
        assertEquals("", text(w, R.id.etWifiName));
        tap(w, R.id.tvNoWifi);
        // btn2 in the dialog that tvNoWifi shows leads to the no-Wi-Fi setting screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn2).performClick();
        DeviceNoWifiSettingActivity hotspot = follow(DeviceNoWifiSettingActivity.class);
        type(hotspot, R.id.etWifiName, "PatPhone");
        type(hotspot, R.id.etPwd, "phonepass1");
        tap(hotspot, R.id.btnNext);
        DeviceA8ApGuideActivity guide = follow(DeviceA8ApGuideActivity.class);
        // The noWifiAction extra marks that the guide was reached from the no-Wi-Fi path.
        assertTrue(guide.getIntent().getBooleanExtra("noWifiAction", false));
        guidePages(2);
        follow(DeviceNoWifiLinkApActivity.class);
        DeviceApDistributionActivity pair = joinHotspot("Robot-5F2C");
        // Pairing uses the phone hotspot name that was typed, not a joined network.
        assertEquals("PatPhone", pair.getIntent().getStringExtra("wifiSsid"));
        succeedsAndListed(pair, "pid_a8_laser");
    }

    @Test
    public void wifiScreenRefusesA5GhzOnlyNetworkAndAnEmptyName() {
        joined("Home5G", 5180, 7);
        // 5180 MHz is in the 5 GHz band, and the only scan result is that network at that
        // frequency.
        shadowOf(wifi()).setScanResults(Arrays.asList(scan("Home5G", 5180)));
        mainScreen();
        Activity w = wifiScreen(R.id.llLds, DeviceSettingWifiActivity.class, "homepass1");
        // Sends the scan-results-available broadcast so the screen reads the scan results set
        // above.
        w.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Home5G", text(w, R.id.etWifiName));
        tap(w, R.id.btnNext);
        assertEquals(w.getString(R.string.please_use_24_wifi), toast());
        // Drains every start for a result the screen made; none may be a guide screen, so the
        // refused network went no further.
        for (IntentForResult started; (started = shadowOf(w).getNextStartedActivityForResult()) != null; ) {
            assertFalse(started.intent.getComponent().getClassName().endsWith("GuideActivity"));
        }
        // Not joined to any network: the name is empty and Next stays off until one is typed.
        joined(null, 0, -1);
        Activity empty = open(DeviceSettingWifiActivity.class, new Intent());
        type(empty, R.id.etPwd, "homepass1");
        assertEquals("", text(empty, R.id.etWifiName));
        // Next is off with a password but no name, and comes on once a name is typed.
        assertFalse(empty.findViewById(R.id.btnNext).isEnabled());
        type(empty, R.id.etWifiName, "HomeNet");
        assertTrue(empty.findViewById(R.id.btnNext).isEnabled());
    }
}
