/*
 * Adds a device over Bluetooth: initView reads the BleDevice and Wi-Fi credentials from the
 * intent, then startBluetoothActivator starts the countdown and calls the Bluetooth activator API.
 * A non-null DeviceInfo counts as success and animates the ring to 100, which shows the next
 * button. A null result or the countdown reaching 100 shows a one-time failure dialog whose button
 * returns -2. bindingInProgress gates the failure dialog, the back-press cancel dialog and the
 * call that stops the activator.
 */
package com.dorsarel.smart.device.ui.distribution;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.core.callback.ResultCallback;
import log.Logger;
import app.ui.listener.DebouncedClickListener;
import app.bean.BleDevice;
import app.bean.device.DeviceInfo;
import app.prefs.DevicePrefs;
import app.core.request.DeviceApiProvider;
import app.ui.base.BaseActivity;
import app.ui.dialog.TipsDialog;
import app.base.timer.DelayedTaskRunner;
import com.dorsarel.lib.view.RoundProgressBar;
import com.dorsarel.smart.resources.LayoutIds;
import com.dorsarel.smart.resources.StringIds;
import com.dorsarel.smart.resources.ViewIds;

public class DeviceBluetoothDistributionActivity extends BaseActivity {

    private BleDevice bluetoothDevice;
    private String wifiSsid;
    private String wifiPassword;
    private String token;
    private TextView nextButton;
    private RoundProgressBar progressBar;
    private TextView progressText;
    private boolean finished;
    private boolean animating;
    private boolean bindSucceeded;
    /**
     * Ensures at most one failure dialog, even when a failed result and the end of the progress
     * animation both report a failure.
     */
    private boolean failureShown;
    /**
     * True from the start of the activator until its callback or a stop; stopBluetoothActivator
     * clears it so the stop call is sent at most once.
     */
    private boolean bindingInProgress;
    private Dialog cancelDialog;

