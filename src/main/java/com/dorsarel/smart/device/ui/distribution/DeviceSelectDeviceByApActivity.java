/*
 * Lets the user pick a device's Wi-Fi access point and join it, then passes the Wi-Fi name,
 * password and token extras on to DeviceApDistributionActivity. initView reads the model extra,
 * sets up the views and a WifiController, then either shows the guide panel or starts a scan. Scan
 * states reach wifiStateListener, which calls scanDevices; scanDevices filters results through
 * WifiUtils and shows either the device list or the empty panel. Tapping a listed result connects
 * through scanResultListener, with a 15-second timeout posted on a shared Handler. Every path that
 * finds the matching AP connected ends in jumpToDistribution, which the toNexted flag lets start
 * the next screen at most once per instance, even after recreation.
 */
package com.dorsarel.smart.device.ui.distribution;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dialog.BaseDialog;
import dialog.BottomDialog;
import app.base.view.IntentBuilder;
import app.base.view.PermissionHost;
import app.base.view.PermissionUtils;
import app.AppContext;
import app.bluetooth.WifiController;
import app.ui.base.BaseDialogActivity;
import app.ui.dialog.ProgressDialog;
import display.DisplayHelper;
import com.dorsarel.smart.wifi.SettingsLauncher;
import log.Logger;
import app.ui.listener.Callback;
import app.ui.listener.DebouncedClickListener;

import com.dorsarel.smart.device.ui.distribution.adapter.WifiDeviceAdapter;
import com.dorsarel.smart.device.ui.distribution.apguide.ApGuideDialog;
import com.dorsarel.smart.device.ui.distribution.apguide.ApGuideSimpleDialog;
import com.dorsarel.smart.resources.DrawableIds;
import com.dorsarel.smart.resources.LayoutIds;
import com.dorsarel.smart.resources.StringIds;
import app.base.Styles;
import com.dorsarel.smart.resources.ViewIds;
import com.dorsarel.smart.wifi.WifiUtils;

import java.util.ArrayList;
import java.util.List;

public class DeviceSelectDeviceByApActivity extends BaseDialogActivity implements PermissionHost {
    /**
     * Set once the user has been sent to the system Wi-Fi settings, so that onResume then reveals
     * the next button and the not-found link. It is kept in the saved state, so a recreated
     * activity still shows them.
     */
    private boolean showNext;
    private View nextButton;
    private View notFindApView;
    /**
     * Created lazily on the main looper for the connect timeout. Every removal passes null, so it
     * drops all pending callbacks, not only the timeout.
     */
    private Handler handler;

