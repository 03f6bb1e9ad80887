/*
 * Adds a device over its hotspot: initView reads the Wi-Fi name, password, token and hotspot flag
 * from the intent and startBind sends them to the device API's addDevice request. Step callbacks
 * tick off the scan, register and initialize labels, while a countdown drives the progress ring.
 * Success stops the countdown and animates the ring to 100, which shows the next button. If the
 * ring reaches 100 without success, the bind is cancelled and a failure screen opens under request
 * code 1, and that screen's OK or -2 result is passed back to the caller.
 */
package com.dorsarel.smart.device.ui.distribution;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.base.view.IntentBuilder;
import app.core.callback.ResultCallback;
import com.dorsarel.smart.wifi.SettingsLauncher;
import log.Logger;
import app.ui.listener.DebouncedClickListener;
import app.api.request.Requester;
import app.prefs.DevicePrefs;
import app.core.request.DeviceApiProvider;
import app.core.request.LifeCallback;
import app.device.state.DeviceStore;
import app.bluetooth.WifiController;
import app.ui.base.BaseActivity;
import app.ui.dialog.TipsDialog;
import app.base.timer.DelayedTaskRunner;
import com.dorsarel.lib.view.RoundProgressBar;
import com.dorsarel.smart.resources.LayoutIds;
import com.dorsarel.smart.resources.StringIds;
import com.dorsarel.smart.resources.ViewIds;

public class DeviceApDistributionActivity extends BaseActivity {
    private TextView nextButton;
    private RoundProgressBar progressBar;
    private TextView progressText;
    private View scanView;
    private View registerView;
    private View initializeView;
    /**
     * finished, animating and bindSucceeded are shared by updateProgress, startProgressAnimation
     * and onBackPressed to decide what reaching 100 percent means and whether back is allowed.
     */
    private boolean finished;
    private boolean animating;
    private boolean bindSucceeded;
    private String wifiSsid;
    private String wifiPassword;
    private String token;
    private boolean noWifiAction;
    private Dialog cancelDialog;
    private LifeCallback bindTask;
    private WifiController wifiConnector;
    /**
     * Guards networkCallback so enableNetwork runs at most once for this activity, even if state
     * code 5 is reported repeatedly.
     */
    private boolean enableNetworkDone = false;
    private WifiController.StateListener networkCallback

            = new WifiController.StateListener() {
        @Override
        public void onStateChanged(int stateCode) {
            if (stateCode == 5
                    && !enableNetworkDone) {
                enableNetworkDone = true;
                Logger.info("enableNetwork:", wifiConnector.enableNetwork(DeviceStore.getInstance().getSelectedPid()));
            }
        }
    };

