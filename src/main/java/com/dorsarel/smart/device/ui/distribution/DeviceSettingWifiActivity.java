/*
 * Collects the Wi-Fi name and password a device should join, then hands them to the A8 AP guide
 * screen. Each resume and each Wi-Fi controller state change runs updateInfo. It checks in turn
 * that Wi-Fi is on, that fine location is granted and that location service is on, and shows a tip
 * and a dialog for the first check that fails. Once all checks pass it starts a single scan and
 * fills the SSID and saved password from the current connection. Scan results cached by the
 * listener feed the 2.4 GHz check in toGuide, and child screens started with REQUEST_LOCATION
 * close this screen when they return OK.
 */
package com.dorsarel.smart.device.ui.distribution;

import android.Manifest;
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
import log.Logger;
import com.dorsarel.smart.wifi.SettingsLauncher;
import app.ui.listener.DebouncedClickListener;
import app.prefs.DevicePrefs;
import app.core.request.AppApiProvider;
import app.bluetooth.WifiController;
import app.ui.base.BaseActivity;
import app.ui.dialog.TipsDialog;
import app.ui.web.WebLauncher;
import com.dorsarel.smart.device.ui.distribution.nowifi.DeviceNoWifiSettingActivity;
import com.dorsarel.smart.resources.LayoutIds;
import com.dorsarel.smart.resources.StringIds;
import com.dorsarel.smart.resources.ViewIds;
import com.dorsarel.smart.wifi.WifiUtils;

import java.util.List;

public class DeviceSettingWifiActivity extends BaseActivity implements PermissionHost {
    /**
     * Request code shared by the permission request and both child activities; onActivityResult
     * and onRequestPermissionsResult tell them apart only by which callback fires.
     */
    private static final int REQUEST_LOCATION = 1;

