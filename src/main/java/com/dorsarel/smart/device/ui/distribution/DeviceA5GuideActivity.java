/*
 * Guides the user through two or three pairing pages in a pager that the next and back buttons
 * move through. The third page exists only when Bluetooth pairing is not ready at startup. On the
 * last page, checkPermissions either asks for Bluetooth permissions or fetches an activator token.
 * requestBluetoothPermission uses three flags to ask once, then show a settings dialog, then stop
 * asking. When a token arrives, goToDeviceSelect opens the Bluetooth, no-Wi-Fi or AP screen, and
 * that screen's result becomes this activity's result.
 */
package com.dorsarel.smart.device.ui.distribution;

import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import app.core.request.DeviceApiProvider;
import app.device.state.DeviceStore;
import app.bluetooth.BluetoothScanner;
import app.bluetooth.WifiController;
import app.ui.base.BaseActivity;
import app.ui.dialog.TipsDialog;
import app.base.adapter.FragmentTabAdapter;
import app.base.view.IntentBuilder;
import app.base.view.PermissionHost;
import app.base.view.PermissionUtils;
import log.Logger;
import com.dorsarel.smart.wifi.SettingsLauncher;
import app.ui.listener.DebouncedClickListener;

import com.dorsarel.lib.view.CustomViewPager;
import com.dorsarel.smart.device.ui.distribution.guide.A5GuideStepOneFragment;
import com.dorsarel.smart.device.ui.distribution.guide.BlinkGuideFragment;
import com.dorsarel.smart.device.ui.distribution.nowifi.DeviceNoWifiLinkApActivity;
import com.dorsarel.smart.resources.DrawableIds;
import com.dorsarel.smart.resources.LayoutIds;
import com.dorsarel.smart.resources.StringIds;
import com.dorsarel.smart.resources.ViewIds;
import com.dorsarel.smart.wifi.WifiUtils;

import java.util.List;

/**
 * Guide pages shown before pairing. On the last page, next checks the Bluetooth scan and connect permissions,
 * fetches an activator token and opens a device selection screen.
 */
public class DeviceA5GuideActivity extends BaseActivity implements PermissionHost {
    private ImageView guideImage;
    private CustomViewPager guidePager;
    private View nextButton;

    /**
     * Computed once in initView. It fixes the page count (two when true, three when false) and the
     * images showGuide picks, even if permissions change later.
     */
    private boolean bluetoothSupported;
    private WifiController wifiHelper;
    private BluetoothScanner bluetoothHelper;

    /**
     * Set on the first pass through requestBluetoothPermission, so the system permission request
     * is made at most once.
     */
    private boolean permissionRequested;
    /**
     * Set when the user takes the left button of the permission dialog; after that,
     * requestBluetoothPermission does nothing.
     */
    private boolean permissionDenied;
    /**
     * True while the system request is waiting for an answer, so repeated presses of next do not
     * send a second request.
     */
    private boolean permissionPending;
    /**
     * Built lazily on the first need and then reused on later calls.
     */
    private TipsDialog permissionDialog;

