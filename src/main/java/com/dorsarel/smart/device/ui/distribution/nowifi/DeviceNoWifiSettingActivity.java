/*
 * Collects the Wi-Fi name and password for the device and opens the A8 or A5 guide activity chosen
 * by the "model" extra. For any non-zero model, updateInfo runs on each resume and shows one tip
 * at a time, in the order location permission, location service, Bluetooth, and prompts for the
 * first one that is missing. Model 1 also gets a BluetoothScanner whose state changes rerun
 * updateInfo while the screen is resumed. Next re-checks those conditions for model 1 on
 * Bluetooth-capable phones and shows a toast instead of continuing when one fails. RESULT_OK or -2
 * from the guide is passed up and closes this screen.
 */
package com.dorsarel.smart.device.ui.distribution.nowifi;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.bluetooth.BluetoothScanner;
import app.bluetooth.WifiController;
import app.device.bridge.scan.ScanResult2;
import app.ui.base.BaseActivity;
import app.ui.dialog.TipsDialog;
import app.base.view.IntentBuilder;
import app.base.view.PermissionHost;
import app.base.view.PermissionUtils;
import com.dorsarel.smart.wifi.SettingsLauncher;
import log.Logger;
import app.ui.listener.DebouncedClickListener;

import com.dorsarel.smart.device.ui.distribution.DeviceA5GuideActivity;
import com.dorsarel.smart.device.ui.distribution.DeviceA8ApGuideActivity;
import com.dorsarel.smart.resources.ViewIds;
import com.dorsarel.smart.resources.StringIds;
import com.dorsarel.smart.resources.LayoutIds;

import java.util.List;

public class DeviceNoWifiSettingActivity extends BaseActivity implements PermissionHost
{
    private EditText wifiNameInput;
    private EditText pwdInput;
    private TextView tipsView;

    /**
     * Read from the "model" extra with default 0. Model 0 leads to the A8 guide and skips
     * updateInfo. Any other value leads to the A5 guide, and only 1 creates bluetoothHelper.
     */
    private int deviceModel;
    private WifiController wifiHelper;
    /**
     * Null unless deviceModel is 1, so uses outside the model-1 branches check for null first.
     */
    private BluetoothScanner bluetoothHelper;

    /**
     * Location and Bluetooth prompts follow the same pattern: requested marks the one-time system
     * request, pending blocks repeats until onRequestPermissionsResult (codes 1 and 2), and
     * dismissed hides the TipsDialog for the rest of this instance.
     */
    private boolean locationPermissionRequested;
    private boolean locationPermissionPending;
    private boolean locationPermissionDismissed;
    private TipsDialog locationPermissionDialog;
    private boolean bluetoothPermissionRequested;
    private boolean bluetoothPermissionPending;
    private boolean bluetoothDialogDismissed;
    private TipsDialog bluetoothDialog;
    private boolean locationServerDismissed;
    private TipsDialog locationServerDialog;

    /**
     * Only state changes matter here; found devices are ignored. It is attached in onResume and
     * detached in onPause, so it doesn't run updateInfo while the screen is in the background.
     */
    private BluetoothScanner.ScanListener bluetoothListener = new BluetoothScanner.ScanListener()
    {
        @Override
        public void onStateChanged(int state)
        {
            updateInfo();
        }

        @Override
        public void onDeviceFound(ScanResult2 result)
        {
        }
    };

    /**
     * Limits turnOnBluetooth to one enable attempt per activity instance; the flag isn't saved
     * across recreation.
     */
    private boolean bluetoothTurnOnAttempted = false;

    /**
     * Reached only when Bluetooth is off and hasConnectPermission is false. The first call
     * requests BLUETOOTH_CONNECT with code 2; later calls show the settings dialog unless it has
     * been dismissed.
     */
    private void checkBluetoothPermission()
    {
        if (bluetoothPermissionPending)
        {
            return;
        }

        if (!bluetoothPermissionRequested)
        {
            bluetoothPermissionRequested = true;
            bluetoothPermissionPending = true;

            requestIfNeeded(2, Manifest.permission.BLUETOOTH_CONNECT);

            return;
        }
        if (bluetoothDialogDismissed)
        {
            return;
        }

        if (bluetoothDialog == null)
        {
            TipsDialog dialog = new TipsDialog(this);
            dialog.setContent(StringIds.distribute_wifi_need_open_bluetooth);

            dialog.setLeftButton(null, view -> bluetoothDialogDismissed = true);

            // The right button opens Bluetooth settings; the tip refreshes through the state
            // listener or the next onResume.
            dialog.setRightButton(getString(StringIds.to_open), v -> SettingsLauncher.openBluetoothSettings(this));

            bluetoothDialog = dialog;
            bluetoothDialog.setCancelable(false);
        }

        bluetoothDialog.show();
    }

