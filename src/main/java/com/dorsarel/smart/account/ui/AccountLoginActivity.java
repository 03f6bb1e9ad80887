/*
 * Signs in with account and password, then hands the resulting user back to the caller. A click
 * goes to login, phone code login or password recovery. login asks the base class to resolve the
 * country and account, then continues in login(iso2Code, account). On success that method stores
 * the account as history and finishes with result code -2, carrying the UserBean and the account
 * text. Child screens that finish with -2 are passed back the same way, so either path gives the
 * caller one result.
 */
package com.dorsarel.smart.account.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.core.request.AccountApiProvider;
import app.base.view.IntentBuilder;
import app.core.callback.ResultCallback;
import app.prefs.AccountPrefs;
import app.ui.listener.DebouncedClickListener;

import com.dorsarel.lib.livi.base.entity.keep.UserBean;
import com.dorsarel.smart.account.ui.base.ThirdPartyLoginActivity;
import com.dorsarel.smart.resources.LayoutIds;
import com.dorsarel.smart.res.StringIds;
import com.dorsarel.smart.res.ViewIds;

public class AccountLoginActivity extends ThirdPartyLoginActivity {
    private View tvPhoneCodeLogin;

    private View btnSubmit;

    private EditText etPwd;

    private DebouncedClickListener onClickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            int vid = v.getId();
            if (vid == ViewIds.btnSubmit) {
                login();
            } else if (vid == ViewIds.tvPhoneCodeLogin) {
                phoneCodeLogin();
            } else if (vid == ViewIds.tvForgot) {
                forgotPwd();
            }
        }
    };

    private void forgotPwd() {
        String account = etAccount.getText().toString()
                .trim();
        IntentBuilder intentBuilder = IntentBuilder.create();
        intentBuilder.putMode(0);
        intentBuilder.putString(account);

        // The account is passed as typed, without the digits-only check that phoneCodeLogin
        // applies.
        startActivityForResultSafely(14,
                AccountInputAccountActivity.class, intentBuilder.getBundle());
    }

    private void login() {
        // Uses 3 when phone numbers are supported for the current country and 2 otherwise.
        // getAccountDo calls back with the ISO code and the account.
        int type = supportPhone() ? 3 : 2;

        getAccountDo(type, this::login);
    }

    private void login(String iso2Code, String account) {
        String pwd = etPwd.getText().toString()
                .trim();
        addRequest(AccountApiProvider.obtainAccountApiWith(this).login(iso2Code, account, pwd, new ResultCallback<UserBean>() {
            @Override
            public void onResult(int code, String message, UserBean userBean) {
                dismissAllDialogs();
                // A null user means the request failed. Dialogs are dismissed, but the screen
                // stays open and no message is shown here.
                if (userBean != null) {
                    AccountPrefs.getInstance().setLoginAccountHistory(account);
                    showShortResource(StringIds.login_successful);
                    IntentBuilder intentBuilder = IntentBuilder.create();
                    intentBuilder.putParcelable(userBean);
                    // Sends the untrimmed field text, while the history and the request use the
                    // trimmed account.
                    intentBuilder.putString(etAccount.getText().toString());
                    setResult(-2, intentBuilder.build());
                    finish();
                }
            }
        }));
    }

    private void phoneCodeLogin() {
        String account = etAccount.getText().toString().trim();

        IntentBuilder intentBuilder = IntentBuilder.create();
        intentBuilder.putMode(2);
        if (account.matches("^\\d+$")) {
            // 仅在输入为纯数字时带入，避免将邮箱带到手机号输入
            intentBuilder.putString(account);
        }
        startActivityForResultSafely(11,
                AccountInputAccountActivity.class, intentBuilder.getBundle());
    }

    @Override
    protected void checkCountry() {
        boolean b = supportPhone();
        if (b) {
            etAccount.setHint(StringIds.mobile_number_or_email);
        } else {
            etAccount.setHint(StringIds.please_input_email);
        }
        // Phone code login is hidden when the country does not support phone numbers, which
        // matches the email-only hint.
        setVisibleOrGone(b, tvPhoneCodeLogin);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.account_activity_login;
    }

    @Override
    public void initView() {
        // Assigned before super.initView(), so it is already set if the base class calls
        // checkCountry during its own setup.
        tvPhoneCodeLogin = findViewById(ViewIds.tvPhoneCodeLogin);
        super.initView();

        resetStatusBar();
        setTitleText(StringIds.login);

        etPwd = findViewById(ViewIds.etPwd);

        btnSubmit = findViewById(ViewIds.btnSubmit);

        // The submit button is enabled only while both the account field and the password field
        // have input.
        bindEnableOnInputDefault(btnSubmit, new TextView[]{etAccount, etPwd});

        bindClickByIds(onClickListener, this, btnSubmit, tvPhoneCodeLogin, ViewIds.tvForgot);

        // Prefills the last account that signed in successfully.
        etAccount.setText(AccountPrefs.getInstance().getLoginAccountHistory());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Covers both child screens, started with request codes 11 and 14, because the request
        // code is not checked.
        if (resultCode == -2) {
            setResult(resultCode, data);
            finish();
        }
    }
}
