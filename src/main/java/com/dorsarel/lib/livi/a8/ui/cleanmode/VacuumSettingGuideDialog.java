/*
 * Non-cancelable guide dialog with a map-save switch and a carpet switch, a link to the full
 * vacuum settings screen and a next button. The constructor hides the map-save rows while the
 * robot is busy and the carpet rows when carpet is unsupported. Each switch click checks the
 * selected device and the robot's stored state, and sends a command only when the wanted value
 * differs. Turning map saving off first asks for confirmation. While showing, a selected-device
 * observer resyncs both switches from RobotInfo, or closes the dialog when no device is selected.
 */
package com.dorsarel.lib.livi.a8.ui.cleanmode;

import android.content.res.Resources;
import android.view.View;

import dialog.BaseDialog;
import app.base.view.ViewController;
import app.core.callback.ResultCallback;
import app.core.observer.TypedObserver;
import app.ui.listener.DebouncedClickListener;
import app.bean.Command;
import app.bean.RobotInfo;
import app.bean.device.DeviceInfo;
import app.core.request.DeviceControlProvider;
import app.device.state.DeviceStore;
import com.dorsarel.smart.res.ColorIds;
import com.dorsarel.smart.resources.LayoutIds;
import app.res.StringResources;
import app.base.Styles;
import app.res.ViewIds;
import app.bluetooth.TimerManager;
import app.ui.base.BaseActivity;
import app.ui.dialog.TipsDialog;

import com.dorsarel.lib.livi.device.api.RobotStatusFacade;
import com.dorsarel.lib.livi.device.api.SweeperUtils;
import com.dorsarel.lib.livi.a8.ui.DeviceVacuumSettingActivity;
import com.dorsarel.lib.view.SwitchView;

import java.util.Observable;

public class VacuumSettingGuideDialog extends BaseDialog implements ViewController {

    private SwitchView saveMapSwitch, carpetSwitch;

    public VacuumSettingGuideDialog(BaseActivity host) {
        super(host, Styles.LiviDialogDefault, LayoutIds.device_dialog_a8_setting_guide);
        saveMapSwitch = findViewById(ViewIds.swichSave);
        carpetSwitch = findViewById(ViewIds.swichCarpet);
        // One listener is bound to two ids and both switch views; onDebouncedClick tells them
        // apart by view id.
        bindClickByIds(clickListener, this,
                ViewIds.tvMore, ViewIds.btnNext,
                saveMapSwitch, carpetSwitch);
        setCancelable(false);
        // Both hide calls include the shared divider, so it disappears if either section is
        // hidden.
        if (RobotStatusFacade.getRobotStatus().isBusy()) {
            setVisibleOrGoneAll(false, findViewById(ViewIds.flMapSave),
                    findViewById(ViewIds.tvTips), findViewById(ViewIds.line));
        }
        if (!RobotStatusFacade.getRobotStatus().isCarpetSupported()) {
            setVisibleOrGoneAll(false, findViewById(ViewIds.flCarpet),
                    findViewById(ViewIds.tvCarpetTips), findViewById(ViewIds.line));
        }
    }