    private WifiController wifiHelper;
    private View waitLayout, devicesLayout, noDevicesLayout, guideLayout;
    private RecyclerView deviceList;
    private WifiDeviceAdapter deviceAdapter;
    /**
     * Guards jumpToDistribution so the distribution screen starts only once, even when onResume,
     * the Wi-Fi listener and a list tap all see the AP connected. It is saved and restored with
     * the instance state.
     */
    private boolean toNexted;
    /**
     * Read from the "model" intent extra, with a default of 0. Model 0 selects the simple guide
     * dialog and one set of texts. Any other value selects the full guide dialog, and the value 1
     * also swaps the logo and hides the second SSID line.
     */
    private int model;
    private WifiController.StateListener wifiStateListener = new WifiController.StateListener() {
        @Override
        public void onStateChanged(int state) {
            // State 4 rebuilds the list from the current scan results. State 3 checks whether the
            // phone now sits on the device AP.
            if (state == 4) {
                scanDevices();
            } else if (state == 3){
                // Once connected, the pending timeout is cancelled and the guide dialogs and the
                // progress dialog are closed before moving on.
                if (isApConnected()){
                    if(handler != null){
                        handler.removeCallbacksAndMessages(null);
                    }
                    if (guideDialog != null && guideDialog.isShowing()) {
                        guideDialog.dismiss();
                    }
                    if (model == 0){
                        DialogFragment dialog = getDialog(ApGuideSimpleDialog.class);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    } else {
                        DialogFragment dialog = getDialog(ApGuideDialog.class);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                    dismissProgress(true);
                    // The jump happens only while resumed. Otherwise onResume repeats the same
                    // isApConnected check and jumps then.
                    if (isResume()){
                        jumpToDistribution();
                    }
                }

            }
        }
    };

    @Override
    public int getLayoutId() {
        return LayoutIds.device_activity_select_device_by_ap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores both flags so a recreated activity neither hides the next button again nor
        // starts the distribution screen a second time.
        if (savedInstanceState != null){
            showNext = savedInstanceState.getBoolean("showNext");
            toNexted = savedInstanceState.getBoolean("toNexted");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("showNext",showNext);
        outState.putBoolean("toNexted",toNexted);
    }

    @Override
    public void initView() {
        resetStatusBar();
        setTitleText(StringIds.choose_devices);

        model = getIntent().getIntExtra("model",0);
        TextView tvApSsid = findViewById(ViewIds.tvApSsid);
        tvApSsid.setText(model == 0 ? StringIds.device_a8_ap_guide_tips : StringIds.device_a5_ap_guide_tips);
        if (model == 1){
            ImageView imageView = findViewById(ViewIds.ivLogo);
            if (imageView != null){
                imageView.setImageResource(DrawableIds.ty_adddevice_ap_screen);
            }
            View tvApSsid2 = findViewById(ViewIds.tvApSsid2);
            setVisibleOrGone(false,tvApSsid2);
            if (AppContext.isRtl()){
                TextView tvAirtake = findViewById(ViewIds.tvAirtake);
                if (tvAirtake != null) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tvAirtake.getLayoutParams();
                    // For right-to-left layouts, the top margin of this text is raised to 240 dp.
                    layoutParams.topMargin = DisplayHelper.dipToPx(240);
                }
            }
        }

        waitLayout = findViewById(ViewIds.llWait);
        devicesLayout = findViewById(ViewIds.llDevices);
        noDevicesLayout = findViewById(ViewIds.llNoDevices);
        guideLayout = findViewById(ViewIds.llGuide);
        deviceList = findViewById(ViewIds.rv);
        deviceAdapter = new WifiDeviceAdapter(this, model,scanResultListener);
        deviceList.setLayoutManager(new LinearLayoutManager(this));
        deviceList.setAdapter(deviceAdapter);
        nextButton = findViewById(ViewIds.tvNext);
        notFindApView = findViewById(ViewIds.tvNotFindAp);
        TextView reSearch = findViewById(ViewIds.tvResearch);
        reSearch.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        reSearch.getPaint().setAntiAlias(true);

        TextView howToGide = findViewById(ViewIds.tvDeviceGide);
        howToGide.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        howToGide.getPaint().setAntiAlias(true);

        TextView showGide = findViewById(ViewIds.tvShowGide);
        showGide.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        showGide.getPaint().setAntiAlias(true);

        // Connect, rescan, both guide links, the not-found link and the next button all share the
        // debounced listener below.
        bindClickByIds(clickListener,this, ViewIds.btnConnect,reSearch,showGide,howToGide,notFindApView,nextButton);

        wifiHelper = new WifiController(this);
        wifiHelper.register(true);

        // When both the app's target SDK and the running system are Android 10 (Q) or newer, no
        // scan is started and the guide panel is shown at once. Any other combination tries to
        // scan first.
        if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q 
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            showGuide();
        } else {
            checkPermissionAndScan();
        }
    }

    /**
     * Once showGuide has run, showDevices and showNoDevices return without changing the layout, so
     * a late scan result cannot replace the guide panel. showWait is not blocked by this flag, and
     * nothing here resets it.
     */
    private boolean guideShown = false;
    private void showDevices(List<ScanResult> devices){
        Logger.info("showDevices");
        if (guideShown){
            return;
        }
        setVisibleOrGone(true,devicesLayout);
        setVisibleOrGoneAll(false,waitLayout,noDevicesLayout,guideLayout);
        deviceAdapter.setItems(devices);
    }

