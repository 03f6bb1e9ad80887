/*
 * Shows a non-cancelable consent dialog built around one formatted resource string that embeds the
 * user-agreement and privacy-policy titles. The same string becomes the plain title and, with two
 * clickable spans over the embedded titles, the hint text. Each span opens its web page through
 * WebLauncher and passes the matching title. The confirm and cancel buttons both dismiss the
 * dialog first and then hand the click to the listener the caller supplied.
 */
package com.dorsarel.smart.ui.agreement;

import android.content.res.Resources;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.core.request.WebUrlApiProvider;
import app.ui.base.BaseActivity;
import app.ui.web.WebLauncher;
import app.ui.listener.DebouncedClickListener;
import dialog.BaseDialog;

import com.szlgzndz.app.cleannow.R;

public class AgreementDialog extends BaseDialog {

    public AgreementDialog(BaseActivity activity, View.OnClickListener confirmListener, View.OnClickListener cancelListener) {
        super(activity, R.style.ei, R.layout.e7);
        setCancelable(false);

        final Resources resources = activity.getResources();
        String userAgreement = resources.getString(R.string.sr);
        String privacyPolicy = resources.getString(R.string.r9);

        // 用户协议与隐私政策
        String title = resources.getString(R.string.t4, userAgreement, privacyPolicy);
        ((TextView) findViewById(com.tuya.sweeper.R.id.tvTitle)).setText(title);

        TextView tvHint = findViewById(R.id.lj);
        SpannableStringBuilder ssb = new SpannableStringBuilder(title);
        int userAgreementLen = userAgreement.length();
        // The spans assume the formatted title starts with the user-agreement text and contains
        // the privacy-policy text: the first span is placed at offset 0 and the second at the
        // first match of the privacy text.
        int privacyPolicyStart = title.indexOf(privacyPolicy);

        // Local base class so both links draw the same way: the resource color, no underline and a
        // transparent pressed background.
        abstract class LinkSpan extends ClickableSpan {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(resources.getColor(R.color.bx)); // 设置文字的颜色
                ds.setUnderlineText(false); // 去除下划线
                ds.bgColor = Color.TRANSPARENT; // 设置按压时文字的背景颜色
            }
        }

        ssb.setSpan(new LinkSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // 跳转到用户协议页面
                String userAgreement = resources.getString(R.string.sr);
                WebLauncher.openWeb(activity, WebUrlApiProvider.getWebUrlApi().getUserAgreement(), userAgreement);
            }
        }, 0, userAgreementLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new LinkSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // 跳转到隐私政策页面
                String privacyPolicy = resources.getString(R.string.r9);
                WebLauncher.openWeb(activity, WebUrlApiProvider.getWebUrlApi().getPrivacyPolicy(), privacyPolicy);
            }
        }, privacyPolicyStart, privacyPolicyStart + privacyPolicy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvHint.setText(ssb);
        // Both steps are needed: without LinkMovementMethod the ClickableSpans never receive taps,
        // and clearing the highlight keeps the pressed link from being tinted.
        tvHint.setHighlightColor(Color.TRANSPARENT);
        tvHint.setMovementMethod(LinkMovementMethod.getInstance());

        TextView tvConfirm = findViewById(R.id.b7);
        tvConfirm.setText(R.string.ns);
        tvConfirm.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                // Dismissing before calling the listener means the listener always runs with the
                // dialog already closed.
                dismiss();
                confirmListener.onClick(view);
            }
        });

        TextView tvCancel = findViewById(R.id.b8);
        tvCancel.setText(R.string.nq);
        tvCancel.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                dismiss();
                cancelListener.onClick(view);
            }
        });
    }

}