    private DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(final View v) {
            int id = v.getId();
            if (id == ViewIds.tvMore) {
                // dismiss runs first, so the observer is removed before the settings screen opens.
                dismiss();
                ((BaseActivity) context).startActivityForResultSafely(1, DeviceVacuumSettingActivity.class);
            } else if (id == ViewIds.btnNext) {
                dismiss();
            } else if (id == ViewIds.swichSave) {
                DeviceInfo deviceInfo = DeviceStore.getInstance().getSelectedItem();
                if (deviceInfo == null) return;
                // Clicks during the switch animation are ignored, so isOpen is read from a settled
                // state.
                if (saveMapSwitch.isAnimating()) return;
                // While the device runs, map saving cannot be changed from here; a toast is shown
                // and the switch stays as it is.
                if (SweeperUtils.getSweeperApi().deviceIsRuning(deviceInfo, true)) {
                    ((BaseActivity) context).showShortResource(StringResources.a8_end_clean_to_dock_tips_2);
                    return;
                }
                // The wanted value is the opposite of the switch, and nothing is sent if the robot
                // already reports it. For example, a closed switch with isSaveMap false gives
                // isSave true, so saveMap(true) is sent and the switch opens at once without
                // waiting for the reply.
                boolean isSave = !saveMapSwitch.isOpen();
                if (isSave == SweeperUtils.getSweeperApi().getRobotInfo(deviceInfo).isSaveMap()) return;
                if (!isSave) {
                    // Closing goes through confirmCloseSaveMap, which leaves the switch open until
                    // the user confirms.
                    confirmCloseSaveMap();
                } else {
                    executeRequest(SweeperUtils.getSweeperApi().saveMap(true));
                    saveMapSwitch.setOpen(true);
                }
            } else if (id == ViewIds.swichCarpet) {
                DeviceInfo deviceInfo = DeviceStore.getInstance().getSelectedItem();
                if (deviceInfo == null) return;
                if (carpetSwitch.isAnimating()) return;
                boolean isOpen = !carpetSwitch.isOpen();
                // The switch flips first; carpetBostSw is sent only when the new value differs
                // from isCarpetOn.
                carpetSwitch.setOpen(isOpen);
                if (isOpen == SweeperUtils.getSweeperApi().getRobotInfo(deviceInfo).isCarpetOn()) return;
                executeRequest(SweeperUtils.getSweeperApi().carpetBostSw(isOpen));
            }
        }
    };

    /**
     * Shared callback for requests whose result is ignored; the switch has already been set before
     * the request.
     */
    private ResultCallback<Boolean> noopCallback = new ResultCallback<Boolean>() {
        @Override
        public void onResult(int code, String msg, Boolean result) {}
    };

    private void executeRequest(Command command) {
        DeviceControlProvider.getDeviceControlApiWith((BaseActivity) context)
                .deviceControl(command, true, noopCallback);
    }

    private void executeRequestWithCallback(Command command, ResultCallback<Boolean> callback) {
        DeviceControlProvider.getDeviceControlApiWith((BaseActivity) context)
                .deviceControl(command, true, callback);
    }

    /**
     * Only the observer calls this, so the switches match RobotInfo only once it fires. With no
     * selected device the dialog closes instead.
     */
    private void init() {
        DeviceInfo deviceInfo = DeviceStore.getInstance().getSelectedItem();
        if (deviceInfo == null) {
            dismiss();
            return;
        }
        RobotInfo robotInfo = SweeperUtils.getSweeperApi().getRobotInfo(deviceInfo);
        saveMapSwitch.setOpen(robotInfo.isSaveMap());
        carpetSwitch.setOpen(robotInfo.isCarpetOn());
    }

    private void confirmCloseSaveMap() {
        TipsDialog simpleDialog = new TipsDialog(context);
        simpleDialog.setContent(StringResources.a8_close_save_map_tips);
        simpleDialog.setLeftButton((String) null, (View.OnClickListener) null);
        // Confirming sends saveMap(false) and closes the switch right away; a true result clears
        // every TimerManager timer, while null or false leaves them in place.
        simpleDialog.setRightButton(null, v -> {
            executeRequestWithCallback(SweeperUtils.getSweeperApi().saveMap(false), new ResultCallback<Boolean>() {
                @Override
                public void onResult(int code, String msg, Boolean result) {
                    if (result != null && result) {
                        TimerManager.getInstance().clearAll();
                    }
                }
            });
            saveMapSwitch.setOpen(false);
        });
        final Resources resources = context.getResources();
        simpleDialog.getLeftButton().setTextColor(resources.getColor(ColorIds.livi_mainc));
        simpleDialog.getRightButton().setTextColor(resources.getColor(ColorIds.livi_c_8d));
        simpleDialog.show();
    }

    /**
     * A null selection closes the dialog; any other selected-device update reruns init.
     */
    private TypedObserver<DeviceInfo> robotStateObserver = new TypedObserver<DeviceInfo>() {
        @Override
        public void onUpdate(Observable observed, DeviceInfo arg) {
            if (arg == null) {
                VacuumSettingGuideDialog.this.dismiss();
            } else {
                VacuumSettingGuideDialog.this.init();
            }
        }
    };

    @Override
    public void dismiss() {
        super.dismiss();
        DeviceStore.getInstance().removeSelectedItemObserver(robotStateObserver);
    }

    @Override
    public void show() {
        super.show();
        // The observer is added only when the dialog actually showed, which pairs with its removal
        // in dismiss.
        if (!isShowing()) return;
        DeviceStore.getInstance().addSelectedItemObserver(robotStateObserver);
    }

}
