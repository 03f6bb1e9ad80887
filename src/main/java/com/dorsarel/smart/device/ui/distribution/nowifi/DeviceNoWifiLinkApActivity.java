/*
 * Sends the user to system Wi-Fi settings to join the network that WifiUtils matches for the
 * device model, then launches DeviceApDistributionActivity with the SSID, password and token
 * extras this screen was started with. onResume drives the flow: on a match it starts
 * distribution, otherwise it walks through the location permission and location service prompts.
 * toNexted and distributionBackedOut stop that launch from firing twice or looping after the user
 * comes back, and together with showNext they survive recreation. RESULT_OK or -2 from
 * distribution is passed to this screen's caller and closes it.
 */
package com.dorsarel.smart.device.ui.distribution.nowifi;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.bluetooth.WifiController;
import app.ui.base.BaseDialogActivity;
import app.ui.dialog.TipsDialog;
import app.base.view.IntentBuilder;
import app.base.view.PermissionHost;
import app.base.view.PermissionUtils;
import app.AppContext;
import display.DisplayHelper;
import com.dorsarel.smart.wifi.SettingsLauncher;
import log.Logger;
import app.ui.listener.DebouncedClickListener;

import com.dorsarel.smart.device.ui.distribution.DeviceApDistributionActivity;
import com.dorsarel.smart.device.ui.distribution.apguide.ApGuideSimpleDialog;
import com.dorsarel.smart.device.ui.distribution.apguide.ApGuideDialog;
import com.dorsarel.smart.resources.DrawableIds;
import com.dorsarel.smart.resources.LayoutIds;
import com.dorsarel.smart.resources.StringIds;
import com.dorsarel.smart.resources.ViewIds;
import com.dorsarel.smart.wifi.WifiUtils;

import java.util.List;

public class DeviceNoWifiLinkApActivity extends BaseDialogActivity implements PermissionHost
{
    /**
     * Read from the "model" extra with default 0; 0 selects the A8 tips text and the simple AP
     * dialog, and any other value selects the A5 path.
     */
    private int deviceModel;
    private WifiController wifiHelper;

    private View nextView;
    /**
     * Set once the user has gone to Wi-Fi settings; from then on every onResume reveals the Next
     * and not-found links.
     */
    private boolean showNext;

    private View notFindApView;

    /**
     * True from the moment distribution is launched until it returns a result other than RESULT_OK
     * or -2; startApDistribution returns early while it is set.
     */
    private boolean toNexted;

    /**
     * Set when the user comes back from DeviceApDistributionActivity without finishing, so
     * onResume does not launch it again until the user opens Wi-Fi settings. Saved across
     * recreation.
     */
    private boolean distributionBackedOut;

    /**
     * Location prompt state. requested marks that the system request was made once. pending blocks
     * repeats until onRequestPermissionsResult for code 1 arrives. dismissed hides the explanatory
     * dialog for the rest of this instance after its left button is tapped.
     */
    private boolean locationPermissionRequested;
    private boolean locationPermissionPending;
    private boolean locationPermissionDismissed;
    private TipsDialog locationPermissionDialog;
    /**
     * Set by the left button of the location service dialog; after that, this instance never shows
     * the dialog again.
     */
    private boolean locationServerDismissed;
    private TipsDialog locationServerDialog;

    /**
     * Called only from onResume when the target network isn't matched; Android needs location
     * permission and location services on to report the connected SSID, so both are prompted for
     * here.
     */
    private void checkLocationPermission()
    {
        if (!hasPermissions(Manifest.permission.ACCESS_FINE_LOCATION))
        {
            showLocationPermissions();
        }
        else
        {
            if (wifiHelper.isLocationOff())
            {
                showLocationServerDialog();
            }
        }
    }

    private boolean isTargetWifiConnected()
    {
        WifiInfo wifiInfo = wifiHelper.getConnectionInfo();

        Logger.info("wifiInfo:" + wifiInfo);

        // The match rule lives in WifiUtils; this method only feeds it the current WifiInfo and
        // deviceModel.
        return WifiUtils.matchesWifiInfo(this, wifiInfo, deviceModel);
    }

    private void openApSetup()
    {
        // Model 0 gets the simple dialog with no arguments; other models get ApGuideDialog with
        // bluetoothMode set to false.
        if (deviceModel == 0)
        {
            showDialog(ApGuideSimpleDialog.class);
        }
        else
        {
            IntentBuilder builder = IntentBuilder.create();
            builder.putBoolean("bluetoothMode", false);
    
            showDialog(ApGuideDialog.class, builder.getBundle());
        }
    }

