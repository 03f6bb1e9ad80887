/*
 * Walks the user through two instruction steps in a pager that cannot be swiped, then requests an
 * activator token and hands it on with the Wi-Fi name and password received from the previous
 * screen. The Next button advances from step 0 to step 1 and, on step 1, calls
 * fetchActivatorToken; back steps the pager back before leaving. When the token arrives, the
 * phone's current network id is stored in DeviceStore, and the noWifiAction extra decides which
 * pairing screen opens. Any result for request 1 is passed up and finishes this screen.
 */
package com.dorsarel.smart.device.ui.distribution;

import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import app.base.adapter.FragmentTabAdapter;
import app.base.view.IntentBuilder;
import app.base.view.PermissionHost;
import app.base.view.PermissionUtils;
import app.bluetooth.WifiController;
import app.core.request.DeviceApiProvider;
import app.device.state.DeviceStore;
import app.ui.base.BaseActivity;
import log.Logger;
import app.ui.listener.DebouncedClickListener;

import com.dorsarel.lib.view.CustomViewPager;
import com.dorsarel.smart.device.ui.distribution.guide.A8GuideStepOneFragment;
import com.dorsarel.smart.device.ui.distribution.guide.A8GuideStepTwoFragment;
import com.dorsarel.smart.device.ui.distribution.nowifi.DeviceNoWifiLinkApActivity;
import com.dorsarel.smart.resources.DrawableIds;
import com.dorsarel.smart.resources.LayoutIds;
import com.dorsarel.smart.resources.StringIds;
import com.dorsarel.smart.resources.ViewIds;
import com.dorsarel.smart.wifi.WifiUtils;

import java.util.List;

public class DeviceA8ApGuideActivity extends BaseActivity implements PermissionHost {

    private ImageView indexImage;
    private CustomViewPager pager;
    private View nextButton;
    /**
     * Used only to read the current connection in bindWifiNetwork; created without registration
     * and released in onDestroy.
     */
    private WifiController wifiHelper;

    private DebouncedClickListener nextClickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            if (v.getId() == ViewIds.btnNext) {
                if (pager.getCurrentItem() < 1) {
                    pager.setCurrentItem(pager.getCurrentItem() + 1);
                } else {
                    fetchActivatorToken();
                }
            }
        }
    };

    /**
     * Only positions 0 and 1 exist, and each sets the progress image and title; any other position
     * changes nothing.
     */
    private void showStep(int position) {
        switch (position) {
            case 0:
                indexImage.setImageResource(DrawableIds.a8_ap_guide_index_1_2);
                setTitleText(StringIds.open_the_power);
                break;
            case 1:
                indexImage.setImageResource(DrawableIds.a8_ap_guide_index_2_2);
                setTitleText(StringIds.reset_the_device);
                break;
        }
    }

    private void goToSelectDevice(String token) {
        String wifiSsid = getIntent().getStringExtra("wifiSsid");
        String wifiPwd = getIntent().getStringExtra("wifiPwd");
        boolean noWifiAction = getIntent().getBooleanExtra("noWifiAction", false);
        // noWifiAction defaults to false, so without the extra the normal select-by-AP screen
        // opens.
        Class next = noWifiAction ? DeviceNoWifiLinkApActivity.class : DeviceSelectDeviceByApActivity.class;
        IntentBuilder builder = IntentBuilder.create();
        builder.putNamedString("wifiSsid", wifiSsid);
        builder.putNamedString("wifiPwd", wifiPwd);
        builder.putNamedString("token", token);
        startActivityForResultSafely(1, next, builder.getBundle());
    }

    private void fetchActivatorToken() {
        // addRequest ties the call to this activity. The callback dismisses dialogs whatever the
        // outcome, and with a null token nothing else happens, so the user stays on step two and
        // can press Next again. The token itself is masked in the log.
        addRequest(DeviceApiProvider.getDeviceApiWith(this).getActivatorToken((code, message, token) -> {
            dismissAllDialogs();
            if (token != null) {
                Logger.debug("token:", "***");
                bindWifiNetwork();
                goToSelectDevice(token);
            }
        }));
    }

    // Remembers the network the phone is on so it can be found again later
    private void bindWifiNetwork() {
        WifiInfo wifiInfo = wifiHelper.getConnectionInfo();
        if (WifiUtils.hasValidSsid(wifiInfo)) {
            // Setting null when there is no valid SSID keeps an earlier id from being reused.
            DeviceStore.getInstance().setSelectedPid(wifiInfo.getNetworkId());
        } else {
            DeviceStore.getInstance().setSelectedPid(null);
        }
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
        return PermissionUtils.hasPermissions(this, permission);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.device_activity_a8_ap_guide;
    }

    @Override
    public void initView() {
        resetStatusBar();
        wifiHelper = new WifiController(this);
        indexImage = findViewById(ViewIds.ivIndex);
        pager = findViewById(ViewIds.vp);
        // Swiping is disabled, so only Next and back change the step.
        pager.setPagingEnabled(false);
        FragmentTabAdapter adapter = new FragmentTabAdapter<>(getSupportFragmentManager());
        adapter.addFragment(new A8GuideStepOneFragment());
        adapter.addFragment(new A8GuideStepTwoFragment());
        pager.setAdapter(adapter);
        nextButton = findViewById(ViewIds.btnNext);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int value) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                showStep(position);
            }
        });
        // Draws step 0 directly because the page listener responds to page changes, not to the
        // starting page.
        showStep(0);
        bindClickByIds(nextClickListener, this, nextButton);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Unlike DeviceA5SettingWifiActivity, every result code is forwarded, so leaving a later
        // screen without success also closes this one.
        if (requestCode == 1) {
            setResult(resultCode);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back returns to step 0 first; only from step 0 does the activity itself go back.
        if (pager.getCurrentItem() > 0) {
            pager.setCurrentItem(pager.getCurrentItem() - 1);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        wifiHelper.release();
    }

}