    private DebouncedClickListener nextClickListener
            = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            if (v.getId() == ViewIds.btnNext) {
                setResult(RESULT_OK);
                finish();
            }
        }
    };

    @Override
    public int getLayoutId() {
        return LayoutIds.device_activity_bluetooth_distribution;
    }

    @Override
    public void initView() {
        resetStatusBar();
        setTitleText(StringIds.add_device);
        bluetoothDevice = getIntent().getParcelableExtra("Parcelable");
        wifiSsid = getIntent().getStringExtra("wifiSsid");
        wifiPassword = getIntent().getStringExtra("wifiPwd");
        token = getIntent().getStringExtra("token");
        progressBar = findViewById(ViewIds.rpb);
        progressText = findViewById(ViewIds.tvProgress);
        nextButton = findViewById(ViewIds.btnNext);
        nextButton.setOnClickListener(nextClickListener);
        startBluetoothActivator();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && (resultCode == RESULT_OK
                || resultCode == -2)) {
            setResult(resultCode);
            finish();
        }
    }

    /**
     * Shared by the countdown ticks and the animator, so 100 percent decides between showing the
     * next button and reporting a timeout.
     */
    private void updateProgress(int percent) {
        progressText.setText("" + percent);
        progressBar.updateProgress(percent);

        if (percent == 100) {
            Logger.debug("结束");
            finished = true;
            animating = false;
            if (bindSucceeded) {
                setVisibleOrGone(true, nextButton);
            } else {
                // the failure dialog is only shown while binding is still in progress
                showFailure(getString(StringIds.livi_connection_timed_out));
                // The failure dialog is shown before stopping because stopping clears
                // bindingInProgress, which showFailure needs.
                stopBluetoothActivator();
            }
        }
    }

    private void showFailure(String message) {
        // Worked case for a failed callback: showFailure runs with the API message while
        // bindingInProgress is still true, then it becomes false, so when the animation reaches
        // 100 the timeout message is not shown again.
        if (bindingInProgress && !failureShown) {
            failureShown = true;
            TipsDialog failDialog = new TipsDialog(this);
            failDialog.setTitle(message);
            failDialog.setRightButton(StringIds.livi_i_got_it,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setResult(-2);
                            finish();
                        }
                    });
            failDialog.enableCancel(false);
            failDialog.show();
        }
    }

    /**
     * The countdown is cancelled first so only the animator moves the ring; the duration is 10 ms
     * per remaining percent, e.g. 30 left gives 300 ms.
     */
    private void startProgressAnimation() {
        if (!finished && !animating) {
            cancelCountdown();
            int progress = progressBar.getProgress();
            int animTime = (100 - progress) * 10;
            if (animTime <= 0) {
                return;
            }
            animating = true;
            ValueAnimator animator = ValueAnimator.ofInt(progress, 100)
                    .setDuration(animTime);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int percent = (int) animation.getAnimatedValue();
                    updateProgress(percent);
                }
            });
            animator.start();
        }
    }

    /**
     * Built once and reused so the result callback can dismiss it; confirming stops the activator
     * and calls the base back handling directly.
     */
    private void showCancelDialog() {
        if (cancelDialog == null) {
            TipsDialog tipsDialog = new TipsDialog(this);
            tipsDialog.setTitleRes(StringIds.cancel_distribute_wifi_tips);
            tipsDialog.setLeftButton(null, null);
            tipsDialog.setRightButton(null, v -> {
                stopBluetoothActivator();
                super.onBackPressed();
            });
            tipsDialog.enableCancel(false);
            cancelDialog = tipsDialog;
        }
        cancelDialog.show();
    }

    private void startBluetoothActivator() {
        // Set before the countdown starts so a countdown reaching 100 with no result can still
        // show the timeout dialog and stop the activator.
        bindingInProgress = true;
        startCountdown();
        DeviceApiProvider.getDeviceApi().bluetoothActivatorDevice(bluetoothDevice, wifiSsid,
                wifiPassword, token, 100000L,
                new ResultCallback<DeviceInfo>() {
                    @Override
                    public void onResult(int code, String message, DeviceInfo deviceInfo) {
                        if (deviceInfo != null) {
                            bindSucceeded = true;
                            setResult(RESULT_OK);
                            startProgressAnimation();
                            if (cancelDialog != null && cancelDialog.isShowing()) {
                                cancelDialog.dismiss();
                            }
                            //若是配网成功，则记录本次配网的wifi名称与wifi密码
                            DevicePrefs.getInstance().setWifiInfo(wifiSsid, wifiPassword);
                        } else {
                            // A failure also animates the ring to 100 so the countdown stops and
                            // finished is set.
                            startProgressAnimation();
                            showFailure(message);
                        }
                        // Cleared after either branch so later back presses use the default
                        // handling and stopBluetoothActivator does nothing.
                        bindingInProgress = false;
                    }
                });
    }

    private DelayedTaskRunner countdownTimer;

    /**
     * The ring shows 100 minus the tick counter, so a counter of 0 reaches 100 and triggers the
     * timeout branch unless the bind succeeded.
     */
    private void startCountdown() {
        countdownTimer = new DelayedTaskRunner(this, 100, 1000
                , new DelayedTaskRunner.TickListener() {
            @Override
            public void onTick(int counter) {
                int percent = 100 - counter;
                updateProgress(percent);
            }
        });
        countdownTimer.start();
    }

    private void stopBluetoothActivator() {
        if (bindingInProgress) {
            bindingInProgress = false;
            DeviceApiProvider.getDeviceApi().bluetoothStopActivator(bluetoothDevice.getDeviceId());
        }
    }

    private void cancelCountdown() {
        if (countdownTimer != null) {
            countdownTimer.setFinished();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the ring animates to 100.
        if (animating) {
            return;
        }
        if (bindingInProgress) {
            showCancelDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the activator only if it is still running when the activity is destroyed.
        stopBluetoothActivator();
    }
}
