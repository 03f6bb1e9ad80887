/*
 * Drives the robot by touch. RemoteControlView reports a direction from 0 to 3 to
 * touchCaseListener. A non-zero direction is stored, and repeatCommand resends its remote command
 * every 500 ms on a main-thread handler until direction 0 calls stopRemote, which clears the
 * handler and sends "stop". If the device is running, a press opens a confirmation dialog instead,
 * and cleanPaused blocks further dialogs until a property update reports a paused work mode. The
 * local clean and charge buttons are ignored while a direction is held, and on success they close
 * the screen with result -5.
 */
package com.dorsarel.lib.livi.a8.ui;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorsarel.smart.resources.LayoutIds;
import app.res.StringResources;
import app.res.ViewIds;
import app.core.request.DeviceControlProvider;
import app.device.state.DeviceStore;
import app.bean.Command;
import app.core.callback.ResultCallback;
import app.core.observer.TypedObserver;
import app.ui.dialog.TipsDialog;
import app.ui.listener.DebouncedClickListener;
import log.Logger;

import com.dorsarel.lib.livi.device.api.SweeperUtils;
import com.dorsarel.lib.livi.device.api.WorkMode;
import com.dorsarel.lib.livi.a8.view.RemoteControlView;
import com.dorsarel.lib.ty.device.ui.base.BaseDeviceActivity;

import java.util.Map;
import java.util.Observable;

public class DeviceRemoteControlActivity extends BaseDeviceActivity {

    private RemoteControlView remoteControlView;
    /**
     * Set true once the user confirms the dialog, and reset to false by the properties observer on
     * a paused work mode; while true, showDirectionDialog shows nothing.
     */
    private boolean cleanPaused;
    private Handler handler = new Handler(Looper.getMainLooper());
    // 0 = no direction held, 1..3 = held direction
    private int direction = 0;
    /**
     * Registered in initContent and removed in onDestroy; it reacts only to updates whose map
     * holds key 151 or key 115.
     */
    private TypedObserver<Map<String, Object>> deviceInfoObserver = new TypedObserver<Map<String, Object>>() {
        @Override
        public void onUpdate(Observable obj, Map<String, Object> map) {
            // Key 151 in the update triggers a fresh read of the work mode from deviceBean; a null
            // mode ends the handling, so a 115 key in the same update is skipped.
            if (map.get(String.valueOf(151)) != null) {
                WorkMode workMode = SweeperUtils.getSweeperApi().getWorkMode(deviceBean);
                if (workMode == null) {
                    return;
                }
                switch (workMode) {
                    case select_pause:
                    case auto_pause:
                    case return_dock_pause:
                    case paint_pause:
                        // Any of the four paused modes re-enables the confirmation dialog for the
                        // next press while the device runs.
                        cleanPaused = false;
                        break;
                    default:
                        break;
                }
            }

            if (map.get(String.valueOf(115)) != null) {
                // The waiting text stays visible only while the stored remote value is "end".
                if (!isRemoteEnd()) {
                    waitingText.setVisibility(View.INVISIBLE);
                }
            }
        }
    };

    /**
     * Returns true when the dialog has taken over the press, so the caller must not start the
     * repeat loop.
     */
    private boolean confirmIfRunning(int direction) {
        if (SweeperUtils.getSweeperApi().deviceIsRuning(deviceBean, false)) {
            showDirectionDialog(direction);
            return true;
        }
        return false;
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.device_activity_a8_device_control;
    }

    @Override
    public void onBackPressed() {
        // While a direction is held, back is swallowed; otherwise the screen closes and "end" is
        // sent without a callback.
        if (direction != 0) {
            return;
        }
        super.onBackPressed();
        DeviceControlProvider.getDeviceControlApi().deviceControl(SweeperUtils.getSweeperApi().sendRemote("end"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DeviceStore.getInstance().removePropertiesObserver(deviceInfoObserver);
        // Drops any pending repeatCommand post so no command is sent after the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    private RemoteControlView.TouchCaseListener touchCaseListener = new RemoteControlView.TouchCaseListener() {
        @Override
        public void onDirectionChanged(int iDirection) {
            switch (iDirection) {
                case 0:
                    // A release with nothing held is ignored, so no extra "stop" is sent.
                    if (direction == 0) {
                        return;
                    }
                    stopRemote();
                    break;
                case 1:
                case 2:
                case 3:
                    // On a running device the press only opens the dialog, and direction stays as
                    // it was.
                    if (confirmIfRunning(iDirection)) {
                        return;
                    }
                    setDirection(iDirection);
                    break;
            }
        }
    };

    // Resends the held direction every 500 ms until it is stopped
    private Runnable repeatCommand = new Runnable() {
        @Override
        public void run() {
            // The field is read on every run, so direction 0 maps to null and ends the loop
            // without rescheduling.
            String withDirection = directionToCommand(direction);

            if (withDirection == null) {
                return;
            }

            sendRemoteCommand(withDirection);
            handler.postDelayed(this, 500);
        }
    };


    /**
     * Only logs the reply; a failed remote command changes no state here.
     */
    private ResultCallback<Boolean> remoteCallback = new ResultCallback<Boolean>() {
        @Override
        public void onResult(int code, String tips, Boolean b) {
            Logger.info("remoteCall code:", code, ", tips:", tips, ", b:", b);
        }
    };

    private DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            int id = v.getId();
            if (id == ViewIds.ivLocalClean) {
                localClean();
            } else if (id == ViewIds.ivCharge) {
                chargeDevice();
            }
        }
    };