    private DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View view) {
            int id = view.getId();
            if (id == ViewIds.btnConnect){
                SettingsLauncher.openWifiSettings(getContext());
                // Marks that the user left for Wi-Fi settings, so the next onResume reveals the
                // next button and the not-found link.
                showNext = true;
            } else if (id == ViewIds.tvResearch){
                checkPermissionAndScan();
            } else if (id == ViewIds.tvShowGide){
                showGuideDialog();
            } else if (id == ViewIds.tvDeviceGide || id == ViewIds.tvNotFindAp){
                navigateToSetting();
            } else if (id == ViewIds.tvNext){
                // Next checks only that Wi-Fi is on, not which network is joined, before jumping.
                if (wifiHelper.isWifiEnabled()){
                    jumpToDistribution();
                } else {
                    showShortResource(StringIds.distribute_wifi_no_open_tips);
                }
            }
        }
    };

    private Callback<ScanResult> scanResultListener = new Callback<ScanResult>(){

        @Override
        public void onResult(ScanResult result) {
            // A tap while the phone is already on a matching AP skips connecting and jumps
            // straight on.
            if(isApConnected()){
                jumpToDistribution();
            } else {
                ProgressDialog progressDialog = createDialog(true);
                progressDialog.setContent(StringIds.link_deviceing);
                // Any key on the progress dialog, including back, switches the page to the guide
                // panel. Returning false leaves the key to default handling.
                progressDialog.setDialogKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        showGuide();
                        return false;
                    }
                });
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                }
                // The timeout is 15 * 1000 = 15000 ms. If wifiStateListener has not seen the AP by
                // then, the progress dialog closes and the guide and a timeout message appear.
                // Success needs no handling below, because the state 3 branch cancels this
                // runnable.
                handler.postDelayed(()->{
                    dismissProgress(true);
                    showGuide();
                    showShortResource(StringIds.link_device_timeout);
                },15*1000);
                wifiHelper.connectToNetwork(result, new WifiController.ConnectCallback(){

                    @Override
                    public void onResult(boolean success) {
                        Logger.debug("linkToPublicWifi callback:",success);
                        // Only failure is handled here: the progress dialog closes, the guide
                        // appears, and the timeout is cancelled so its message does not follow.
                        if (!success){
                            dismissProgress(true);
                            showGuide();
                            if (handler != null) {
                                handler.removeCallbacksAndMessages(null);
                            }
                        }
                    }
                });
            }
        }
    };

    /**
     * Asks WifiUtils whether the current connection info matches this model's AP. It is called
     * from the state listener, list taps and onResume.
     */
    private boolean isApConnected() {
        WifiInfo info = wifiHelper.getConnectionInfo();
        Logger.info("wifiInfo:"+info);
        return WifiUtils.matchesWifiInfo(this,info,model);
    }

    /**
     * Keeps only the scan results that WifiUtils accepts for the current model. A null result list
     * is treated like an empty one, so the no-devices panel appears. For example, two home
     * networks and one device AP yield a list of one.
     */
    private void scanDevices() {
        List<ScanResult> scanResults = wifiHelper.getScanResults();
        List<ScanResult> devices = new ArrayList<>();
        if (scanResults != null){
            for (ScanResult item : scanResults) {
                if (WifiUtils.matchesScanResult(getContext(),item,model)){
                    Logger.info("item.SSID:"+item.SSID);
                    devices.add(item);
                }
            }
        }
        if (devices.size() > 0){
            Logger.info("devices:"+devices);
            showDevices(devices);
        } else {
            showNoDevices();
        }
    }

    /**
     * Built once on first use and reused, so later shows keep the next button that onResume made
     * visible.
     */
    private BaseDialog guideDialog;
    private void showGuideDialog(){
        if (guideDialog == null){
            guideDialog = new BottomDialog(this, Styles.LiviCustomButtonDialog, LayoutIds.device_layout_connect_device_ap);
            TextView textView = guideDialog.findViewById(ViewIds.tvApSsid);
            if (model == 1){
                ImageView tvApSsid2 = guideDialog.findViewById(ViewIds.ivLogo);
                if (tvApSsid2 != null){
                    tvApSsid2.setImageResource(DrawableIds.ty_adddevice_ap_screen);
                }
                View tvApSsid = guideDialog.findViewById(ViewIds.tvApSsid2);
                setVisibleOrGone(false,tvApSsid);
                if (AppContext.isRtl()){
                    TextView tvAirtake = findViewById(ViewIds.tvAirtake);
                    if (tvAirtake != null) {
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tvAirtake.getLayoutParams();
                        layoutParams.topMargin = DisplayHelper.dipToPx(240);
                    }
                }
            }
            textView.setText(model == 0 ? StringIds.device_a8_ap_guide_tips : StringIds.device_a5_ap_guide_tips);
            guideDialog
                    .findViewById(ViewIds.btnConnect).setOnClickListener(clickListener);
            guideDialog.findViewById(ViewIds.tvNext).setOnClickListener(clickListener);
        }
        guideDialog.show();
    }

    /**
     * Each show method makes one of the four panels visible and hides the other three.
     */
    private void showGuide(){
        Logger.info("showGuide");
        guideShown = true;
        setVisibleOrGone(true,guideLayout);
        setVisibleOrGoneAll(false,waitLayout,devicesLayout,noDevicesLayout);
    }

    private void showNoDevices(){
        Logger.info("showNoDevices");
        if (guideShown){
            return;
        }
        setVisibleOrGone(true,noDevicesLayout);
        setVisibleOrGoneAll(false,waitLayout,devicesLayout,guideLayout);
    }

    private void showWait(){
        Logger.info("showWait");
        setVisibleOrGone(true,waitLayout);
        setVisibleOrGoneAll(false,devicesLayout,noDevicesLayout,guideLayout);
    }

    /**
     * The listener is attached before startScan so no state change is missed, and it is removed
     * again if the scan cannot start. Wi-Fi being off, fine location not being granted or a
     * refused scan all fall through to the guide panel.
     */
    private void checkPermissionAndScan() {
        if (wifiHelper.isWifiEnabled() 
                && hasPermissions(Manifest.permission.ACCESS_FINE_LOCATION)){
            wifiHelper.setListener(wifiStateListener);
            if (wifiHelper.startScan()){
                showWait();
                return;
            }
            wifiHelper.setListener(null);
        } 
        showGuide();
    }

    private void navigateToSetting() {
        // Model 0 opens the simple guide dialog. Other models open the full one with bluetoothMode
        // set to false.
        if(model == 0){
            showDialog(ApGuideSimpleDialog.class);
        }else {
            IntentBuilder builder = IntentBuilder.create();
            builder.putBoolean("bluetoothMode",false);
            showDialog(ApGuideDialog.class,builder.getBundle());
        }

    }

    private void jumpToDistribution(){
        if (toNexted){
            return;
        }
        // The Wi-Fi name, password and token arrive as intent extras and are passed on as they
        // are. A missing extra is read as null.
        String ssid = getIntent().getStringExtra("wifiSsid");
        String pwd = getIntent().getStringExtra("wifiPwd");
        String token = getIntent().getStringExtra("token");
        if (handler != null){
            handler.removeCallbacksAndMessages(null);
        }
        // The flag is set before the launch, so a second call arriving during the transition
        // returns early.
        toNexted = true;
        IntentBuilder builder = IntentBuilder.create();
        builder.putNamedString("wifiSsid",ssid);
        builder.putNamedString("wifiPwd",pwd);
        builder.putNamedString("token",token);
        // Request code 1 is matched in onActivityResult.
        startActivityForResultSafely(1,DeviceApDistributionActivity.class,builder.getBundle());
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
        return PermissionUtils.checkPermissions((PermissionHost) this, permissions);
    }

    @Override
    public List<String> collectDenied(String[] permissions, int[] grantResults) {
        return PermissionUtils.collectDenied(this, permissions, grantResults);
    }

    @Override
    public boolean isGranted(String permission) {
        // Reuses hasPermissions, so a single permission goes through
        // PermissionUtils.checkPermissions.
        return hasPermissions(permission);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result of RESULT_OK or -2 from the distribution screen is passed up and this screen
        // closes. Any other result leaves the user here to try again.
        if (requestCode == 1 && (resultCode == RESULT_OK || resultCode == -2)){
            setResult(resultCode);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Detaches the listener before releasing the controller, so later state callbacks do not
        // call into this activity.
        wifiHelper.setListener(null);
        wifiHelper.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (showNext){
            if (guideDialog != null){
                guideDialog.findViewById(ViewIds.tvNext).setVisibility(View.VISIBLE);
            }
            setVisibleOrGoneAll(true,nextButton,notFindApView);
        }
        // Coming back from Wi-Fi settings already joined to the device AP moves on at once.
        // toNexted prevents a repeat jump.
        if (isApConnected()){
            jumpToDistribution();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Pending timeout callbacks are dropped on finish as well as on destroy, so the timeout
        // message cannot appear while the screen is closing.
        if (handler != null){
            handler.removeCallbacksAndMessages(null);
        }
    }
}
