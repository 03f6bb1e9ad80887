/*
 * Scans for Bluetooth LE devices and lists them; picking one stops the scan and opens the
 * Bluetooth distribution screen, passing along the Wi-Fi extras and the token. The screen switches
 * between three views: waiting, the device list, and no devices. A 30-second timer on a
 * main-thread handler shows the no-devices view unless a scan result cancels the timer first.
 * initView exits early, before any view or adapter is set up, when Wi-Fi scan permission is
 * missing or Bluetooth is off.
 */
package com.dorsarel.smart.device.ui.distribution;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.request.DeviceApiProvider;
import app.bean.BleDevice;
import app.bluetooth.BluetoothScanner;
import app.bluetooth.WifiController;
import app.ui.base.BaseDialogActivity;
import app.base.view.IntentBuilder;
import app.base.view.PermissionHost;
import app.base.view.PermissionUtils;
import app.core.callback.ResultCallback;
import log.Logger;
import app.ui.listener.Callback;
import app.ui.listener.DebouncedClickListener;

import com.dorsarel.smart.device.ui.distribution.adapter.BluetoothDeviceAdapter;
import com.dorsarel.smart.device.ui.distribution.apguide.ApGuideDialog;
import com.dorsarel.smart.resources.LayoutIds;
import com.dorsarel.smart.resources.StringIds;
import com.dorsarel.smart.resources.ViewIds;

import java.util.List;

public class DeviceA5SelectDeviceByBluetoothActivity extends BaseDialogActivity implements PermissionHost {

    private WifiController wifiHelper;
    private BluetoothScanner bluetoothHelper;

    private View waitView;
    private View devicesView;
    private View noDevicesView;
    private RecyclerView recyclerView;

    private BluetoothDeviceAdapter deviceAdapter;

    /**
     * Bound to the main looper so that showNoDevices runs on the UI thread.
     * removeCallbacksAndMessages(null) clears every pending timer.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Each result that carries a device goes to showDevices; a null device is treated as a failure
     * and its message is shown instead.
     */
    private ResultCallback<BleDevice> scanCallback = new ResultCallback<BleDevice>() {
        @Override
        public void onResult(int code, String message, BleDevice data) {
            if (data != null) {
                Logger.debug(data);
                showDevices(data);
            } else showLong(message);
        }
    };

    private void showDevices(BleDevice device) {
        Logger.info("showDevices");

        // The first device found cancels the timeout, so the no-devices view cannot replace the
        // list afterwards.
        handler.removeCallbacksAndMessages(null);

        setVisibleOrGone(true, devicesView);
        setVisibleOrGoneAll(false, waitView, noDevicesView);

        deviceAdapter.addItem(device);
        // The whole list is refreshed after each result.
        deviceAdapter.notifyDataSetChanged();
    }

    private void goToBluetoothDistribution(BleDevice data) {
        // The scan is stopped before the next screen opens.
        stopScan();

        String wifiSsid = getIntent().getStringExtra("wifiSsid");
        String wifiPwd = getIntent().getStringExtra("wifiPwd");
        String networkToken = getIntent().getStringExtra("token");

        IntentBuilder builder = IntentBuilder.create();
        builder.putNamedString("wifiSsid", wifiSsid);
        builder.putNamedString("wifiPwd", wifiPwd);
        builder.putNamedString("token", networkToken);
        // The selected device goes into the bundle as a parcelable, with no explicit key.
        builder.putParcelable(data);

        startActivityForResultSafely(
                1,
                DeviceBluetoothDistributionActivity.class,
                builder.getBundle()
        );
    }

    private void startScan() {
        // Clears the earlier results so that a rescan starts from an empty list.
        deviceAdapter.clearItems(true);

        showWait();
        DeviceApiProvider.getDeviceApi().startLeScan(scanCallback);

        handler.removeCallbacksAndMessages(null);
        // The timer is restarted for each scan: 30 * 1000 = 30000 ms. If no device arrives by
        // then, showNoDevices runs.
        handler.postDelayed(this::showNoDevices, 30 * 1000);
    }

    private void openGuide() {
        IntentBuilder builder = IntentBuilder.create();
        // The guide dialog is opened with bluetoothMode set to true.
        builder.putBoolean("bluetoothMode", true);
        showDialog(
                ApGuideDialog.class,
                builder.getBundle()
        );
    }

    private void showNoDevices() {
        Logger.info("showNoDevices");
        setVisibleOrGone(true, noDevicesView);
        setVisibleOrGoneAll(false, waitView, devicesView);
    }

    private void showWait() {
        Logger.info("showWait");
        setVisibleOrGone(true, waitView);
        setVisibleOrGoneAll(false, devicesView, noDevicesView);
    }

    private void stopScan() {
        DeviceApiProvider.getDeviceApi().stopLeScan();
    }

    /**
     * The PermissionHost methods below pass this activity to PermissionUtils.
     */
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
        // Checks a single permission directly with ContextCompat, rather than going through
        // hasPermissions.
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.device_activity_a5_select_device_by_bluetooth;
    }

    @Override
    public void initView() {

        // The helpers are created before the checks, so onDestroy has objects to release even when
        // the activity finishes early here.
        wifiHelper = new WifiController(this);
        bluetoothHelper = new BluetoothScanner(this);

        // Either failed check shows a short message and finishes before the views are found and
        // the scan starts.
        if (!wifiHelper.hasScanPermission()) {
            showShortResource(StringIds.distribute_wifi_need_location_permission_tips1);
            finish();
            return;
        } else if (!bluetoothHelper.isBluetoothEnabled()) {
            showShortResource(StringIds.distribute_wifi_need_open_bluetooth);
            finish();
            return;
        }

        resetStatusBar();
        setTitleText(StringIds.choose_devices);

        waitView = findViewById(ViewIds.llWait);
        devicesView = findViewById(ViewIds.llDevices);
        noDevicesView = findViewById(ViewIds.llNoDevices);
        recyclerView = findViewById(ViewIds.rv);

        deviceAdapter = new BluetoothDeviceAdapter(this, deviceSelectListener);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(deviceAdapter);

        bindClickByIds(clickListener, this,
                ViewIds.tvResearch,
                ViewIds.tvDeviceGide);

        startScan();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK or -2 closes this screen and passes the code back. Any other result, such
        // as cancel, keeps the list open so the user can pick again.
        if (requestCode == 1 &&
                (resultCode == Activity.RESULT_OK ||
                resultCode == -2)) {
            setResult(resultCode);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the scan and clears the timer so that showNoDevices cannot run after destroy, then
        // releases the helpers.
        super.onDestroy();
        stopScan();
        handler.removeCallbacksAndMessages(null);
        wifiHelper.release();
        bluetoothHelper.release();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * The adapter calls this when a device row is chosen.
     */
    private Callback<BleDevice> deviceSelectListener = new Callback<BleDevice>() {
        @Override
        public void onResult(BleDevice data) {
            goToBluetoothDistribution(data);
        }
    };

    /**
     * tvResearch restarts the scan and its 30-second timer; tvDeviceGide opens the guide dialog.
     */
    private DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View view) {
            int id = view.getId();
            if (id == ViewIds.tvResearch) {
                startScan();
            } else if (id == ViewIds.tvDeviceGide) {
                openGuide();
            }
        }

    };
}