    private EditText etWifiName;
    private EditText etPwd;
    private TextView tvTips;
    private WifiController wifiDeviceHelper;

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
        return PermissionUtils.checkPermissions((PermissionHost) this, permissions);
    }

    @Override
    public List<String> collectDenied(String[] permissions, int[] grantResults) {
        return PermissionUtils.collectDenied(this, permissions, grantResults);
    }

    @Override
    public boolean isGranted(String permission) {
        return PermissionUtils.shouldShowRationale(this, permission);
    }

    /**
     * reqLocationPermissionsed is set after the first system request, so later checks show
     * locationTipsDialog instead; reqLocationPermissionsing stays true while that request is
     * pending and blocks repeat requests until onRequestPermissionsResult clears it.
     */
    private boolean reqLocationPermissionsed, reqLocationPermissionsing;

    private TipsDialog locationTipsDialog;
    private TipsDialog locationServerTipsDialog;

    /**
     * Each is set by the left button of its matching dialog, and once set that dialog is not shown
     * again for the life of this activity.
     */
    private boolean skipLocationServer, skipLocation, skipTipsWifi;

    private TipsDialog wifiTipsDialog;

    /**
     * Filled from the controller on state 4 and read by toGuide; while still null, toGuide relies
     * only on the current connection.
     */
    private List<ScanResult> scanResults;

    /**
     * Every callback ends in updateInfo, so any state change re-runs the full check chain; state 2
     * also closes the Wi-Fi tip dialog if it is showing.
     */
    private WifiController.StateListener stateListener = new WifiController.StateListener() {

        @Override
        public void onStateChanged(int state) {

            switch (state) {
                case 2:
                    if (wifiTipsDialog != null && wifiTipsDialog.isShowing()) {
                        wifiTipsDialog.dismiss();
                    }
                    break;
                case 4:
                    scanResults = wifiDeviceHelper.getScanResults();
                    break;
            }

            updateInfo();
        }
    };


    @Override
    public int getLayoutId() {
        return LayoutIds.device_activity_setting_wifi;
    }

    @Override
    public void initView() {
        resetStatusBar();
        setTitleText(StringIds.add_device);
        etWifiName = findViewById(ViewIds.etWifiName);
        etPwd = findViewById(ViewIds.etPwd);
        etPwd.setTag(ViewIds.liviViewHelperMinTextLen, 8);
        tvTips = findViewById(ViewIds.tvTips);

        View btnNext = findViewById(ViewIds.btnNext);
        View btnSmart = findViewById(ViewIds.btnSmart);

        // Both buttons follow the content of the SSID and password fields through the base class
        // binding.
        bindEnableOnInputDefault(btnNext, new TextView[]{etWifiName, etPwd});
        bindEnableOnInputDefault(btnSmart, new TextView[]{etWifiName, etPwd});

        bindClickByIds(onClickListener, this,
                ViewIds.tvWifiSetting, ViewIds.ivChangeWifi,
                btnNext, btnSmart, ViewIds.tvNoWifi);

        TextView tvType = (TextView) btnSmart;
        tvType.setText("Wi_Fi快连(A8设备尚未实现)");

        wifiDeviceHelper = new WifiController(this);
        wifiDeviceHelper.registerWithOptions(true, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Child screens started from here use REQUEST_LOCATION; an OK result from them is passed
        // back to this screen's caller and this screen closes.
        if (requestCode == REQUEST_LOCATION && resultCode == RESULT_OK) {
            setResult(resultCode);
            finish();
        }
    }

    /**
     * Offers the hotspot route: the dialog's right button opens DeviceNoWifiSettingActivity with
     * model 0, and its OK result finishes this screen through onActivityResult.
     */
    private void noWifi() {
        TipsDialog tipsDialog = new TipsDialog(this);
        tipsDialog.setContent(StringIds.use_mobile_hotspot_tips);
        tipsDialog.setLeftButton((String)null, null);
        tipsDialog.setRightButton(StringIds.connection_guide, view -> {
            IntentBuilder intentBuilder = IntentBuilder.create();
            intentBuilder.putInt("model", 0);
            startActivityForResultSafely(REQUEST_LOCATION, DeviceNoWifiSettingActivity.class, intentBuilder.getBundle());
        });
        tipsDialog.show();
    }

    private void toWifiSetting() {
        SettingsLauncher.openWifiSettings(this);
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which shows its tip text, opens
     * its dialog and leaves the SSID field editable so a name can be typed by hand. For example,
     * with Wi-Fi on but fine location not granted, only the permission tip and request appear, and
     * location service is not checked until a later call.
     */
    private void updateInfo() {
        boolean enabled = wifiDeviceHelper.isWifiEnabled();
        if (!enabled) {
            setVisibleOrGone(true, tvTips);
            tvTips.setText(StringIds.distribute_wifi_no_open_tips);
            showNoWifiTips();
            etWifiName.setEnabled(true);
            return;
        }

        boolean locationPermissionGranted = hasPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION);

        if (!locationPermissionGranted) {

            setVisibleOrGone(true, tvTips);
            tvTips.setText(StringIds.distribute_wifi_need_location_permission_tips1);
            showLocationPermissions();
            etWifiName.setEnabled(true);
            return;
        }

        boolean locationOff = wifiDeviceHelper.isLocationOff();
        if (locationOff) {
            setVisibleOrGone(true, tvTips);
            tvTips.setText(StringIds.distribute_wifi_need_location_server_tips1);
            showLocationServerDialog();
            etWifiName.setEnabled(true);
            return;
        }

        // Scanning is reached only after all three checks pass.
        searchWifis();

        setVisibleOrGone(false, tvTips);
        WifiInfo wifiInfo = wifiDeviceHelper.getConnectionInfo();
        Logger.info("wifiInfo:", wifiInfo);

        boolean b = WifiUtils.hasValidSsid(wifiInfo);
        // Without a valid SSID for the current connection, the fields keep whatever the user
        // typed.
        if (!b) {
            return;
        }

        String connectedWifiSsid = WifiUtils.getSsid(wifiInfo);
        String oldSsid = etWifiName.getText().toString();

        // The password is reloaded only when the connected SSID differs from the field, so a
        // password being edited survives repeated updateInfo calls for the same network.
        if (!TextUtils.equals(oldSsid, connectedWifiSsid)) {
            etWifiName.setText(connectedWifiSsid);
            String pwd = DevicePrefs.getInstance().getWifiInfo(connectedWifiSsid);
            etPwd.setText(pwd);
        }

        // The SSID field is locked once it holds a name and stays editable while empty.
        etWifiName.setEnabled(TextUtils.isEmpty(etWifiName.getText()));
    }

    /**
     * Limits startScan to one call per activity instance, even though updateInfo runs on every
     * resume and every state change.
     */
    private boolean searched = false;

    private void searchWifis() {
        if (searched) {
            return;
        }

        searched = true;

        wifiDeviceHelper.startScan();
    }

    /**
     * The dialog is built once and reused; its left button sets skipTipsWifi so later updateInfo
     * calls stop showing it, and its right button opens the system Wi-Fi settings.
     */
    private void showNoWifiTips() {
        if (skipTipsWifi) {
            return;
        }
        if (wifiTipsDialog == null) {
            wifiTipsDialog = new TipsDialog(this);
            wifiTipsDialog.setTitleRes(StringIds.distribute_wifi_no_open_tips);

            wifiTipsDialog.setLeftButton(null, view -> skipTipsWifi = true);
            wifiTipsDialog.setRightButton(getString(StringIds.go_to_cunnect), view -> toWifiSetting());
            wifiTipsDialog.enableCancel(false);
        }
        wifiTipsDialog.show();
    }

    /**
     * Follows the same pattern as showNoWifiTips: one reused, non-cancelable dialog whose left
     * button sets skipLocationServer and whose right button opens the location settings.
     */
    private void showLocationServerDialog() {

        if (skipLocationServer) {
            return;
        }

        if (locationServerTipsDialog == null) {
            locationServerTipsDialog = new TipsDialog(this);
            locationServerTipsDialog.setTitleRes(StringIds.distribute_wifi_need_location_server_tips1);

            locationServerTipsDialog.setLeftButton(null, view -> skipLocationServer = true);
            locationServerTipsDialog.setRightButton(getString(StringIds.to_open),
                    v -> SettingsLauncher.openLocationSettings(this));

            locationServerTipsDialog.setCancelable(false);
        }
        locationServerTipsDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the pending flag is cleared here; reqLocationPermissionsed stays set, so the next
        // missing-permission check shows the tips dialog instead of asking the system again.
        if (requestCode == REQUEST_LOCATION) {
            reqLocationPermissionsing = false;
        }
    }

    /**
     * The first call asks the system for fine location, and any later call shows
     * locationTipsDialog unless the user skipped it. While a request is pending, calls return at
     * once so updateInfo cannot stack requests.
     */
    private void showLocationPermissions() {
        if (reqLocationPermissionsing) {
            return;
        }
        if (!reqLocationPermissionsed) {
            reqLocationPermissionsed = true;
            reqLocationPermissionsing = true;
            requestIfNeeded(REQUEST_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        } else {

            if (skipLocation) {
                return;
            }

            if (locationTipsDialog == null) {
                locationTipsDialog = new TipsDialog(this);
                locationTipsDialog.setTitleRes(StringIds.distribute_wifi_need_location_permission_tips1);

                locationTipsDialog.setLeftButton(null, view -> skipLocation = true);
                locationTipsDialog.setRightButton(getString(StringIds.to_open), v -> {

                    // When isGranted returns true, the first-request flag is reset and the system
                    // request runs again; otherwise the app details settings page is opened.
                    if (isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        reqLocationPermissionsed = false;
                        showLocationPermissions();
                    } else {
                        SettingsLauncher.openAppDetails(this);
                    }
                });

                locationTipsDialog.setCancelable(false);
            }
            locationTipsDialog.show();
        }
    }

    /**
     * Clicks are routed by view id; btnNext goes through toGuide, which may stop before leaving
     * this screen.
     */
    private DebouncedClickListener onClickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View view) {
            int viewId = view.getId();
            if (viewId == ViewIds.tvWifiSetting) {
                // The router-setting URL is formatted from the string resource with the API base
                // URL and the app type string.
                String url = getString(StringIds.url_router_setting, AppApiProvider.getAppApi().getBaseUrl(),
                        getString(StringIds.livi_app_type));
                WebLauncher.openWeb(asRouter(), url, getString(
                        StringIds.choose_wifi_tips_3));
            } else if (viewId == ViewIds.ivChangeWifi) {
                toWifiSetting();
            } else if (viewId == ViewIds.btnNext) {
                toGuide();
            } else if (viewId == ViewIds.tvNoWifi) {
                noWifi();
            }
        }
    };

    /**
     * Blocks only the case where the entered SSID is known and no 2.4 GHz signal for it is known.
     * For example, entered Home, connected to Home at 5 GHz, and the scan lists Home only at 5
     * GHz: foundCurrentSsid is true and is24GHz is false, so the toast shows and nothing starts.
     * If the scan also lists Home at 2.4 GHz, is24GHz becomes true and the guide opens; if Home is
     * neither connected nor scanned, foundCurrentSsid stays false and the guide opens too.
     */
    private void toGuide() {
        hideIMM();

        String wifiSsid = etWifiName.getText().toString();
        String wifiPwd = etPwd.getText().toString();

        WifiInfo wifiInfo = wifiDeviceHelper.getConnectionInfo();

        boolean is24GHz = false;
        boolean foundCurrentSsid = false;

        if (wifiInfo != null && TextUtils.equals(wifiSsid, WifiUtils.getSsid(wifiInfo))) {
            is24GHz = WifiUtils.is24GHzConnection(wifiInfo);
            // A 2.4 GHz connection counts as found only when its SSID matches the entered one.
            foundCurrentSsid = is24GHz;
        }

        // Without a 2.4 GHz connection, check the scanned networks that carry the entered SSID
        if (!is24GHz && scanResults != null) {
            for (ScanResult scanResult : scanResults) {
                if (TextUtils.equals(wifiSsid, scanResult.SSID)) {
                    foundCurrentSsid = true;
                    Logger.debug(scanResult.SSID + ":" + scanResult.frequency);
                    if (is24GHz || WifiUtils.is24GHzFrequency(scanResult.frequency)) {
                        is24GHz = true;
                    }
                }
            }
        }

        if (foundCurrentSsid && !is24GHz) {
            showShortResource(StringIds.please_use_24_wifi);
            return;
        }

        IntentBuilder builder = IntentBuilder.create();
        builder.putNamedString("wifiSsid", wifiSsid);
        builder.putNamedString("wifiPwd", wifiPwd);
        // The guide is started with REQUEST_LOCATION so its OK result closes this screen as well.
        startActivityForResultSafely(REQUEST_LOCATION, DeviceA8ApGuideActivity.class, builder.getBundle());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is attached only between onResume and onPause, so state changes while
        // paused do not call updateInfo; the explicit call below catches up on anything changed
        // meanwhile, such as settings opened from a dialog.
        wifiDeviceHelper.setListener(stateListener);
        updateInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        wifiDeviceHelper.setListener(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the controller created in initView.
        wifiDeviceHelper.release();
    }
}