    /**
     * The parameter shadows the field, so the dialog's confirm sends a single command for the
     * pressed direction and does not start the repeat loop.
     */
    private void showDirectionDialog(final int direction) {
        if (cleanPaused) {
            return;
        }
        TipsDialog dialog = new TipsDialog(this);
        dialog.setTitle(StringResources.a8_pause_clean_romote_tips);
        dialog.setLeftButton((String) null, (View.OnClickListener) null);
        dialog.setRightButton(null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String withDirection = directionToCommand(direction);
                if (withDirection == null) {
                    return;
                }
                if (isRemoteEnd()) {
                    waitingText.setVisibility(View.VISIBLE);
                }
                sendRemoteCommand(withDirection);
                cleanPaused = true;
            }
        });
        dialog.show();
    }

    private TextView waitingText;

    /**
     * The post runs the first send on the next main-loop turn, and then every 500 ms after that.
     */
    private void setDirection(int iDirection) {
        direction = iDirection;
        if (isRemoteEnd()) {
            waitingText.setVisibility(View.VISIBLE);
        }

        handler.post(repeatCommand);
    }

    /**
     * Maps 1 to "faword", 2 to "right" and 3 to "left"; any other value, including 0, gives null.
     */
    private String directionToCommand(int direction) {
        String withDirection = null;
        switch (direction) {
            case 1:
                withDirection = "faword";
                break;
            case 3:
                withDirection = "left";
                break;
            case 2:
                withDirection = "right";
                break;
        }

        return withDirection;
    }

    private void sendRemoteCommand(String direction) {
        // Every remote command goes through this call with the activity, the flag true and
        // remoteCallback, except the "end" sent on back press.
        DeviceControlProvider.getDeviceControlApiWith(this).deviceControl(SweeperUtils.getSweeperApi().sendRemote(direction), true, remoteCallback);
    }

    @Override
    public void initContent() {
        resetStatusBar();
        setTitleText(StringResources.a8_remote_control);
        waitingText = findViewById(ViewIds.tvWating);
        waitingText.setVisibility(View.INVISIBLE);

        remoteControlView = findViewById(ViewIds.rcv);
        remoteControlView.setOnTouchCaseListener(touchCaseListener);

        bindClickByIds(clickListener, this, ViewIds.ivLocalClean, ViewIds.ivCharge);
        // The observer is added after waitingText is bound, because its callback changes that
        // view.
        DeviceStore.getInstance().addPropertiesObserver(deviceInfoObserver);

        showReadyTips();
    }

    private void localClean() {
        if (direction != 0) {
            return;
        }

        Command cleanCommand = SweeperUtils.getSweeperApi().getDeviceSetting("part");
        // The reply dismisses all dialogs whatever the result; only a non-null true closes the
        // screen with result -5.
        addRequest(DeviceControlProvider.getDeviceControlApiWith(this).deviceControl(cleanCommand, true, (code, tips, success) -> {
            dismissAllDialogs();
            if (success != null && success) {
                setResult(-5);
                finish();
            }
        }));
    }

    private void chargeDevice() {
        if (direction != 0) {
            return;
        }
        String action = "";
        WorkMode workMode = SweeperUtils.getSweeperApi().getWorkMode(deviceBean);

        // Return modes already under way send nothing; a paused dock return sends "continue", and
        // any other mode sends "return_dock".
        switch (workMode) {
            case return_navi:
            case return_relocate:
            case return_dock:
                return;
            case return_dock_pause:
                action = "continue";
                break;
            default:
                action = "return_dock";
                break;
        }

        Command command = SweeperUtils.getSweeperApi().getDeviceSetting(action);
        addRequest(DeviceControlProvider.getDeviceControlApiWith(this).deviceControl(command, true, (code, tips, success) -> {
            dismissAllDialogs();
            if (success != null && success) {
                setResult(-5);
                finish();
            }
        }));
    }

    private boolean isRemoteEnd() {
        String remote = SweeperUtils.getSweeperApi().getDeviceValue(deviceBean, String.valueOf(115), "remote", "");
        // Reads field "remote" under key 115 with "" as the default, so a missing value gives
        // false.
        return !TextUtils.isEmpty(remote) && "end".equals(remote);
    }

    private void showReadyTips() {
        TipsDialog dialog = new TipsDialog(this);
        dialog.setTitle(StringResources.a8_ready_romote_tips);
        dialog.setRightButton(StringResources.livi_ok, null);
        dialog.show();
    }

    private void stopRemote() {
        // The field is cleared before the handler, so a run already in progress finds null and
        // stops rescheduling.
        direction = 0;
        handler.removeCallbacksAndMessages(null);
        sendRemoteCommand("stop");
    }
}