    private DebouncedClickListener nextClickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View view) {
            if (view.getId() == ViewIds.btnNext) {
                // The last page index is 1 with Bluetooth (two pages) and 2 without (three pages).
                // Pressing next on any earlier page advances one page; on the last page it starts
                // checkPermissions instead.
                if (guidePager.getCurrentItem() < (bluetoothSupported ? 1 : 2))
                    guidePager.setCurrentItem(guidePager.getCurrentItem() + 1);
                else checkPermissions();
            }
        }
    };

    /**
     * The positions match the order in which initView adds fragments. Page 2 exists only without
     * Bluetooth, and it reuses the reset title.
     */
    private void showGuide(int position) {
        switch (position) {
            case 0:
                guideImage.setImageResource(bluetoothSupported ?
                        DrawableIds.a8_ap_guide_index_1_2 :
                        DrawableIds.a8_ap_guide_index_1_3);
                setTitleText(StringIds.open_the_power);
                break;
            case 1:
                guideImage.setImageResource(bluetoothSupported ?
                        DrawableIds.a8_ap_guide_index_2_2 :
                        DrawableIds.a8_ap_guide_index_2_3);
                setTitleText(StringIds.reset_the_device);
                break;
            case 2:
                guideImage.setImageResource(DrawableIds.a8_ap_guide_index_3_3);
                setTitleText(StringIds.reset_the_device);
                break;
        }
    }

    /**
     * The extras from the launching intent are passed on unchanged, together with the fetched
     * token.
     */
    private void goToDeviceSelect(String token) {
        String ssid = getIntent().getStringExtra("wifiSsid");
        String pwd = getIntent().getStringExtra("wifiPwd");

        Class activityClass;
        // The same four checks as bluetoothSupported, but evaluated now, so permissions granted on
        // this screen send the user to the Bluetooth screen.
        boolean bluetoothMode = wifiHelper.hasScanPermission()
                && bluetoothHelper.isBluetoothEnabled()
                && bluetoothHelper.hasScanPermission()
                && bluetoothHelper.hasConnectPermission();

        if (bluetoothMode) activityClass = DeviceA5SelectDeviceByBluetoothActivity.class;
        else {
            // Read only when Bluetooth mode fails; it defaults to false, which selects the AP
            // screen.
            boolean noWifiMode = getIntent().getBooleanExtra("noWifiAction", false);
            if (noWifiMode) activityClass = DeviceNoWifiLinkApActivity.class;
            else activityClass = DeviceSelectDeviceByApActivity.class;
        }

        IntentBuilder builder = IntentBuilder.create();
        builder.putNamedString("wifiSsid", ssid);
        builder.putNamedString("wifiPwd", pwd);
        builder.putNamedString("token", token);
        builder.putInt("model", 1);
        // Request code 1 is matched in onActivityResult.
        startActivityForResultSafely(1, activityClass, builder.getBundle());
    }

    /**
     * Bluetooth permissions are requested only when Wi-Fi scan permission is held and Bluetooth is
     * on. In every other case, and once both Bluetooth permissions are granted, the flow goes
     * straight to requestToken.
     */
    private void checkPermissions() {
        Logger.info("checkScanPermissions");
        if (wifiHelper.hasScanPermission() && bluetoothHelper.isBluetoothEnabled()) {
            Logger.info("wifiDeviceHelper.locationAble() && bluetoothDeviceHelper.bluetoothIsOpen()");
            if (!bluetoothHelper.hasScanPermission() || !bluetoothHelper.hasConnectPermission()) {
                Logger.info("!bluetoothDeviceHelper.checkScanDevicePermissions()");
                requestBluetoothPermission();
                return;
            } else Logger.info("bluetoothDeviceHelper.checkScanDevicePermissions()");
        }
        requestToken();
    }

    /**
     * The request is registered through addRequest. When data is null, the callback only dismisses
     * dialogs, leaving the user on the last page to press next again.
     */
    private void requestToken() {
        addRequest(DeviceApiProvider.getDeviceApiWith(this).getActivatorToken((code, message, data) -> {
            dismissAllDialogs();
            if (data != null) {
                // The token value itself is not written to the log.
                Logger.debug("token:", "***");
                saveWifiNetworkId();
                goToDeviceSelect(data);
            }
        }));
    }

    /**
     * Stores the network id of the current Wi-Fi connection when its SSID passes
     * WifiUtils.hasValidSsid; otherwise it stores null, overwriting any earlier value.
     */
    private void saveWifiNetworkId() {
        WifiInfo wifiInfo = wifiHelper.getConnectionInfo();
        if (WifiUtils.hasValidSsid(wifiInfo)) {
            DeviceStore.getInstance().setSelectedPid(wifiInfo.getNetworkId());
        } else DeviceStore.getInstance().setSelectedPid((Integer) null);
    }

    private void requestBluetoothPermission() {
        // Trace of the flow. On the first call, the system request is sent and pending is set.
        // While pending, later calls return at once. The answer reruns checkPermissions; if
        // permissions are still missing, this method reaches the dialog branch. The left button
        // sets permissionDenied and fetches the token, after which this method returns
        // immediately.
        if (permissionPending) return;
        else if (!permissionRequested) {
            permissionRequested = true;
            permissionPending = true;
            // BLUETOOTH_SCAN and BLUETOOTH_CONNECT are requested. Request code 2 is matched in
            // onRequestPermissionsResult.
            requestIfNeeded(
                    2,
                    "android.permission.BLUETOOTH_SCAN",
                    "android.permission.BLUETOOTH_CONNECT"
            );
        } else if (permissionDenied) {
            return;
        } else {
            if (permissionDialog == null) {
                TipsDialog dialog = new TipsDialog(this);
                dialog.setTitleRes(StringIds.distribute_wifi_need_open_bluetooth_permission);
                // The left button (null text) records the refusal and continues to the token
                // request without Bluetooth, which leads to the AP or no-Wi-Fi screen.
                dialog.setLeftButton(null, v -> {
                    permissionDenied = true;
                    requestToken();
                });
                // The right button opens this app's settings page so the user can grant the
                // permissions there.
                dialog.setRightButton(getString(StringIds.to_open), v -> SettingsLauncher.openAppDetails(this));
                (permissionDialog = dialog).setCancelable(false);
            }
            permissionDialog.show();
        }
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
        // Checks a single permission by routing it through hasPermissions.
        return hasPermissions(permission);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.device_activity_a5_guide;
    }

    @Override
    public void initView() {
        resetStatusBar();

        wifiHelper = new WifiController(this);
        bluetoothHelper = new BluetoothScanner(this);

        // These four checks must stay in line with goToDeviceSelect: both decide between the
        // Bluetooth and non-Bluetooth paths.
        bluetoothSupported = wifiHelper.hasScanPermission()
                && bluetoothHelper.isBluetoothEnabled()
                && bluetoothHelper.hasScanPermission()
                && bluetoothHelper.hasConnectPermission();

        guideImage = findViewById(ViewIds.ivIndex);
        guidePager = findViewById(ViewIds.vp);
        // With a limit of 2, a pager of at most three pages keeps every page alive.
        guidePager.setOffscreenPageLimit(2);
        guidePager.setPagingEnabled(false);

        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager());
        adapter.addFragment(new A5GuideStepOneFragment());
        adapter.addFragment(BlinkGuideFragment.newInstance(2));
        // The third fragment is added only when Bluetooth pairing is not ready, which matches the
        // last-page index used in nextClickListener.
        if (!bluetoothSupported)
            adapter.addFragment(BlinkGuideFragment.newInstance(3));
        guidePager.setAdapter(adapter);

        nextButton = findViewById(ViewIds.btnNext);
        // Only onPageSelected forwards its index to showGuide; the other two callbacks do nothing.
        guidePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageSelected(int i) {
                showGuide(i);
            }
        });
        // No selection change reports the starting page, so page 0's image and title are set here
        // directly.
        showGuide(0);

        bindClickByIds(nextClickListener, this, nextButton);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from the device selection screen, including cancel, finishes this activity
        // and passes the same result code back.
        if (requestCode == 1) {
            setResult(resultCode);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps to the previous guide page first; only on page 0 does it leave the activity.
        if (guidePager.getCurrentItem() > 0) {
            guidePager.setCurrentItem(guidePager.getCurrentItem() - 1);
        } else super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both helpers were created in initView and are released here.
        wifiHelper.release();
        bluetoothHelper.release();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Logger.info("onRequestPermissionsResult");
        // Code 2 comes from requestBluetoothPermission. Clearing pending before checkPermissions
        // lets that call move on: to the token when permissions were granted, or to the dialog
        // branch when they were refused.
        if (requestCode == 2) {

            permissionPending = false;
            checkPermissions();
        }
    }


}