    /**
     * Called by both the countdown ticks and the success animation, so 100 percent is the single
     * point where the outcome is decided from bindSucceeded.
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
                // Reaching 100 without a success callback is treated as a timeout: the pending
                // request is told to stop before the failure screen opens.
                cancelBind();
                navigateToFail(getString(StringIds.livi_connection_timed_out));
            }
        }
    }

    private void navigateToFail(String message) {
        IntentBuilder intent = IntentBuilder.create();
        intent.putString(message);
        startActivityForResultSafely(1, DeviceActivatorFailActivity.class, intent.getBundle());
    }

    /**
     * The countdown is stopped first so its ticks don't fight the animator over the ring; the
     * animation is skipped once finished or while one is already running.
     */
    private void startProgressAnimation() {
        if (!finished && !animating) {
            stopCountdown();
            int progress = progressBar.getProgress();
            // Ten milliseconds per remaining percent, e.g. progress 40 gives (100-40)*10 = 600 ms
            // to reach 100.
            int animTime = (100 - progress) * 10;
            // At progress 100 the duration is 0 and nothing is animated, and animating stays
            // false.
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
     * The dialog is built on the first call and reused after that, so cancelDialog can also be
     * dismissed from the bind callback.
     */
    private void showCancelDialog() {
        if (cancelDialog == null) {
            TipsDialog tipsDialog = new TipsDialog(this);
            tipsDialog.setTitleRes(StringIds.cancel_distribute_wifi_tips);
            tipsDialog.setLeftButton(null, null);
            // Confirming cancels the request, reports -2 and calls the base back handling
            // directly, skipping this class's onBackPressed checks.
            tipsDialog.setRightButton(null, v -> {
                cancelBind();
                setResult(-2);
                super.onBackPressed();
            });
            tipsDialog.enableCancel(false);
            cancelDialog = tipsDialog;
        }
        cancelDialog.show();
    }

    /**
     * The returned handle is kept in bindTask so back presses, timeouts and onDestroy can signal
     * the running request through notifyProgress.
     */
    private void startBind() {
        bindTask = DeviceApiProvider.getDeviceApiWith(this).addDevice(
                this
                , wifiSsid
                , wifiPassword
                , token
                , new ResultCallback<Requester>() {
                    @Override
                    public void onResult(int code, String result, Requester data) {
                        switch (code) {
                            // step update
                            case 1:
                                Logger.info("ErrorCode.CODE_STEP ", result);
                                switch (result) {
                                    case "device_bind_start":
                                        // The countdown starts only when the device reports the
                                        // bind start, not when the request is sent.
                                        startCountdown();
                                        if (noWifiAction) {
                                            showHotspotTips();
                                        }
                                        break;
                                    case "device_find":
                                        setVisibleOrGone(true, scanView);
                                        break;
                                    case "device_bind_success":
                                        setSelectedAll(true, scanView, registerView);
                                        break;
                                }
                                break;

                            // success
                            case 0:
                                Logger.debug("ErrorCode.CODE_SUCCESS");
                                bindSucceeded = true;
                                setResult(RESULT_OK);
                                setSelectedAll(true, scanView, registerView, initializeView);
                                startProgressAnimation();
                                if (cancelDialog != null && cancelDialog.isShowing()) {
                                    cancelDialog.dismiss();
                                }
                                //若是配网成功，则记录本次配网的wifi名称与wifi密码
                                DevicePrefs.getInstance().setWifiInfo(wifiSsid, wifiPassword);
                                break;
                            // failure with message
                            case -2:
                                Logger.info("ErrorCode.CODE_FAIL_INFO ", result);
                                // The countdown is stopped so it can't reach 100 and open a second
                                // failure screen with the timeout message.
                                stopCountdown();
                                navigateToFail(result);
                                if (cancelDialog != null && cancelDialog.isShowing()) {
                                    cancelDialog.dismiss();
                                }
                                break;
                            // cancelled
                            case 2:
                                Logger.debug("ErrorCode.CODE_CANCEL");
                                // Only the cancel result clears bindTask, after which back presses
                                // go straight to the default handling.
                                bindTask = null;
                                break;
                        }
                    }
                });
    }

    private DelayedTaskRunner countdownTimer;

    /**
     * The ring shows 100 minus the tick counter, so counter 100 shows 0 and counter 0 shows 100,
     * which ends the bind as a timeout unless it has succeeded.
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

    /**
     * notifyProgress(1) is the cancel signal used on timeout and from the cancel dialog; onDestroy
     * sends 2 instead.
     */
    private void cancelBind() {
        if (bindTask != null) {
            bindTask.notifyProgress(1);
        }
    }

    private void stopCountdown() {
        if (countdownTimer != null) {
            countdownTimer.setFinished();
        }
    }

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
        return LayoutIds.device_activity_ap_distribution;
    }

    @Override
    public void initView() {
        resetStatusBar();
        setTitleText(StringIds.add_device);
        wifiSsid = getIntent().getStringExtra("wifiSsid");
        wifiPassword = getIntent().getStringExtra("wifiPwd");
        token = getIntent().getStringExtra("token");
        noWifiAction = getIntent().getBooleanExtra("noWifiAction", false);
        progressBar = findViewById(ViewIds.rpb);
        progressText = findViewById(ViewIds.tvProgress);
        scanView = findViewById(ViewIds.tvScan);
        registerView = findViewById(ViewIds.tvRegister);
        initializeView = findViewById(ViewIds.tvInitialize);
        nextButton = findViewById(ViewIds.btnNext);
        nextButton.setOnClickListener(nextClickListener);

        // The Wi-Fi controller is set up only when the phone isn't expected to join the hotspot
        // manually and a product is selected in DeviceStore.
        if (!noWifiAction && DeviceStore.getInstance().getSelectedPid() != null) {
            WifiController wifiConnector = new WifiController(this);
            wifiConnector.registerWithOptions(false, true);
            // The local controller is also stored in the field so onDestroy can release it even
            // when no listener was attached.
            this.wifiConnector = wifiConnector;
            // The state listener is attached only when Wi-Fi is on and scan permission is granted;
            // otherwise enableNetwork is never called.
            if (wifiConnector.isWifiEnabled() && wifiConnector.hasScanPermission()) {
                wifiConnector.setListener(networkCallback);
            }
        }
        startBind();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the failure screen opened by navigateToFail; only its OK or -2 result
        // closes this screen and is forwarded.
        if (requestCode == 1 && (resultCode == RESULT_OK || resultCode
                == -2)) {
            setResult(resultCode);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the ring animates to 100 after success.
        if (animating) {
            return;
        }
        if (bindTask != null) {
            showCancelDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A request still running when the activity is destroyed gets signal 2 rather than the
        // cancel signal 1.
        if (bindTask != null) {
            bindTask.notifyProgress(2);
        }
        if (wifiConnector != null) {
            wifiConnector.setListener(null);
            wifiConnector.release();
        }
    }

    /**
     * Shown when the device reports the bind start and noWifiAction is set, and its confirm button
     * opens the settings screen through SettingsLauncher.
     */
    private void showHotspotTips() {
        TipsDialog tipsDialog = new TipsDialog(this);
        tipsDialog.setContent(StringIds.check_hotspot_tips);
        tipsDialog.setLeftButton(null, null);
        tipsDialog.setRightButton(StringIds.go_to_confirm, v -> {
            SettingsLauncher.openSettings(getContext());
        });
        tipsDialog.show();
    }

}
