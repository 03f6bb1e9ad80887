/*
 * Shows an authorization code in a dialog, with a copy button, a platform-specific tip and a link
 * to a help page. Tapping copy puts the shown code on the clipboard and confirms with a short
 * toast. The dialog implements Toaster itself: every toast method hands the dialog to ToastUtils,
 * so the copy confirmation goes through this dialog. The help link builds a URL from the platform
 * number, the current API token and the app type, then opens it in the app's web screen.
 */
package com.dorsarel.smart.account.ui.moreservice.authcode;

import android.view.View;
import android.widget.TextView;

import app.core.request.AppApiProvider;
import app.toast.ToastHolder;
import app.toast.Toaster;
import app.ui.base.BaseActivity;
import app.ui.web.WebLauncher;
import app.base.view.IntentBuilder;
import dialog.BaseDialog;
import com.robot.app.util.system.ClipboardUtils;
import app.ui.listener.DebouncedClickListener;
import app.base.toast.ToastProvider;
import app.base.toast.ToastUtils;

import com.dorsarel.smart.resources.LayoutIds;
import com.dorsarel.smart.res.StringIds;
import app.base.Styles;
import com.dorsarel.smart.res.ViewIds;

public class AuthCodeDialog extends BaseDialog implements Toaster {

    public AuthCodeDialog(final BaseActivity context, final int platform, final String authCode) {
        // The layout is given to the super constructor, so the findViewById calls below depend on
        // it being inflated first.
        super(context, Styles.LiviDialogDefault, LayoutIds.account_dialog_auth_code);
        findViewById(ViewIds.ivClose).setOnClickListener(v -> dismiss());

        final TextView tvAuthCode = this.findViewById(ViewIds.tvAuthCode);
        tvAuthCode.setText(authCode);
        tvAuthCode.getPaint().setFakeBoldText(true);

        this.findViewById(ViewIds.btnCopy).setOnClickListener(v -> {
            // Copies the text currently in the view, which is the authCode set above, rather than
            // the constructor argument directly.
            ClipboardUtils.copyText(this.getContext(), tvAuthCode.getText().toString());
            this.showShortResource(StringIds.livi_copied);
        });

        TextView tvTips = this.findViewById(ViewIds.tvTips1);
        // Only platforms 1 to 4 have a tip; any other value leaves tvTips with whatever text the
        // layout gives it.
        switch (platform) {
            case 1:
                tvTips.setText(StringIds.verification_code_tips1_xiaodu);
                break;
            case 2:
                tvTips.setText(StringIds.verification_code_tips1_tmall);
                break;
            case 3:
                tvTips.setText(StringIds.verification_code_tips1_alexa);
                break;
            case 4:
                tvTips.setText(StringIds.verification_code_tips1_google);
                break;
        }

        this.findViewById(ViewIds.tvExplain).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The format string gets three arguments in this order: platform number, API
                // token, app type. The token is read at click time, not when the dialog is built.
                final String url = AuthCodeDialog.this.context.getString(StringIds.url_video_box_explain, platform,
                        AppApiProvider.getAppApi().getToken(), AuthCodeDialog.this.context.getString(StringIds.livi_app_type));
                // Opens with an empty title and a bundle that sets useWideViewPort to true. The
                // cast relies on the dialog's context being the BaseActivity passed to the
                // constructor.
                WebLauncher.openMainWeb((BaseActivity) AuthCodeDialog.this.context, url,"", IntentBuilder.create().putBoolean("useWideViewPort", true).getBundle());
            }
        });
    }

    @Override
    public void showLong(final CharSequence msg) {
        ToastUtils.showLong(this, msg);
    }

    @Override
    public void showToast(final CharSequence txt, final int time) {
        ToastUtils.show(this, txt, time);
    }

    @Override
    public void showShortResource(final int resId) {
        ToastUtils.showShort(this, resId);
    }

    @Override
    public void showShort(final CharSequence msg) {
        ToastUtils.showShort(this, msg);
    }

    @Override
    public void showLongResource(int resId) {
        ToastUtils.showLong(this, resId);
    }

    @Override
    public ToastProvider getCurrentToast() {
        return ToastHolder.getToaster(this);
    }

}
