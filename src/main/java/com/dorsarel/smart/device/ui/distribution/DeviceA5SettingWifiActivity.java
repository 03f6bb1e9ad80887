/*
 * Collects the Wi-Fi name and password a device should join. It checks that the phone's Wi-Fi,
 * location permission, location service and Bluetooth are ready, then passes the credentials to
 * DeviceA5GuideActivity. A Wi-Fi controller and a Bluetooth scanner are created in initView, get
 * their listeners in onResume and lose them in onPause, and both listeners funnel into updateInfo,
 * which re-runs the readiness checks and prompts for whatever is missing. Permission results come
 * back through onRequestPermissionsResult, where codes 1 and 2 clear pending flags and codes 3 and
 * 4 resume submitWifiConfig. A successful child result for request 1 is passed up and closes this
 * screen.
 */
package com.dorsarel.smart.device.ui.distribution;

import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.base.view.IntentBuilder;
import app.base.view.PermissionHost;
import app.base.view.PermissionUtils;
import app.bluetooth.BluetoothScanner;
import app.bluetooth.WifiController;
import app.core.request.AppApiProvider;
import app.prefs.DevicePrefs;
import app.device.bridge.scan.ScanResult2;
import app.ui.base.BaseActivity;
import app.ui.dialog.TipsDialog;
import app.ui.web.WebLauncher;
import log.Logger;
import com.dorsarel.smart.wifi.SettingsLauncher;
import app.ui.listener.DebouncedClickListener;

import com.dorsarel.smart.device.ui.distribution.nowifi.DeviceNoWifiSettingActivity;
import com.dorsarel.smart.resources.LayoutIds;
import com.dorsarel.smart.resources.StringIds;
import com.dorsarel.smart.resources.ViewIds;
import com.dorsarel.smart.wifi.WifiUtils;

import java.util.List;

public class DeviceA5SettingWifiActivity extends BaseActivity implements PermissionHost {

    private TextView tipsView;
    private EditText wifiNameEdit;
    private EditText wifiPwdEdit;

    /**
     * Bluetooth prompt state: Requested marks that the runtime request (code 2) was made once,
     * Pending blocks re-entry until its result arrives, TurnOnAttempted limits enableBluetooth to
     * one try, and Dismissed stops the settings dialog after the user picks its left button.
     */
    private TipsDialog bluetoothDialog;
    private boolean bluetoothPermissionRequested;
    private boolean bluetoothTurnOnAttempted;
    private boolean bluetoothPermissionPending;
    private boolean bluetoothDialogDismissed;

    /**
     * Same three-flag scheme as the Bluetooth prompt, for ACCESS_FINE_LOCATION with request code
     * 1.
     */
    private TipsDialog locationPermissionDialog;
    private boolean locationPermissionRequested;
    private boolean locationPermissionPending;
    private boolean locationPermissionDismissed;

    private TipsDialog noWifiDialog;

    private WifiController wifiHelper;

    private BluetoothScanner bluetoothHelper;

    /**
     * Set only by the no-Wi-Fi dialog's left button; afterwards showNoWifiTips does nothing for
     * the rest of this activity's life.
     */
    private boolean noWifiDialogShown;

    private TipsDialog locationServerDialog;

    /**
     * Set by the location-service dialog's left button so that later updateInfo passes stop
     * reopening it.
     */
    private boolean locationServerDismissed;

    /**
     * Registered in onResume and removed in onPause, so Wi-Fi changes refresh the screen only
     * while it is in the foreground.
     */
    private WifiController.StateListener wifiListener = new WifiController.StateListener() {
        @Override
        public void onStateChanged(int state) {
            // State 2 closes the no-Wi-Fi dialog if it is showing, and state 4 copies the
            // controller's scan results for submitWifiConfig's frequency check. Every state then
            // re-runs updateInfo.
            if (state == 2) {
                if (noWifiDialog != null && noWifiDialog.isShowing()) {
                    noWifiDialog.dismiss();
                }
            } else if (state == 4) {
                scanResults = wifiHelper.getScanResults();
            }
            updateInfo();
        }
    };

