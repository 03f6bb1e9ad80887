/*
 * Non-cancelable dialog that loops a demo animation on s1 and s2 and offers to open settings
 * through SettingsLauncher. The loop starts in onStart and stops in onStop, which clears every
 * pending handler callback. Both buttons dismiss, and dismiss stores the notification-guide flag
 * when cb is ticked.
 */
package com.dorsarel.lib.livi.a8.ui.cleanmode;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import dialog.BaseDialog;
import com.dorsarel.smart.wifi.SettingsLauncher;
import app.ui.listener.DebouncedClickListener;
import app.prefs.DevicePrefs;
import com.dorsarel.smart.resources.LayoutIds;
import app.res.StringResources;
import app.base.Styles;
import app.res.ViewIds;

import com.dorsarel.lib.view.SwitchView;

public class NotificationOnTipsDialog extends BaseDialog {

    private SwitchView s1, s2;
    private CheckBox cb;
    /**
     * Bound to the main looper so the runnables can touch the views; all three steps post through
     * this one handler.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public NotificationOnTipsDialog(Context context) {
        super(context, Styles.LiviDialogDefault, LayoutIds.device_layout_notification_on_tips);
        // Back presses do not close it; the two buttons call dismiss.
        setCancelable(false);

        s1 = findViewById(ViewIds.sv1);
        s2 = findViewById(ViewIds.sv2);
        cb = findViewById(ViewIds.cbIgnore);

        TextView tvCancel = findViewById(ViewIds.btn1);
        tvCancel.setOnClickListener(v -> dismiss());
        TextView tvOk = findViewById(ViewIds.btn2);
        tvOk.setText(StringResources.livi_to_setting);
        tvOk.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                SettingsLauncher.openSettings(v.getContext());
                dismiss();
            }
        });
    }

    // The three runnables loop the demo animation: reset both switches, open the first, then the second.
    private Runnable s2Cancel = new Runnable() {
        @Override
        public void run() {
            s1.setOpenAnimated(false, false);
            s2.setOpenAnimated(false, false);
            handler.postDelayed(s1OnRunnable, 50);
        }
    };

    private Runnable s1OnRunnable = new Runnable() {
        @Override
        public void run() {
            s1.setOpenAnimated(true, true);
            handler.postDelayed(s2OnRunnable, 300);
        }
    };

    private Runnable s2OnRunnable = new Runnable() {
        @Override
        public void run() {
            s2.setOpenAnimated(true, true);
            // One cycle runs as follows: reset, s1 opens 50 ms later, s2 opens 300 ms after that,
            // and the reset comes 1800 ms later, so each loop takes about 2150 ms.
            handler.postDelayed(s2Cancel, 1500 + 300);
        }
    };

    /**
     * Clearing first keeps a repeated onStart from running two loops at once.
     */
    private void init() {
        handler.removeCallbacksAndMessages(null);
        handler.post(s2Cancel);
    }

    /**
     * Both buttons reach this override, so a ticked cb is saved whether the user cancels or goes
     * to settings; an unticked cb writes nothing.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (cb.isChecked()) {
            DevicePrefs.getInstance().setNotificationGuide(1);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        init();
    }

    @Override
    protected void onStop() {
        super.onStop();
        handler.removeCallbacksAndMessages(null);
    }
}
