/*
 * Dialog asking whether to upload device logs, with the privacy-policy phrase inside the tip text
 * turned into a link to the policy page. The confirm button closes the dialog and passes the
 * sweeper API's logUpload command, through the device-control API, to host.createDialog. The
 * callback dismisses all of the host's dialogs and shows a success toast only for a true result.
 */
package com.dorsarel.lib.livi.a8.ui.cleanmode;

import android.content.res.Resources;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import dialog.BaseDialog;
import app.ui.listener.DebouncedClickListener;
import app.core.request.DeviceControlProvider;
import app.core.request.WebUrlApiProvider;
import com.dorsarel.smart.res.ColorIds;
import com.dorsarel.smart.resources.LayoutIds;
import app.res.StringResources;
import app.base.Styles;
import app.res.ViewIds;
import app.ui.base.BaseActivity;
import app.ui.web.WebLauncher;

import com.dorsarel.lib.livi.device.api.SweeperUtils;

public class ReportLogsDialog extends BaseDialog {

    public ReportLogsDialog(BaseActivity activity) {
        super(activity, Styles.LiviDialogDefault, LayoutIds.device_dialog_a8_report_logs);

        final Resources resources = activity.getResources();
        final String text = resources.getString(StringResources.a8_report_logs_tips);
        String privacy = resources.getString(StringResources.privacy_policy);
        // lastIndexOf picks the final occurrence of the phrase. A result of 0 or -1 skips the link
        // and leaves tvTitle untouched, so a phrase at the very start of the text is not linked.
        int s = text.lastIndexOf(privacy);
        if (s > 0) {
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            // e is exclusive: a 14-character phrase starting at 30 gives a span from 30 to 44.
            int e = s + privacy.length();
            style.setSpan(new PrivacyPolicySpan(resources) {
                @Override
                public void onClick(View widget) {
                    WebLauncher.openWeb(activity, WebUrlApiProvider.getWebUrlApi().getPrivacyPolicy(),
                            resources.getString(StringResources.privacy_policy));
                }
            }, s, e, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            TextView tvTitle = findViewById(ViewIds.tvTitle);
            tvTitle.setText(style);
            // LinkMovementMethod is what lets the ClickableSpan receive taps; the transparent
            // highlight removes the colored flash on press.
            tvTitle.setHighlightColor(Color.TRANSPARENT);
            tvTitle.setMovementMethod(LinkMovementMethod.getInstance());
        }

        findViewById(ViewIds.btn1).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                dismiss();
            }
        });
        findViewById(ViewIds.btn2).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The dialog closes first, then init sends the upload request.
                dismiss();
                init();
            }
        });
    }


    /**
     * Abstract so that each use supplies onClick; it draws the link in the livi_mainc color with
     * no underline and a transparent background.
     */
    private abstract class PrivacyPolicySpan extends ClickableSpan {

        private final Resources resources;

        PrivacyPolicySpan(Resources resources) {
            this.resources = resources;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(resources.getColor(ColorIds.livi_mainc));
            ds.setUnderlineText(false);
            ds.bgColor = Color.TRANSPARENT;
        }
    }

    /**
     * The cast relies on context being the BaseActivity given to the constructor.
     */
    private void init() {
        BaseActivity host = (BaseActivity) context;
        host.createDialog(DeviceControlProvider.getDeviceControlApiWith(host)
                .deviceControl(SweeperUtils.getSweeperApi().logUpload(), true, (code, msg, result) -> {
                    host.dismissAllDialogs();
                    // result is a nullable Boolean, so null and false both skip the toast, while
                    // the host's dialogs are dismissed in every case.
                    if (result != null && result) {
                        host.showShortResource(StringResources.livi_operation_success);
                    }
                }));
    }

}
