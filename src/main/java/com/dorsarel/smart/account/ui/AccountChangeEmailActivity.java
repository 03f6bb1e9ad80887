/*
 * Screen that asks the user to confirm their password before the email is changed. initView reads
 * the UserBean from the "Parcelable" extra and finishes at once without one. It then shows the
 * current email and ties submit's enabled state to the password field through
 * bindEnableOnInputDefault. Submit checks the password through the account API and, on success,
 * returns RESULT_OK to the caller. The forgot link opens the password-change flow for this user
 * instead.
 */
package com.dorsarel.smart.account.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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

public class AccountChangeEmailActivity extends BaseActivity implements WebConstants {

    private EditText passwordInput;

    private TextView tipsView;

    private View submitButton;

    private UserBean user;

    private DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            int id = v.getId();
            if (id == ViewIds.tvForgot) {
                forgotPassword();
            } else if (id == ViewIds.btnSubmit) {
                verifyPassword();
            }
        }
    };

    private void forgotPassword() {
        // A password reset needs at least one contact. With neither a mobile nor an email, the
        // user gets a prompt instead of the reset screen.
        if (TextUtils.isEmpty(user.getMobile())&&
                TextUtils.isEmpty(user.getEmail())){
            showLongResource(StringIds.bind_mobile_number_first);
            return;
        }
        IntentBuilder builder = IntentBuilder.create();
        builder.putParcelable(user);
        // The user is passed on as a parcelable, and the reset screen is started with request code
        // 1.
        startActivityForResultSafely(1, AccountChangePasswordActivity.class, builder.getBundle());
    }

    private void verifyPassword() {
        // Leading and trailing spaces are stripped before the password is checked.
        String password = passwordInput.getText().toString().trim();
        // The request goes to createDialog, and the callback starts with dismissAllDialogs, so the
        // dialog closes for every outcome.
        createDialog(AccountApiProvider.obtainAccountApiWith(this).checkPassword(password, new ResultCallback<Boolean>() {
            @Override
            public void onResult(int result, String msg, Boolean data) {
                dismissAllDialogs();
                // Only a true result closes the screen; on false the user stays and can retry.
                if(data){
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        }));
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.account_activity_change_email;
    }

    @Override
    public void initView() {
        resetStatusBar();
        setTitleText(StringIds.change_email);
        user = getIntent().getParcelableExtra("Parcelable");
        // Finishing here, before any view is bound, means the click handlers never run with a null
        // user.
        if (user == null) {
            Logger.info("mUser == null");
            finish();
            return;
        }
        tipsView = findViewById(ViewIds.tvEmail);
        String emailStr = getString(StringIds.change_email_verify_tips, user.getEmail());
        tipsView.setText(emailStr);
        passwordInput = findViewById(ViewIds.etPwd);
        submitButton = findViewById(ViewIds.btnSubmit);
        bindEnableOnInputDefault(submitButton, new TextView[]{passwordInput});
        TextView forgotView = findViewById(ViewIds.tvForgot);
        forgotView.setText(getString(StringIds.forgot_password)+"?");
        forgotView.setOnClickListener(clickListener);
        // One listener dispatches both clicks by view id, so the forgot link and submit share a
        // debounce instance.
        findViewById(ViewIds.btnSubmit).setOnClickListener(clickListener);
    }
}
