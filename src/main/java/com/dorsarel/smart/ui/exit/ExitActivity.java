/*
 * Exits only on a second back press within getDelayTime() milliseconds, then finishes all stacked
 * activities and resets sync and version state.
 */
package com.dorsarel.smart.ui.exit;

import app.base.lifecycle.ActivityStack;
import app.device.state.DeviceStore;
import app.device.state.VersionStore;
import app.ui.base.BaseActivity;

import com.tuya.sdk.log.R;

/**
 * 按两次返回键退出app
 */
public class ExitActivity extends BaseActivity {

    private long exitTime = 0;

    @Override
    public void onBackPressed() {
        // exitTime starts at 0, so the first press shows the hint; presses at 10000 and 11500 ms
        // differ by 1500, within 2000, so the second one exits.
        if ((System.currentTimeMillis() - exitTime) > getDelayTime()) {
            showShort(getString(R.string.action_tips_exit_hint, getString(R.string.app_name)));
            exitTime = System.currentTimeMillis();
            return;
        }

        ActivityStack.getInstance().finishAll();

        DeviceStore.getInstance().setSyncTime(0);

        VersionStore.getInstance().setVersionBean(null);
        //取消检查版本更新标志
        VersionStore.getInstance().setUpdateRequired(false);
    }

    /**
     * 退出延迟时间/毫秒
     */
    protected int getDelayTime() {
        return 2000;
    }

}
