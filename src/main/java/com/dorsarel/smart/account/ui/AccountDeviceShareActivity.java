/*
 * Device sharing screen with two tabs, backed by DeviceShareFragment pages 0 and 1 and linked to a
 * title navigation view. After the pager is set up, initData asks the device API to initialise
 * devices only when DeviceStore has no list loaded. It shows a dialog that closes on any result.
 */
package com.dorsarel.smart.account.ui;

import androidx.viewpager.widget.ViewPager;

import app.base.adapter.FragmentTabAdapter;
import app.core.request.DeviceApiProvider;
import app.device.state.DeviceStore;
import app.ui.base.BaseActivity;
import app.core.callback.ResultCallback;

import com.dorsarel.lib.view.LiviTitleNavigationView;
import com.dorsarel.smart.account.ui.fragment.DeviceShareFragment;
import com.dorsarel.smart.resources.LayoutIds;
import com.dorsarel.smart.res.StringIds;
import com.dorsarel.smart.res.ViewIds;

public class AccountDeviceShareActivity extends BaseActivity {
    private void initData() {
        // Any non-null list, even an empty one, skips the request.
        if (DeviceStore.getInstance().loadDeviceList() == null) {
            createDialog(DeviceApiProvider.getDeviceApiWith(this).initDevices(false, new ResultCallback<Boolean>() {
                @Override
                public void onResult(int result, String msg, Boolean data) {
                    dismissAllDialogs();
                }
            }));
        }
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.account_activity_device_share;
    }

    @Override
    public void initView() {
        resetStatusBar();
        setTitleText(StringIds.livi_device_sharing);
        LiviTitleNavigationView tnv = findViewById(ViewIds.tnv);
        ViewPager mViewPager = findViewById(ViewIds.mViewPager);
        // With a limit of 1 and only two pages, both fragments stay alive while switching tabs.
        mViewPager.setOffscreenPageLimit(1);
        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager());
        adapter.addFragment(DeviceShareFragment.newInstance(0));
        adapter.addFragment(DeviceShareFragment.newInstance(1));
        mViewPager.setAdapter(adapter);
        // Titles follow the order the fragments were added: page 0 is shared devices and page 1 is
        // received devices.
        tnv.setTitles(getString(StringIds.shared_device), getString(StringIds.receive_device));
        tnv.setupWithViewPager(mViewPager);
        initData();
    }
}
