/*
 * Firmware update screen for a robot. It picks the device's type-9 entry from DeviceStore
 * features, shows the current and newer versions, and starts an OTA through the device control
 * API. Progress arrives through otaListener, which is registered in initData and removed in finish
 * and onDestroy; events for other OTA types are ignored. When this screen started the upgrade,
 * progress events drive a timer counting 1% per 1.8 s up to 99, and success animates the rest to
 * 100; otherwise the reported percentage is shown. The screen also reads and toggles an
 * auto-upgrade switch.
 */
package com.dorsarel.lib.ty.device.ui;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.callback.StatusMessage;
import app.api.callback.TaskCallback;
import app.api.callback.UpgradeInfoBean2;
import app.device.state.DeviceStore;
import app.core.request.DeviceControlProvider;
import app.core.request.DpTransferProvider;
import app.ui.dialog.TipsDialog;
import app.ui.web.WebConstants;
import app.base.image.ImageLoader;
import app.res.drawable2.AppStrings;
import app.res.drawable2.DrawableRes;
import com.dorsarel.smart.resources.LayoutIds;
import app.res.ViewIds;
import app.image.request.RequestBuilder;
import log.Logger;
import app.ui.listener.DebouncedClickListener;

import com.dorsarel.lib.livi.ui.view.ProgressCoverView;
import com.dorsarel.lib.ty.device.ui.base.BaseDeviceActivity;
import com.dorsarel.lib.view.SwitchView;

import java.util.List;

public class DeviceFirmwareUpdateActivity extends BaseDeviceActivity {

    private UpgradeInfoBean2 upgradeInfo;
    /**
     * Layout state: 0 hides the upgrade controls, 1 shows the update button (also set after
     * failure or timeout), 2 means an upgrade is running, and 3 means it succeeded. applyState
     * sets it from the device status and on click.
     */
    private int state = 0; // 2升级中, 3升级成功

    /**
     * Simulated percent from 0 to 99, advanced by the timer in startFakeProgress; it is the start
     * point of the finish animation.
     */
    private int fakeProgress;
    /**
     * Non-null while a fake-progress loop exists, even after the loop stops at 99; null after
     * stopFakeProgress.
     */
    private Handler progressHandler;

    @Override
    public int getLayoutId() {
        return LayoutIds.device_activity_a8_firmware_update;
    }

    @Override
    public void onBackPressed() {
        // Leaving is blocked only while state is 2; after failure (state 1) or success it is
        // allowed.
        if (state == 2) {
            showShortResource(AppStrings.a8_upgrade_ing_please_watting);
        } else {
            super.onBackPressed();
        }
    }

    private TextView versionText;
    private TextView newVersionText;
    private View upgradeLayout;
    private TextView tipsText;
    private TextView errorText;
    private TextView updateButton;
    private ProgressCoverView progressView;
    private SwitchView autoUpgradeSwitch;
    private View autoUpgradeLayout;
    private View autoUpgradeTips;

    @Override
    public void initContent() {
        resetStatusBar();
        setTitleText(AppStrings.a8_check_for_firmware_update);

        TextView tvName = findViewById(ViewIds.tvName);
        tvName.setText(deviceBean.getName());

        ImageView ivLogo = findViewById(ViewIds.ivLogo);
        String iconUrl = deviceBean.getIconUrl();
        if (TextUtils.isEmpty(iconUrl)) {
            ivLogo.setImageResource(DrawableRes.livi_default_robot_icon);
        } else {
            RequestBuilder request = ImageLoader.load(this).load(iconUrl);
            request.withPlaceholderId(DrawableRes.livi_default_robot_icon);
            request.resize(WebConstants.DIALOG_WIDTH);
            request.into(ivLogo);
        }

        versionText = findViewById(ViewIds.tvVersion);
        newVersionText = findViewById(ViewIds.tvNewVersion);
        upgradeLayout = findViewById(ViewIds.llUpgrade);
        tipsText = findViewById(ViewIds.tvTips);
        errorText = findViewById(ViewIds.tvErrInfo);
        updateButton = findViewById(ViewIds.tvUpdate);
        progressView = findViewById(ViewIds.progUpdate);
        autoUpgradeSwitch = findViewById(ViewIds.swichUpgrage);
        autoUpgradeLayout = findViewById(ViewIds.flAutoUpgrade);
        autoUpgradeTips = findViewById(ViewIds.tvAutoUpgradeTips);

        updateButton.setOnClickListener(clickListener);
        autoUpgradeSwitch.setOnClickListener(clickListener);

        // Hidden until initData applies the device's upgrade status through applyState.
        setVisibleOrGoneAll(false, updateButton, progressView);

        // Must run after the views are bound, since setView and applyState write to them; it may
        // finish the screen when no type-9 entry exists.
        initData();

        loadAutoUpgradeState();
    }