    /**
     * Returns early when there is no scanner, Bluetooth is already on, or an attempt has already
     * been made. If enableBluetooth returns false, only a toast is shown, and the flag stays set
     * so the enable isn't retried.
     */
    private void turnOnBluetooth()
    {
        if (!(bluetoothHelper != null))
        {
            return;
        }

        if (bluetoothHelper.isBluetoothEnabled())
        {
            return;
        }

        if (!(!bluetoothTurnOnAttempted))
        {
            return;
        }

        bluetoothTurnOnAttempted = true;

        if (!bluetoothHelper.enableBluetooth())
        {
            showShort("Bluetooth Turn on Fail");
        }
    }

    /**
     * Same request-then-dialog sequence as checkBluetoothPermission, using code 1 for
     * ACCESS_FINE_LOCATION.
     */
    private void showLocationPermissions()
    {
        if (locationPermissionPending)
        {
            return;
        }
        if (!locationPermissionRequested)
        {
            locationPermissionRequested = true;
            locationPermissionPending = true;

            requestIfNeeded(1, Manifest.permission.ACCESS_FINE_LOCATION);

            return;
        }
        if (locationPermissionDismissed)
        {
            return;
        }

        if (locationPermissionDialog == null)
        {
            TipsDialog dialog = new TipsDialog(this);
            dialog.setContent(StringIds.distribute_wifi_need_location_permission_tips1);

            dialog.setLeftButton(null, view1 -> locationPermissionDismissed = true);

            dialog.setRightButton(getString(StringIds.to_open), view ->
            {
                // When PermissionUtils.shouldShowRationale reports true, the request flag is reset
                // and the method re-enters to fire the system request again; otherwise the app
                // details settings page opens.
                if (isGranted(Manifest.permission.ACCESS_FINE_LOCATION))
                {
                    locationPermissionRequested = false;
                    showLocationPermissions();
                }
                else
                {
                    SettingsLauncher.openAppDetails(this);
                }
            });

            locationPermissionDialog = dialog;
            locationPermissionDialog.setCancelable(false);
        }

        locationPermissionDialog.show();
    }

    /**
     * Shown each time updateInfo finds location services off, until its left button sets
     * locationServerDismissed.
     */
    private void showLocationServerDialog()
    {
        if (locationServerDismissed)
        {
            return;
        }

        if (locationServerDialog == null)
        {
            TipsDialog dialog = new TipsDialog(this);
            dialog.setContent(StringIds.distribute_wifi_need_location_server_tips1);

            dialog.setLeftButton(null, view -> locationServerDismissed = true);

            dialog.setRightButton(getString(StringIds.to_open), (view) -> SettingsLauncher.openLocationSettings(this));

            locationServerDialog = dialog;
            locationServerDialog.setCancelable(false);
        }
        locationServerDialog.show();
    }

    /**
     * Reads the inputs as typed. The pre-checks run only for model 1 on phones that support
     * Bluetooth, so model 0 and phones without Bluetooth go straight to the guide under request
     * code 1.
     */
    private void toGuide()
    {
        String wifiSsid = wifiNameInput.getText().toString();
        String wifiPwd = pwdInput.getText().toString();

        // 1, 检查定位权限和定位开关
        if (deviceModel == 1 && bluetoothHelper.isBluetoothSupported())
        {
            // 1,1 定位权限
            if (! hasPermissions(Manifest.permission.ACCESS_FINE_LOCATION))
            {
                showShortResource(StringIds.distribute_wifi_need_location_permission_tips1);
                return;
            }
            // 1,2 定位开关
            if (wifiHelper.isLocationOff())
            {
                showShortResource(StringIds.distribute_wifi_need_location_server_tips1);
                return;
            }

            // 2，检查蓝牙开关
            if (bluetoothHelper.isBluetoothSupported() && ! bluetoothHelper.isBluetoothEnabled())
            {
                showShortResource(StringIds.distribute_wifi_need_open_bluetooth);
                return;
            }
        }

        // The extras carry the SSID, password and noWifiAction; unlike the AP screen, no token is
        // passed.
        Class clazz = deviceModel == 0 ? DeviceA8ApGuideActivity.class : DeviceA5GuideActivity.class;

        IntentBuilder builder = IntentBuilder.create();
        builder.putNamedString("wifiSsid", wifiSsid);
        builder.putNamedString("wifiPwd", wifiPwd);
        builder.putBoolean("noWifiAction", true);

        startActivityForResultSafely(1, clazz, builder.getBundle());
    }