    /**
     * The first call fires the system request (code 1) and returns. Later calls, once that answer
     * is in, show the reusable TipsDialog unless the user has dismissed it.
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

            dialog.setLeftButton(null, view -> locationPermissionDismissed = true);

            dialog.setRightButton(getString(StringIds.to_open), (view) ->
            {
                // When PermissionUtils.shouldShowRationale reports true, the request flag is
                // cleared and the method re-enters to fire the system request again; otherwise the
                // app's details settings page opens.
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

        // Shown on every call that gets this far, so each onResume without a match brings the
        // dialog back until it is dismissed.
        locationPermissionDialog.show();
    }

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

            // The right button only opens location settings; whether the dialog appears again
            // depends on onResume finding the service still off.
            dialog.setRightButton(getString(StringIds.to_open), (view) -> SettingsLauncher.openLocationSettings(this));

            locationServerDialog = dialog;
            locationServerDialog.setCancelable(false);
        }

        locationServerDialog.show();
    }

    /**
     * Guarded by toNexted so onResume and the Next button can't both launch it. The extras are
     * forwarded unchanged with noWifiAction added, under request code 1, which onActivityResult
     * checks.
     */
    private void startApDistribution()
    {
        if (toNexted)
        {
            return;
        }

        String ssid = getIntent().getStringExtra("wifiSsid");
        String pwd = getIntent().getStringExtra("wifiPwd");
        String token = getIntent().getStringExtra("token");

        toNexted = true;

        IntentBuilder builder = IntentBuilder.create();
        builder.putNamedString("wifiSsid", ssid);
        builder.putNamedString("wifiPwd", pwd);
        builder.putNamedString("token", token);
        builder.putBoolean("noWifiAction", true);

        startActivityForResultSafely(1, DeviceApDistributionActivity.class, builder.getBundle());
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
        return LayoutIds.device_activity_no_wifi_link_ap;
    }

    @Override
    public void initView()
    {
        resetStatusBar();

        setTitleText(StringIds.choose_devices);

        deviceModel = getIntent().getIntExtra("model", 0);

        TextView tvApSsid = findViewById(ViewIds.tvApSsid);

        tvApSsid.setText(deviceModel == 0 ? StringIds.device_a8_ap_guide_tips : StringIds.device_a5_ap_guide_tips);
        // Model 1 swaps in another logo and hides the second SSID line; in right-to-left layouts
        // it also sets the tvAirtake top margin to 240 dp converted to pixels.
        if (deviceModel == 1)
        {
            ImageView ivLogo = findViewById(ViewIds.ivLogo);
            if (ivLogo != null)
            {
                ivLogo.setImageResource(DrawableIds.ty_adddevice_ap_screen);
            }
            setVisibleOrGone(false, findViewById(ViewIds.tvApSsid2));

            if (AppContext.isRtl())
            {
                TextView tvAirtake = findViewById(ViewIds.tvAirtake);
                if (tvAirtake != null)
                {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tvAirtake.getLayoutParams();
                    layoutParams.topMargin = DisplayHelper.dipToPx(240);
                }
            }
        }

        TextView tvLinkApGuide = findViewById(ViewIds.tvLinkApGuide);
        tvLinkApGuide.setText(StringIds.open_wlan_tips);

        nextView = findViewById(ViewIds.tvNext);
        notFindApView = findViewById(ViewIds.tvNotFindAp);

        // All three views share one debounced handler that branches on the view id.
        bindClickByIds(clickListener, this, ViewIds.btnConnect, nextView, notFindApView);

        // register(true) here is paired with setListener(null) and release() in onDestroy.
        WifiController helper = new WifiController(this);
        helper.register(true);
        wifiHelper = helper;
    }

    private DebouncedClickListener clickListener = new DebouncedClickListener()
    {
        @Override
        public void onDebouncedClick(View v)
        {
            int id = v.getId();

            // Opening Wi-Fi settings arms showNext and clears distributionBackedOut, so if the
            // user comes back already on the matching network, onResume starts distribution by
            // itself.
            if (id == ViewIds.btnConnect)
            {
                SettingsLauncher.openWifiSettings(getContext());
                showNext = true;
                distributionBackedOut = false;
            }
            else if (id == ViewIds.tvNotFindAp)
            {
                openApSetup();
            }
            else if (id == ViewIds.tvNext)
            {
                // The manual Next only checks that Wi-Fi is enabled, not that the matching network
                // is joined.
                if (wifiHelper.isWifiEnabled())
                {
                    startApDistribution();
                }
                else
                {
                    showShortResource(StringIds.distribute_wifi_no_open_tips);
                }
            }
        }
    };

    @SuppressWarnings("deprecation")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1)
        {
            // Request code 1 is the distribution activity; RESULT_OK or -2 is forwarded to this
            // screen's caller and ends this screen.
            if (resultCode == Activity.RESULT_OK || resultCode == -2)
            {
                setResult(resultCode);
                finish();
            }
            else
            {
                // Any other result reopens the guard but marks a back-out, so onResume won't
                // relaunch distribution until the connect button is tapped again.
                toNexted = false;
                distributionBackedOut = true;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Restores the three flags written in onSaveInstanceState; the location prompt flags
        // aren't saved and start fresh after recreation.
        if (savedInstanceState != null)
        {
            showNext = savedInstanceState.getBoolean("showNext");
            toNexted = savedInstanceState.getBoolean("toNexted");
            distributionBackedOut = savedInstanceState.getBoolean("distributionBackedOut");
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        wifiHelper.setListener(null);
        wifiHelper.release();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 1)
        {
            // Clearing pending lets the next onResume move on to the explanatory dialog.
            locationPermissionPending = false;
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Once revealed the links stay visible, because nothing sets showNext back to false.
        if (showNext)
        {
            setVisibleOrGoneAll(true, nextView, notFindApView);
        }

        // Runs on every resume, including the return from Wi-Fi settings, which is how joining the
        // matching network triggers distribution without a tap.
        if (isTargetWifiConnected())
        {
            if (!distributionBackedOut)
            {
                startApDistribution();
            }
        }
        else
        {
            checkLocationPermission();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        outState.putBoolean("showNext", showNext);
        outState.putBoolean("toNexted", toNexted);
        outState.putBoolean("distributionBackedOut", distributionBackedOut);
    }
}