    private DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            int id = v.getId();
            if (id == ViewIds.tvUpdate) {
                // If the device isn't upgradable, the click does nothing.
                if (!DpTransferProvider.getDpTransfer().upgradeAble(deviceBean)) {
                    return;
                }
                // Marks that this screen started the OTA. Progress events then run the fake timer,
                // and success runs the finish animation instead of jumping to the reported value.
                isUpgrading = true;

                applyState(2);
                showProgress(0);

                DeviceControlProvider.getDeviceControlApi().startOta();
            } else if (id == ViewIds.swichUpgrage) {
                toggleAutoUpgrade();
            }
        }
    };

    private TaskCallback otaListener = new TaskCallback() {

        @Override
        public void onSuccess(int otaTyp) {
            Logger.info("DeviceFirmwareUpdateActivity onSuccess, otaType:", otaTyp);
            // Only type-9 events are handled, the same type initData picked.
            if (otaTyp != 9) {
                return;
            }
            if (isUpgrading) {
                startFinishAnimation();
            } else {
                showUpgradeSuccess();
            }
        }

        @Override
        public void onFailure(int otaTyp, String errorCode, String errorMsg) {
            Logger.info("DeviceFirmwareUpdateActivity onFailure, otaType:", otaTyp, ", code:", errorCode, ", error:", errorMsg);
            if (otaTyp != 9) {
                return;
            }

            // Failure stops the timer and sets state 1 so back navigation works again; the layout
            // is not reapplied here.
            setVisibleOrGone(true, errorText);
            errorText.setText(getString(AppStrings.a8_upgrade_fail) + "：" + errorMsg);
            state = 1;

            stopFakeProgress();
        }

        @Override
        public void onTimeout(int otaTyp) {
            Logger.info("DeviceFirmwareUpdateActivity onTimeout, otaType:", otaTyp);
            if (otaTyp != 9) {
                return;
            }

            setVisibleOrGone(true, errorText);
            errorText.setText(getString(AppStrings.a8_upgrade_overtime));
            state = 1;

            stopFakeProgress();
        }

        @Override
        public void onProgress(int otaTyp, int progress) {
            Logger.info("DeviceFirmwareUpdateActivity onProgress, otaType:", otaTyp, ", progress:", progress);
            if (otaTyp != 9) {
                return;
            }

            // startFakeProgress does nothing once a loop exists, so repeated events don't restart
            // the count; the device's own percentage is ignored while isUpgrading.
            if (isUpgrading) {
                startFakeProgress();
            } else {
                showProgress(progress);
            }
        }

        @Override
        public void onFailureWithText(int otaType, String tips, StatusMessage message) {
            Logger.info("DeviceFirmwareUpdateActivity onFailureWithText, otaType:", otaType, ", code:", tips, ", messageBean:", message);
            if (otaType != 9) {
                return;
            }

            setVisibleOrGone(true, errorText);
            // The StatusMessage is appended through its string form.
            errorText.setText(getString(AppStrings.a8_upgrade_fail) + "：" + message);
            state = 1;

            stopFakeProgress();
        }
    };

    /**
     * Guards startFinishAnimation against starting a second animator while one runs.
     */
    private boolean animating = false;
    private boolean isUpgrading;

    private void showUpgradeSuccess() {
        showProgress(100);
        state = 3;
        // The toast appears only if applyState(2) ran in this screen, either from the click or
        // from an initial device status of 2.
        if (upgradeStarted) {
            showShortResource(AppStrings.a8_upgrade_success);
        }
    }

    private void startFinishAnimation() {
        // Stopping the timer first keeps a late tick from writing a lower value over the
        // animation.
        stopFakeProgress();

        if (animating) {
            return;
        }
        int start = fakeProgress;
        // Duration is 10 ms per remaining percent: from fakeProgress 40 it runs 600 ms, and from 0
        // (no timer ever ran) 1000 ms.
        ValueAnimator animator = ValueAnimator.ofInt(start, 100)
                .setDuration((100 - start) * 10);

        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                showProgress(value);
                // At 100 the guard is cleared and the success state applied, which sets state 3.
                if (value == 100) {
                    animating = false;
                    showUpgradeSuccess();
                }
            }
        });
        animating = true;
        animator.start();
    }

    private void showProgress(int progress) {
        progressView.setProgress(progress);
        // At 100 the label switches to the success text, and tapping the progress view closes the
        // screen.
        if (progress == 100) {
            progressView.setText(getString(AppStrings.a8_upgrade_success));
            progressView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    finish();
                }
            });
        } else {
            progressView.setText(getString(AppStrings.a8_upgrading) + progress + "%");
        }
    }

    private void startFakeProgress() {
        if (progressHandler != null) {
            return;
        }
        // Main-looper handler, so every tick and showProgress runs on the UI thread.
        progressHandler = new Handler(Looper.getMainLooper());
        final Runnable updateTask = new Runnable() {
            @Override
            public void run() {
                // 每1.8秒加1, 到99%为止
                fakeProgress++;
                showProgress(fakeProgress);
                // The first tick runs immediately and shows 1%; later ticks every 1800 ms reach
                // 99% after 98 more, about 176 s, and the loop then ends without clearing
                // progressHandler.
                if (fakeProgress == 99) {
                    // 停在99%, 等待设备返回真实状态
                    return;
                }
                // stopFakeProgress nulls the handler, so a tick already in progress ends the loop
                // instead of rescheduling.
                if (progressHandler == null) {
                    return;
                }
                progressHandler.postDelayed(this, 1800L);
            }
        };
        fakeProgress = 0;
        updateTask.run();
    }

    private void stopFakeProgress() {
        if (progressHandler == null) {
            return;
        }
        // A null token removes every pending tick on this handler; nulling it lets the next
        // startFakeProgress begin a fresh loop from 0.
        progressHandler.removeCallbacksAndMessages(null);
        progressHandler = null;
    }


    @Override
    public void finish() {
        super.finish();
        // Unregistered here and in onDestroy so OTA callbacks stop reaching a closing screen.
        DeviceStore.getInstance().removeTaskListener(otaListener);
        stopFakeProgress();
    }

    @Override
    protected void onDestroy() {
        DeviceStore.getInstance().removeTaskListener(otaListener);
        stopFakeProgress();
        super.onDestroy();
    }

    private boolean upgradeStarted;

    private void applyState(int state) {
        this.state = state;
        switch (state) {
            case 0:
                setVisibleOrGoneAll(false, upgradeLayout, updateButton, progressView, errorText);
                break;
            case 1:
                setVisibleOrGoneAll(false, progressView, errorText);
                setVisibleOrGoneAll(true, upgradeLayout, updateButton);
                break;
            case 2:
                // Records that an upgrade ran on this screen, which showUpgradeSuccess needs for
                // its toast.
                upgradeStarted = true;
                setVisibleOrGoneAll(false, updateButton, errorText);
                setVisibleOrGoneAll(true, upgradeLayout, progressView);
                // Replaces the release notes set by setView with the in-progress tips.
                tipsText.setText(AppStrings.a8_upgrading_tips);
                break;
            // Any other value, including success state 3, hides the same views as state 0.
            default:
                setVisibleOrGoneAll(false, upgradeLayout, updateButton, progressView, errorText);
                break;
        }
    }

    private void initData() {
        List<UpgradeInfoBean2> upgradeInfoBeans = DeviceStore.getInstance().getFeatures();
        if (upgradeInfoBeans != null) {
            for (UpgradeInfoBean2 upgrageInfo : upgradeInfoBeans) {
                // The first type-9 entry wins, and the listener is registered only in this case.
                if (upgrageInfo.getType() == 9) {
                    upgradeInfo = upgrageInfo;
                    setView();
                    DeviceStore.getInstance().addTaskListener(otaListener);
                    return;
                }
            }
            Logger.error("upgradeInfoBean == null");
            finish();
        } else {
            finish();
        }
    }

    private void setView() {
        versionText.setText(getString(AppStrings.a8_current_version_is) + " " + upgradeInfo.getCurrentVersion());
        // When no newer version is reported, the current version appears on both lines.
        String newVersion = upgradeInfo.getVersion() == null ? upgradeInfo.getCurrentVersion() : upgradeInfo.getVersion();
        newVersionText.setText(getString(AppStrings.a8_later_version_is) + " " + newVersion);
        tipsText.setText(upgradeInfo.getDesc());
        // The device-reported status picks the initial layout; e.g. 2, an upgrade already running,
        // shows the progress view and blocks back.
        applyState(upgradeInfo.getUpgradeStatus());
    }

    private void setAutoUpgrade(int state) {
        addRequest(DeviceControlProvider.getDeviceControlApiWith(this)
                .changeAutoUpgradeSwitchState(state, (value, errorCode, error) -> {

                    dismissAllDialogs();
                    // The switch moves only when the third callback argument is true; it then
                    // shows open for state 1 and closed for 0.
                    if (error == null || !error) {
                        return;
                    }

                    autoUpgradeSwitch.setOpen(state != 0);
                }));
    }

    private void toggleAutoUpgrade() {
        // Turning off sends 0 at once; turning on first asks for confirmation, and only the right
        // button sends 1.
        if (autoUpgradeSwitch.isOpen()) {
            setAutoUpgrade(0);
        } else {
            TipsDialog dia = new TipsDialog(this);
            dia.setContent(AppStrings.a8_auto_upgrade_open_tips);
            dia.setLeftButton((String) null, (View.OnClickListener) null);
            dia.setRightButton(null, v -> setAutoUpgrade(1));
            dia.show();
        }
    }

    private void loadAutoUpgradeState() {
        // Hidden until the current state arrives; if the third callback argument is null, they
        // stay hidden.
        setVisibleOrGoneAll(false, autoUpgradeLayout, autoUpgradeTips);

        addRequest(DeviceControlProvider.getDeviceControlApiWith(this)
                .getAutoUpgradeSwitchState((value, errorCode, error) -> {

                    dismissAllDialogs();
                    if (error == null) {
                        return;
                    }
                    setVisibleOrGoneAll(true, autoUpgradeLayout, autoUpgradeTips);
                    // Any non-zero value shows the switch open, e.g. 1 opens it and 0 closes it.
                    autoUpgradeSwitch.setOpen(error != 0);
                }));
    }
}