    /**
     * Order matters: each condition is checked only once every earlier one passes, so at most one
     * tip and one prompt appear per call.
     */
    private void updateInfo()
    {
        if (deviceModel == 0)
        {
            return;
        }

        // location, location server
        if (! hasPermissions(Manifest.permission.ACCESS_FINE_LOCATION))
        {
            setVisibleOrGone(true, tipsView);
            tipsView.setText(StringIds.distribute_wifi_need_location_permission_tips1);

            // to request location permission
            showLocationPermissions();
        }
        else if (wifiHelper.isLocationOff())
        {
            setVisibleOrGone(true, tipsView);
            tipsView.setText(StringIds.distribute_wifi_need_location_server_tips1);

            // to open location server
            showLocationServerDialog();
        }
        else if (bluetoothHelper == null || ! bluetoothHelper.isBluetoothSupported() || bluetoothHelper.isBluetoothEnabled())
        {
            // Everything needed is in place, or Bluetooth doesn't apply because there is no
            // scanner or no adapter support, so the tip is hidden.
            setVisibleOrGone(false, tipsView);
        }
        // 蓝牙是否开启？
        else
        {
            // Bluetooth is off: without connect permission the permission prompt runs; otherwise a
            // single programmatic enable is tried.
            Logger.info("蓝牙未开启");

            setVisibleOrGone(true, tipsView);
            tipsView.setText(StringIds.distribute_wifi_need_open_bluetooth);

            if (! bluetoothHelper.hasConnectPermission())
            {
                Logger.info("请求开启蓝牙权限");
                checkBluetoothPermission();
            }
            else
            {
                Logger.info("开启蓝牙");
                turnOnBluetooth();
            }
        }
    }

    @Override
    public String findFirstDenied(String[] permissions, int[] grantResults)
    {
        return PermissionUtils.findFirstDenied(this, permissions, grantResults);
    }

    @Override
    public boolean requestIfNeeded(int requestCode, String... permissions)
    {
        return PermissionUtils.requestIfNeeded(this, requestCode, permissions);
    }

    @Override
    public boolean allGranted(int[] grantResults)
    {
        return PermissionUtils.allGranted(this, grantResults);
    }

    @Override
    public boolean hasPermissions(String... permissions)
    {
        return PermissionUtils.hasPermissions(this, permissions);
    }

    @Override
    public List<String> collectDenied(String[] permissions, int[] grantResults)
    {
        return PermissionUtils.collectDenied(this, permissions, grantResults);
    }

    @Override
    public boolean isGranted(String permission)
    {
        return PermissionUtils.shouldShowRationale(this, permission);
    }

    @Override
    public int getLayoutId()
    {
        return LayoutIds.device_activity_no_wifi_setting;
    }

    @Override
    public void initView()
    {
        resetStatusBar();

        setTitleText(StringIds.add_device);

        deviceModel = getIntent().getIntExtra("model", 0);

        wifiNameInput = findViewById(ViewIds.etWifiName);

        pwdInput = findViewById(ViewIds.etPwd);
        // Stores the value 8 under the ViewIds.liviViewHelperMinTextLen tag key on the password
        // field; this class doesn't read it.
        pwdInput.setTag(ViewIds.liviViewHelperMinTextLen, 8);

        tipsView = findViewById(ViewIds.tvTips);

        View nextView = findViewById(ViewIds.btnNext);

        // The Next button's enabled state is bound to both inputs through the base class.
        bindEnableOnInputDefault(nextView, new TextView[]{wifiNameInput, pwdInput});

        bindClickByIds(clickListener, this, ViewIds.tvApSetting, nextView);

        // Unlike the AP screen, the controller isn't registered here; it is only queried for
        // location state and released in onDestroy.
        WifiController helper = new WifiController(this);
        wifiHelper = helper;

        // A5
        if (deviceModel == 1)
        {
            // registerStateOnly is paired with release in onDestroy; the listener is attached
            // later, in onResume.
            BluetoothScanner scanner = new BluetoothScanner(this);
            scanner.registerStateOnly();

            bluetoothHelper = scanner;
        }
    }

    private DebouncedClickListener clickListener = new DebouncedClickListener()
    {
        @Override
        public void onDebouncedClick(View v)
        {
            int id = v.getId();

            if (id == ViewIds.tvApSetting)
            {
                // Opens the system hotspot settings; no state changes here.
                SettingsLauncher.openHotspotSettings(getContext());
            }
            else if (id == ViewIds.btnNext)
            {
                toGuide();
            }
        }
    };

    // 来自下一步
    @SuppressWarnings("deprecation")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the guide launched by toGuide uses code 1; other results leave this screen open for
        // another try.
        if ((requestCode == 1) && (resultCode == Activity.RESULT_OK || resultCode == -2))
        {
            setResult(resultCode);
            finish();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // wifiHelper is always created in initView, and bluetoothHelper only for model 1.
        wifiHelper.release();
        if (bluetoothHelper != null)
        {
            bluetoothHelper.release();
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        if (bluetoothHelper != null)
        {
            bluetoothHelper.setListener(null);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Clearing pending lets the next updateInfo move on to the explanatory dialog for that
        // permission.
        if (requestCode == 1)
        {
            locationPermissionPending = false;
        }
        else if (requestCode == 2)
        {
            bluetoothPermissionPending = false;
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Runs on every resume, for example after returning from settings. The listener is
        // attached only after this call, so Bluetooth changes made while paused are picked up
        // here.
        updateInfo();

        if (bluetoothHelper != null)
        {
            bluetoothHelper.setListener(bluetoothListener);
        }
    }
}
