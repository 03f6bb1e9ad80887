/*
 * Starts a password reset by sending a validation code to the user's mobile or email. initView
 * prefers mobile, falls back to email, and finishes with a prompt when the user has neither. The
 * switch link flips between the two and is hidden when the other contact is empty. Submit requests
 * code type 3 for the chosen account and, when that succeeds, opens AccountInputCodeActivity in
 * mode 3. A result code of -3 from that screen forwards its extras to
 * AccountInputPasswordActivity.
 */
package com.dorsarel.smart.account.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.base.view.IntentBuilder;
import app.core.request.AccountApiProvider;
import app.ui.base.BaseActivity;
import app.ui.web.WebConstants;
import app.core.callback.ResultCallback;
import log.Logger;
import app.ui.listener.DebouncedClickListener;

import com.dorsarel.lib.livi.base.entity.keep.UserBean;
import com.dorsarel.smart.resources.LayoutIds;
import com.dorsarel.smart.res.StringIds;
import com.dorsarel.smart.res.ViewIds;

public class AccountChangePasswordActivity extends BaseActivity implements WebConstants {

    private UserBean user;

    // 1: verify by mobile, 2: verify by email
    private int verifyType;

    private TextView tipsView, switchView;

    private void next() {
        String mobile;
        if (verifyType == 1) {
            // Mobile mode takes the account from getMobileNumber and the code from
            // getMobileCountryCode. Email mode pairs the email with getPhoneCode.
            mobile = user.getMobileNumber();
        } else {
            mobile = user.getEmail();
        }
        final String account = mobile;
        final String countryCode;
        if (verifyType == 1) {
            countryCode = user.getMobileCountryCode();
        } else {
            countryCode = user.getPhoneCode();
        }
        // The code is requested with type 3. The screen moves on only when the callback reports
        // true, and the dialog closes for every result.
        createDialog(AccountApiProvider.obtainAccountApiWith(this).getValidateCode(3, countryCode, account, new ResultCallback<Boolean>() {
            @Override
            public void onResult(int result, String msg, Boolean data) {
                dismissAllDialogs();
                if (data) {
                    toVerify(countryCode, account);
                }
            }
        }));
    }

    private DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            int id = v.getId();
            if (id == ViewIds.tvVerifySwitch) {
                // Toggles between 1 and 2. The link is hidden whenever the other contact is empty,
                // so a tap can only switch to a bound contact.
                verifyType = verifyType == 1 ? 2 : 1;
                updateVerifyView();
            } else if (id == ViewIds.btnSubmit) {
                next();
            }
        }
    };

    private void updateVerifyView() {
        if (verifyType == 1) {
            String mobStr = getString(StringIds.account_verification_mobile_what, user.getMobile());
            tipsView.setText(mobStr);
            // In mobile mode the link offers email only when an email is bound; the else branch
            // below mirrors this for mobile.
            if (TextUtils.isEmpty(user.getEmail())) {
                setVisible(switchView, false);
            } else {
                setVisible(switchView, true);
                switchView.setText(StringIds.verify_by_email);
            }
        } else {
            String mobStr = getString(StringIds.account_verification_email_what, user.getEmail());
            tipsView.setText(mobStr);
            if (TextUtils.isEmpty(user.getMobile())) {
                setVisible(switchView, false);
            } else {
                setVisible(switchView, true);
                switchView.setText(StringIds.verify_by_mobile);
            }
        }
    }

    private void toVerify(String countryCode, String account) {
        IntentBuilder builder = IntentBuilder.create();
        // Mode 3 and the named strings countryCode and account travel to the code screen with
        // request code 1.
        builder.putMode(3);
        builder.putNamedString("countryCode", countryCode);
        builder.putNamedString("account", account);
        startActivityForResultSafely(1, AccountInputCodeActivity.class, builder.getBundle());
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.account_activity_change_password;
    }

    @Override
    public void initView() {
        resetStatusBar();
        user = getIntent().getParcelableExtra("Parcelable");
        if (user == null) {
            Logger.info("mUser == null");
            finish();
            return;
        }
        // 优先考虑手机
        if (!TextUtils.isEmpty(user.getMobile())) {
            verifyType = 1;
        } else if (!TextUtils.isEmpty(user.getEmail())) {
            verifyType = 2;
        } else {
            // 0 means no contact at all, which leads straight to the prompt and finish below.
            verifyType = 0;
        }
        if (verifyType == 0) {
            showLongResource(StringIds.bind_mobile_number_first);
            finish();
            return;
        }
        tipsView = findViewById(ViewIds.tvVerifyTips);
        switchView = findViewById(ViewIds.tvVerifySwitch);
        switchView.setOnClickListener(clickListener);
        findViewById(ViewIds.btnSubmit).setOnClickListener(clickListener);
        // The link is wired before updateVerifyView sets its text and visibility for the starting
        // mode.
        updateVerifyView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1 with result -3 continues. The code screen's extras become the password
        // screen's input unchanged, and any other result is ignored.
        if (requestCode == 1 && resultCode == -3) {
            if (data != null) {
                startActivityForResultSafely(1, AccountInputPasswordActivity.class, data.getExtras());
            }
        }
    }
}
