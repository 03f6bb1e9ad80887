/*
 * Lets the user pick which device type to add and opens the matching Wi-Fi setup screen, then
 * closes itself with that result when the setup succeeds.
 */
package com.dorsarel.smart.device.ui.distribution;

import android.content.Intent;
import android.view.View;

import app.ui.base.BaseActivity;
import app.ui.listener.DebouncedClickListener;

import com.dorsarel.smart.resources.LayoutIds;
import com.dorsarel.smart.resources.StringIds;
import com.dorsarel.smart.resources.ViewIds;

public class DeviceSelectModelActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return LayoutIds.device_activity_select_model;
    }

    @Override
    public void initView() {
        resetStatusBar();
        setTitleText(StringIds.add_device);
        bindClickByIds(onClickListener,this, ViewIds.llLds,ViewIds.llGyro);
    }

    private DebouncedClickListener onClickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            int id = v.getId();
            // Both choices use request code 1, so onActivityResult handles them the same way.
            if (id == ViewIds.llLds){
                startActivityForResultSafely(1, DeviceSettingWifiActivity.class);
            } else if (id == ViewIds.llGyro){
                startActivityForResultSafely(1, DeviceA5SettingWifiActivity.class);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is passed up and ends this screen. A cancelled setup returns the user to
        // the choice.
        if (requestCode == 1 && resultCode == RESULT_OK){
            setResult(resultCode);
            finish();
        }
    }
}
