/*
 * Offers a voice-package update for one VoiceOption and then follows it to completion. The dialog
 * opens with cancel and confirm buttons. Confirm switches it to a progress view, registers
 * downloadObserver with DeviceStore and sends a set-voice command built by the sweeper API. A
 * failed command result restores the buttons for another try. Property updates either advance the
 * progress bar or, once the reported label is no longer "download", show a success toast and close
 * the dialog; dismiss unregisters the observer on every way out that goes through it.
 */
package com.dorsarel.lib.livi.a8.ui.cleanmode;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.bean.device.DeviceInfo;
import app.core.request.DeviceControlProvider;
import app.device.state.DeviceStore;
import app.toast.Toaster;
import app.ui.base.BaseActivity;
import app.base.Styles;
import com.dorsarel.smart.resources.LayoutIds;
import app.res.StringResources;
import app.res.ViewIds;
import app.base.resource.ResourceProvider;
import dialog.BaseDialog;
import app.base.view.ViewController;
import app.core.observer.TypedObserver;
import app.ui.listener.DebouncedClickListener;

import com.dorsarel.lib.livi.device.api.ProfileInfo;
import com.dorsarel.lib.livi.device.api.SweeperUtils;
import com.dorsarel.lib.livi.device.api.VoiceOption;
import com.dorsarel.lib.livi.ui.view.ProgressTagView;

import java.util.Map;
import java.util.Observable;

public class VoiceUpdateDialog extends BaseDialog implements ViewController {
    private TextView titleView;
    private ProgressTagView progressView;
    private View progressGap;
    private TextView cancelButton;
    private TextView confirmButton;
    private View buttonDivider;
    /**
     * Source of the extend id and version sent in the command, and of the device whose official
     * URL is passed alongside them.
     */
    private VoiceOption updateInfo;

    public VoiceUpdateDialog(Context context, VoiceOption updateInfo) {
        super(context, Styles.LiviDialogDefault, LayoutIds.device_dialog_a8_voice_update);

        setScreenWidth(context);

        this.updateInfo = updateInfo;

        // Views are looked up here, so no other method may touch the view fields before this call.
        initViews();

        // Back presses and outside touches cannot close the dialog; in this class it closes
        // through the buttons or the observer.
        setCancelable(false);
    }

    private void init() {
        // Registered before the command is sent so that property updates arriving right after it
        // are not missed.
        DeviceStore.getInstance().addPropertiesObserver(downloadObserver);

        titleView.setText(StringResources.livi_update_downing);
        cancelButton.setText(StringResources.livi_close);
        // While downloading, the left button only closes and confirm is hidden, so the user cannot
        // start init a second time.
        setVisibleOrGoneAll(false, confirmButton, buttonDivider);
        setVisibleOrGoneAll(true, progressView, progressGap);
        progressView.setProgress(0);

        String version = updateInfo.getDevice().getOfficialUrl();
        Map map = SweeperUtils.getSweeperApi().setVoice(updateInfo.getExtendId(), version, updateInfo.getVersion());

        // The dialog's context is cast to BaseActivity, so it must be built from one; a null or
        // false result counts as failure, unregisters the observer and puts back the
        // cancel/confirm layout so confirm can be pressed again.
        DeviceControlProvider.getDeviceControlApiWith((BaseActivity) context).deviceControlByMap(map, (i, s, aBoolean) -> {
            if (aBoolean == null || !aBoolean) {
                DeviceStore.getInstance().removePropertiesObserver(downloadObserver);
                cancelButton.setText(StringResources.livi_cancel);
                setVisibleOrGoneAll(true, confirmButton, buttonDivider);
                setVisibleOrGoneAll(false, progressView, progressGap);
            }
        });
    }

    private void initViews() {
        titleView = findViewById(ViewIds.tvTitle);
        progressView = findViewById(ViewIds.progressTagView);
        progressGap = findViewById(ViewIds.progressGap);
        cancelButton = findViewById(ViewIds.btn1);
        confirmButton = findViewById(ViewIds.btn2);
        confirmButton.setText(StringResources.livi_update_now);
        buttonDivider = findViewById(ViewIds.btnLine);

        setVisibleOrGoneAll(false, progressView, progressGap);

        cancelButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Closing blocks the currently stored device IP when one is known, whether or not
                // a download is running.
                String deviceIp = DeviceStore.getInstance().getDeviceIp();
                if (deviceIp != null) {
                    DeviceStore.getInstance().blockDevice(deviceIp);
                }
                dismiss();
            }
        });
        confirmButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                init();
            }
        });
    }

    private TypedObserver<Map<String, Object>> downloadObserver = new TypedObserver<Map<String, Object>>() {

        @Override
        public void onUpdate(Observable o, Map<String, Object> map) {
            // React only to the properties that carry the voice package state
            Object progress = map.get("111");
            Object voiceOption = map.get("127");

            // Updates carrying neither key are ignored, so unrelated property changes leave the
            // dialog untouched.
            if (progress != null || voiceOption != null) {
                DeviceInfo deviceInfo = DeviceStore.getInstance().getSelectedItem();
                // Without a selected device the update is dropped and the dialog stays open.
                if (deviceInfo == null) {
                    return;
                }
                ProfileInfo profileInfo = SweeperUtils.getSweeperApi().getVoiceInfo(deviceInfo);
                String label = profileInfo.getLabel();
                // Any label other than "download" is taken as finished, so the count is shown as
                // progress only while downloading.
                if ("download".equals(label)) {
                    progressView.setProgress(profileInfo.getCount());
                } else {
                    Toaster.DEFAULT.showShortResource(StringResources.a8_upgrade_success);
                    dismiss();
                }
            }
        }
    };

    @Override
    public void dismiss() {
        super.dismiss();
        DeviceStore.getInstance().removePropertiesObserver(downloadObserver);
    }
}