    /**
     * Only Bluetooth state changes matter here; found devices are ignored, and each state change
     * re-runs updateInfo so the Bluetooth tip appears or clears.
     */
    private BluetoothScanner.ScanListener bluetoothListener = new BluetoothScanner.ScanListener() {
        @Override
        public void onDeviceFound(ScanResult2 found) {
        }

        @Override
        public void onStateChanged(int currentState) {
            updateInfo();
        }
    };

    /**
     * Last scan results taken by the Wi-Fi listener; null until the first state 4 callback, in
     * which case submitWifiConfig skips the scan lookup.
     */
    private List<ScanResult> scanResults;
    /**
     * Guards searchWifis: once true it is not reset, so a scan is started at most once per
     * activity instance.
     */
    private boolean searching = false;


    private DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            int id = v.getId();
            // The router help link builds its URL from the API base URL and the app type string.
            if (id == ViewIds.tvWifiSetting) {
                WebLauncher.openWeb(asRouter(),
                        getString(StringIds.url_router_setting, AppApiProvider.getAppApi().getBaseUrl(), getString(StringIds.livi_app_type)),
                        getString(StringIds.choose_wifi_tips_3));
            } else if (id == ViewIds.ivChangeWifi) {
                toWifiSetting();
            } else if (id == ViewIds.btnNext) {
                submitWifiConfig(false, false);
            } else if (id == ViewIds.btnSmart) {
            } else if (id == ViewIds.tvNoWifi) {
                noWifi();
            }
        }
    };


    /**
     * Runs in up to three passes. If BLUETOOTH_CONNECT is missing, it requests code 3 and returns
     * when requestIfNeeded reports false, and the result handler re-enters with the connect check
     * skipped. BLUETOOTH_SCAN works the same way with code 4. Denials do not stop submission: a
     * denied connect request re-enters with both checks skipped, and code 4 always re-enters with
     * both skipped, so the credentials still reach the 2.4 GHz check.
     */
    private void submitWifiConfig(boolean skipSendConnectPrivilege, boolean skipSendScanPrivilege) {
        hideIMM();
        if (!skipSendConnectPrivilege && !bluetoothHelper.hasConnectPermission()) {
            Logger.info("请求开启蓝牙连接权限");
            // 新蓝牙API
            if (!requestIfNeeded(3, new String[]{"android.permission.BLUETOOTH_CONNECT"})) {
                return;
            }
        }
        if (!skipSendScanPrivilege && !bluetoothHelper.hasScanPermission()) {
            Logger.info("请求开启蓝牙扫描权限");
            // 新蓝牙API
            if (!requestIfNeeded(4, new String[]{"android.permission.BLUETOOTH_SCAN"})) {
                return;
            }
        }
        String wifiName = wifiNameEdit.getText().toString();
        String wifiPassword = wifiPwdEdit.getText().toString();
        // A 2.4 GHz current connection to the typed SSID is accepted at once. Otherwise the typed SSID is looked up
        // in the scan results and rejected only if it was seen and never on a 2.4 GHz frequency.
        // Example: seen only at 5 GHz is rejected; seen at 5 and 2.4 GHz is accepted; not seen, or
        // no scan yet, is accepted.
        boolean matched = false;
        boolean match24g = false;
        WifiInfo info = wifiHelper.getConnectionInfo();
        if (info != null && TextUtils.equals(wifiName, WifiUtils.getSsid(info)) && WifiUtils.is24GHzConnection(info)) {
            match24g = matched = true;
        } else {
            if (scanResults != null) {
                for (ScanResult scanResult : scanResults) {
                    if (TextUtils.equals(wifiName, scanResult.SSID)) {
                        Logger.info(scanResult.SSID + ":" + scanResult.frequency);
                        // match24g stays true once set, so a later 5 GHz entry for the same SSID
                        // cannot undo an earlier 2.4 GHz one; every matching entry is still
                        // logged.
                        if (match24g || WifiUtils.is24GHzFrequency(scanResult.frequency)) {
                            match24g = true;
                        }
                        matched = true;
                    }
                }
            }
        }
        if (matched && !match24g) {
            showShortResource(StringIds.please_use_24_wifi);
            return;
        }
        // The SSID and password travel as extras named wifiSsid and wifiPwd, and the guide is
        // launched with request code 1, the code onActivityResult watches.
        IntentBuilder builder = IntentBuilder.create();
        builder.putNamedString("wifiSsid", wifiName);
        builder.putNamedString("wifiPwd", wifiPassword);
        startActivityForResultSafely(1, DeviceA5GuideActivity.class, builder.getBundle());
    }

    /**
     * Offers the mobile hotspot route instead of a router; the connection guide button opens
     * DeviceNoWifiSettingActivity with model 1 under the same request code 1, so its success also
     * closes this screen.
     */
    private void noWifi() {
        TipsDialog dialog = new TipsDialog(this);
        dialog.setContent(StringIds.use_mobile_hotspot_tips);
        dialog.setLeftButton((String) null, (View.OnClickListener) null);
        dialog.setRightButton(StringIds.connection_guide, v -> {
            IntentBuilder builder = IntentBuilder.create();
            builder.putInt("model", 1);
            startActivityForResultSafely(1, DeviceNoWifiSettingActivity.class, builder.getBundle());
        });
        dialog.show();
    }

    /**
     * The first call issues the runtime request and marks it pending, and
     * onRequestPermissionsResult code 2 clears pending. A later call made while the permission is
     * still missing shows a non-cancelable dialog that sends the user to Bluetooth settings,
     * unless the user has already dismissed it. The dialog is built once and reused.
     */
    private void requestBluetoothPermission() {
        if (bluetoothPermissionPending) return;
        if (!bluetoothPermissionRequested) {
            bluetoothPermissionRequested = true;
            bluetoothPermissionPending = true;
            requestIfNeeded(2, new String[]{"android.permission.BLUETOOTH_CONNECT"});
        } else {
            if (bluetoothDialogDismissed) {
                return;
            }
            if (bluetoothDialog == null) {
                TipsDialog dialog = new TipsDialog(this);
                dialog.setTitleRes(StringIds.distribute_wifi_need_open_bluetooth);
                dialog.setLeftButton(null, v -> bluetoothDialogDismissed = true);
                dialog.setRightButton(getString(StringIds.to_open),
                        v -> SettingsLauncher.openBluetoothSettings(this));
                bluetoothDialog = dialog;
                dialog.setCancelable(false);
            }
            bluetoothDialog.show();
        }
    }

    /**
     * Tries to switch Bluetooth on directly, once per activity instance; if it is already on or a
     * try was made, nothing happens. A false return shows a short failure toast and no retry
     * follows.
     */
    private void enableBluetooth() {
        if (bluetoothHelper.isBluetoothEnabled()) {
            return;
        }
        if (bluetoothTurnOnAttempted) {
            return;
        }
        bluetoothTurnOnAttempted = true;
        if (!bluetoothHelper.enableBluetooth()) {
            showShort("Bluetooth Turn on Fail");
            return;
        }
    }

    private void searchWifis() {
        if (searching) {
            return;
        }
        searching = true;
        wifiHelper.startScan();
    }

    /**
     * Mirrors requestBluetoothPermission for location: a first runtime request with code 1, then a
     * reusable non-cancelable dialog until the user dismisses it.
     */
    private void showLocationPermissions() {
        if (locationPermissionPending) {
            return;
        }

        if (!locationPermissionRequested) {
            locationPermissionRequested = true;
            locationPermissionPending = true;
            requestIfNeeded(1, new String[]{"android.permission.ACCESS_FINE_LOCATION"});
        } else {
            if (locationPermissionDismissed) return;
            if (locationPermissionDialog == null) {
                TipsDialog dialog = new TipsDialog(this);
                dialog.setTitleRes(StringIds.distribute_wifi_need_location_permission_tips1);
                dialog.setLeftButton(null, v -> locationPermissionDismissed = true);
                dialog.setRightButton(getString(StringIds.to_open), v -> {
                    // If isGranted reports true, requested is reset and the method calls itself,
                    // which takes the first branch and issues a fresh code 1 request; otherwise
                    // the app's details page in system settings opens.
                    if (isGranted("android.permission.ACCESS_FINE_LOCATION")) {
                        locationPermissionRequested = false;
                        showLocationPermissions();
                    } else {
                        SettingsLauncher.openAppDetails(this);
                    }

                });
                locationPermissionDialog = dialog;
                dialog.setCancelable(false);
            }
            locationPermissionDialog.show();
        }

    }

    /**
     * Shown while the phone's location service is off; its right button opens location settings,
     * and the dialog is built once and reused.
     */
    private void showLocationServerDialog() {
        if (locationServerDismissed) return;
        if (locationServerDialog == null) {
            TipsDialog dialog = new TipsDialog(this);
            dialog.setTitleRes(StringIds.distribute_wifi_need_location_server_tips1);
            dialog.setLeftButton(null, v -> locationServerDismissed = true);
            dialog.setRightButton(getString(StringIds.to_open), v -> SettingsLauncher.openLocationSettings(this));
            locationServerDialog = dialog;
            dialog.setCancelable(false);
        }
        locationServerDialog.show();
    }

    /**
     * Cancel is disabled, so apart from its buttons the dialog closes only when the Wi-Fi listener
     * sees state 2. The left button also sets noWifiDialogShown, which keeps it from returning.
     */
    private void showNoWifiTips() {
        if (noWifiDialogShown) return;
        if (noWifiDialog == null) {
            TipsDialog dialog = new TipsDialog(this);
            dialog.setTitleRes(StringIds.distribute_wifi_no_open_tips);
            dialog.setLeftButton(null, v -> noWifiDialogShown = true);
            dialog.setRightButton(getString(StringIds.go_to_cunnect), v -> toWifiSetting());
            dialog.enableCancel(false);
            noWifiDialog = dialog;
        }
        noWifiDialog.show();
    }

    private void toWifiSetting() {
        SettingsLauncher.openWifiSettings(this);
    }

    /**
     * The first failing check sets the warning tip, shows its prompt and skips the rest. Only the
     * three failure branches reach the final line that re-enables the name field. The tip is
     * hidden only when every check passes.
     */
    private void updateInfo() {
        // Example: with Wi-Fi off and location denied, only the Wi-Fi tip and dialog appear; the
        // location prompt waits for a later pass after Wi-Fi is on.
        if (!wifiHelper.isWifiEnabled()) {
            setVisibleOrGone(true, tipsView);
            tipsView.setText(StringIds.distribute_wifi_no_open_tips);
            showNoWifiTips();
        } else if (!hasPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION"})) {
            setVisibleOrGone(true, tipsView);
            tipsView.setText(StringIds.distribute_wifi_need_location_permission_tips1);
            showLocationPermissions();
        } else if (wifiHelper.isLocationOff()) {
            setVisibleOrGone(true, tipsView);
            tipsView.setText(StringIds.distribute_wifi_need_location_server_tips1);
            showLocationServerDialog();
        } else {
            // Starts the one-time scan whose results arrive later through the listener's state 4.
            searchWifis();

            WifiInfo wifiInfo = wifiHelper.getConnectionInfo();
            Logger.debug("wifiInfo:", wifiInfo);
            // When the phone is on a network with a usable SSID and the name field holds something
            // else, the field takes that SSID and the password field is refilled with the value
            // DevicePrefs keeps for it, replacing whatever was typed.
            if (WifiUtils.hasValidSsid(wifiInfo)) {
                String ssid = WifiUtils.getSsid(wifiInfo);
                if (!TextUtils.equals(wifiNameEdit.getText().toString(), ssid)) {
                    wifiNameEdit.setText(ssid);
                    wifiPwdEdit.setText(DevicePrefs.getInstance().getWifiInfo(ssid));
                }
                // The name field stays editable only while it is empty; once an SSID is filled in,
                // it is locked.
                wifiNameEdit.setEnabled(TextUtils.isEmpty(wifiNameEdit.getText()));
            }

            // Bluetooth is checked last, and only on phones that support it. When it is off, the
            // method returns before hiding the tip, so the tip stays visible: without
            // BLUETOOTH_CONNECT the permission flow runs, otherwise a direct turn-on is tried.
            if (bluetoothHelper.isBluetoothSupported()) {
                if (bluetoothHelper.isBluetoothEnabled()) {
                    Logger.info("蓝牙已开启");
                } else {
                    Logger.info("蓝牙未开启");
                    setVisibleOrGone(true, tipsView);
                    tipsView.setText(StringIds.distribute_wifi_need_open_bluetooth);
                    if (!bluetoothHelper.hasConnectPermission()) {
                        Logger.info("请求开启蓝牙权限");
                        requestBluetoothPermission();
                        return;
                    }
                    Logger.info("开启蓝牙");
                    enableBluetooth();
                    return;
                }
            } else {
                Logger.info("手机不支持蓝牙");
            }
            // Reached only when Wi-Fi, location and Bluetooth are all ready, or when Bluetooth is
            // unsupported.
            setVisibleOrGone(false, tipsView);
            return;
        }
        wifiNameEdit.setEnabled(true);
    }

    @Override
    public String findFirstDenied(String[] permissions, int[] grantResults) {
        return PermissionUtils.findFirstDenied(this, permissions, grantResults);
    }

    @Override
    public boolean requestIfNeeded(int requestCode, String... permissions) {
        return PermissionUtils.requestIfNeeded(this, requestCode, permissions);
    }

    @Override
    public boolean allGranted(int[] grantResults) {
        return PermissionUtils.allGranted(this, grantResults);
    }

    @Override
    public boolean hasPermissions(String... permissions) {
        return PermissionUtils.hasPermissions(this, permissions);
    }

    @Override
    public List<String> collectDenied(String[] permissions, int[] grantResults) {
        return PermissionUtils.collectDenied(this, permissions, grantResults);
    }

    @Override
    public boolean isGranted(String permission) {
        return PermissionUtils.shouldShowRationale(this, permission);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.device_activity_setting_wifi;
    }

    @Override
    public void initView() {
        resetStatusBar();
        setTitleText(StringIds.add_device);
        wifiNameEdit = findViewById(ViewIds.etWifiName);
        wifiPwdEdit = findViewById(ViewIds.etPwd);
        // Tags the password field with a minimum text length of 8 under the view-helper tag id.
        wifiPwdEdit.setTag(ViewIds.liviViewHelperMinTextLen, 8);
        tipsView = findViewById(ViewIds.tvTips);
        View v = findViewById(ViewIds.btnNext);
        View viewById = findViewById(ViewIds.btnSmart);
        // Next and the second button are enabled by the base helper according to the contents of
        // both fields.
        bindEnableOnInputDefault(v, new TextView[]{wifiNameEdit, wifiPwdEdit});
        bindEnableOnInputDefault(viewById, new TextView[]{wifiNameEdit, wifiPwdEdit});
        bindClickByIds(clickListener, this, ViewIds.tvWifiSetting, ViewIds.ivChangeWifi,
                v, viewById, ViewIds.tvNoWifi);
        ((TextView)viewById).setText("Wi_Fi快连(A8设备尚未实现)");
        // Both helpers are created here and live until onDestroy releases them; their listeners
        // are attached later in onResume.
        WifiController controller = new WifiController(this);
        controller.registerWithOptions(true, true);
        wifiHelper = controller;
        BluetoothScanner scanner = new BluetoothScanner(this);
        scanner.registerStateOnly();
        this.bluetoothHelper = scanner;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 covers both DeviceA5GuideActivity and DeviceNoWifiSettingActivity. Only
        // RESULT_OK is passed to this screen's caller and closes it; any other result leaves the
        // user here to retry.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(resultCode);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        wifiHelper.release();
        bluetoothHelper.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Detaching the listeners stops state callbacks from calling updateInfo, and so from
        // opening dialogs, while paused; onResume attaches them again.
        wifiHelper.setListener(null);
        bluetoothHelper.setListener(null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Codes 1 and 2 only clear pending flags; the next updateInfo pass checks the permission
        // again and may show the settings dialog.
        if (requestCode == 1) {
            locationPermissionPending = false;
        } else if (requestCode == 2) {
            bluetoothPermissionPending = false;
        } else if (requestCode == 3) {
            // Code 3 re-enters submitWifiConfig: if connect was granted the scan check still runs,
            // otherwise both checks are skipped.
            if (allGranted(grantResults)) {
                submitWifiConfig(true, false);
            } else {
                submitWifiConfig(true, true);
            }
        } else if (requestCode == 4) {
            // Code 4 goes on with submission whatever the scan permission result.
            submitWifiConfig(true, true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        wifiHelper.setListener(wifiListener);
        bluetoothHelper.setListener(bluetoothListener);
        // Refreshes immediately so changes made in system settings while away show up without
        // waiting for a callback.
        updateInfo();
    }

}
