/*
 * A full-screen dialog turns touch cases from A5RemoteView into device control commands. Cases 0
 * to 4 become a Direction, whose name is sent through setDirection. Case 5 reads the selected
 * device's robot info and sends setClean with the opposite of its cleaning flag. Every command
 * goes through the hosting activity's DeviceControlApi with presetControl false, and the result is
 * only logged. While the dialog is showing, an observer on DeviceStore's selected item updates the
 * center button's start or pause image. show registers that observer and dismiss removes it.
 */
package com.dorsarel.lib.livi.a5.ui.remote;

import android.view.View;

import dialog.BaseDialog;
import app.bean.RobotInfo;
import app.bean.device.DeviceInfo;
import app.core.request.DeviceControlApi;
import app.core.request.DeviceControlProvider;
import app.device.state.DeviceStore;
import app.base.Styles;
import com.dorsarel.smart.resources.LayoutIds;
import app.core.res.view.ids.ViewIds;
import app.ui.base.BaseActivity;
import app.core.callback.ResultCallback;
import log.Logger;
import app.core.observer.TypedObserver;
import app.ui.listener.DebouncedClickListener;

import com.dorsarel.lib.livi.a5.api.CleanRecordUtils;
import com.dorsarel.lib.livi.a5.api.Direction;
import com.dorsarel.lib.livi.a5.ui.view.A5RemoteView;

import java.util.Map;
import java.util.Observable;

public class ManualControlDialog extends BaseDialog {
    private A5RemoteView remoteView;

    public ManualControlDialog(BaseActivity ac) {
        super(ac, Styles.A5RemoteDialog, LayoutIds.device_dialog_a5_remote_control);
        fillScreen();

        remoteView = findViewById(ViewIds.remoteView);
        remoteView.setOnTouchCaseListener(touchCaseListener);

        findViewById(ViewIds.tvCancel).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                dismiss();
            }
        });
    }

    private A5RemoteView.OnTouchCaseListener touchCaseListener = new A5RemoteView.OnTouchCaseListener() {
        @Override
        public void onTouchCase(int touchCase) {
            // Stays null only on paths that return before it is used, so the final setDirection
            // call always gets a Direction.
            Direction direction = null;
            switch (touchCase) {
                case 0:
                    direction = Direction.stop;
                    break;
                case 1:
                    direction = Direction.forward;
                    break;
                case 2:
                    direction = Direction.turn_right;
                    break;
                case 3:
                    direction = Direction.backward;
                    break;
                case 4:
                    direction = Direction.turn_left;
                    break;
                // The toggle depends on the device's current state: it sends setClean(false) while
                // cleaning and setClean(true) otherwise. With no selected device, nothing is sent.
                case 5:
                    // Center button toggles cleaning
                    DeviceInfo deviceInfo = DeviceStore.getInstance().getSelectedItem();
                    if (deviceInfo == null) {
                        return;
                    }

                    RobotInfo robotInfo = CleanRecordUtils.getApi().getRobotInfo(deviceInfo);
                    sendControl(CleanRecordUtils.getApi().setClean(!robotInfo.isCleaning()));
                    return;
                default:
                    return;
            }

            // name() gives the enum constant's name, so Direction.turn_left is sent as
            // "turn_left".
            sendControl(CleanRecordUtils.getApi().setDirection(direction.name()));
        }
    };

    /**
     * Every command from this dialog is sent as non-preset.
     */
    private void sendControl(Map<String, Object> params) {
        controlDevice(params, false);
    }

    private void controlDevice(Map<String, Object> params, boolean presetControl) {
        // Looks up the control API again for each command instead of caching it.
        DeviceControlApi provider = DeviceControlProvider.getDeviceControlApiWith((BaseActivity) context);
        provider.deviceControl(params, presetControl, controlCallback);
    }

    /**
     * Only logs the status code, message and result. A failed command gets no retry and no
     * feedback in the dialog.
     */
    private ResultCallback<Boolean> controlCallback = new ResultCallback<Boolean>() {
        @Override
        public void onResult(int statusCode, String msg, Boolean data) {
            Logger.info("controlCallback code:",statusCode, ", tips:",msg, ", b:",data);
        }
    };

    /**
     * Sets the center image to pause while the robot is cleaning and to start otherwise. With no
     * selected device, nothing changes.
     */
    private void refreshStartState() {
        DeviceInfo deviceInfo = DeviceStore.getInstance().getSelectedItem();
        if (deviceInfo == null) {
            return;
        }
        RobotInfo robotInfo = CleanRecordUtils.getApi().getRobotInfo(deviceInfo);
        remoteView.setStartState(robotInfo.isCleaning());
    }

    private TypedObserver<DeviceInfo> robotObserver = new TypedObserver<DeviceInfo>() {
        @Override
        public void onUpdate(Observable observable, DeviceInfo item) {
            refreshStartState();
        }
    };

    /**
     * Removing the observer here pairs with registering it in show, so updates stop once the
     * dialog is closed.
     */
    @Override
    public void dismiss() {
        super.dismiss();

        DeviceStore.getInstance().removeSelectedItemObserver(robotObserver);
    }

    @Override
    public void show() {
        super.show();
        // If the dialog did not end up showing, registration is skipped, so the observer is only
        // added when dismiss has something to remove.
        if (!isShowing()) return;

        DeviceStore.getInstance().addSelectedItemObserver(robotObserver);
    }
}
