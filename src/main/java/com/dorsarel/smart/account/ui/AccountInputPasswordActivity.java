/*
 * Takes a new password and its confirmation for the reset, register or change-password modes,
 * using an account and verification code that an earlier page already checked. The submit button
 * is enabled only while both fields have lengths within the configured range. The password is
 * validated, then compared with the confirmation. After that it is sent to the server: reset logs
 * in with the new password, register returns the new user, and change-password asks the user to
 * log in again.
 */
package com.dorsarel.smart.account.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.core.callback.ResultCallback;
import app.core.request.AccountApiProvider;
import app.core.request.VerifyApiProvider;
import app.base.view.IntentBuilder;
import app.ui.base.BaseActivity;
import app.ui.dialog.TipsDialog;
import app.ui.listener.DebouncedClickListener;
import app.ui.listener.SimpleTextWatcher;
import app.ui.web.WebConstants;

import com.dorsarel.lib.livi.base.entity.keep.UserBean;
import com.dorsarel.smart.res.IntegerIds;
import com.dorsarel.smart.resources.LayoutIds;
import com.dorsarel.smart.res.StringIds;
import com.dorsarel.smart.res.ViewIds;

public class AccountInputPasswordActivity extends BaseActivity implements WebConstants {
	/**
	 * All four extras come from the code page's -3 result and must be present.
	 */
	private int mode;
	private String account;
	private String countryCode, validateCode;
	private EditText pwdEditText, rePwdEditText;
	private TextView submitButton;

	@Override
	public int getLayoutId() {
		return LayoutIds.account_activity_input_password;
	}

	@Override
	public void initView() {
		resetStatusBar();
		mode = getIntent().getIntExtra("Mode", -1);
		countryCode = getIntent().getStringExtra("countryCode");
		account = getIntent().getStringExtra("account");
		validateCode = getIntent().getStringExtra("validateCode");
		// A missing extra closes the page before the watcher or click handlers are attached.
		if (mode == -1 || countryCode == null || account == null || validateCode == null) {
			finish();
			return;
		}
		pwdEditText = findViewById(ViewIds.etPwd);
		rePwdEditText = findViewById(ViewIds.etRePwd);
		submitButton = findViewById(ViewIds.btnSubmit);
		pwdEditText.addTextChangedListener(pwdWatcher);
		rePwdEditText.addTextChangedListener(pwdWatcher);
		switch (mode) {
		case 0:
			setTitleText(StringIds.forgot_password);
			pwdEditText.setHint(StringIds.please_input_new_password);
			submitButton.setText(StringIds.livi_confirm);
			break;
		case 1:
			setTitleText(StringIds.register);
			pwdEditText.setHint(StringIds.please_input_password);
			submitButton.setText(StringIds.register);
			break;
		case 3:
			setTitleText(StringIds.change_password);
			pwdEditText.setHint(StringIds.please_input_new_password);
			submitButton.setText(StringIds.livi_confirm);
			break;
		}
		submitButton.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onDebouncedClick(View v) {
				next();
			}
		});
	}

	/**
	 * Both fields share one watcher, so typing in either field re-checks the length of both. The
	 * second field starts empty, so the button stays disabled until it is filled as well, unless
	 * the minimum length is zero.
	 */
	private SimpleTextWatcher pwdWatcher = new SimpleTextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
			int t1 = pwdEditText.getText().length();
			int t2 = rePwdEditText.getText().length();
			int min = getResources().getInteger(IntegerIds.livi_password_length_min);
			int max = getResources().getInteger(IntegerIds.livi_password_length_max);
			boolean enabled = (t1 >= min && t1 <= max) && (t2 >= min && t2 <= max);
			submitButton.setEnabled(enabled);
		}
	};

	/**
	 * Both values are trimmed before the checks, so "abc " and "abc" count as a match.
	 */
	private void next() {
		hideIMM();
		String pwd = pwdEditText.getText().toString().trim();
		// The check result from pwdVer goes to handleResult; when handleResult returns true,
		// submission stops there.
		if (handleResult(VerifyApiProvider.obtainVerifyApi().pwdVer(pwd))) {
			return;
		}
		String rePwd = rePwdEditText.getText().toString().trim();
		if (!TextUtils.equals(pwd, rePwd)) {
			showShortResource(StringIds.password_doesnt_match);
			return;
		}
		switch (mode) {
		case 3:
		case 0:
			resetPassword(countryCode, account, validateCode, pwd);
			break;
		case 1:
			registerAccount(countryCode, account, validateCode, pwd);
			break;
		}
	}

	/**
	 * Modes 0 and 3 both call the same reset endpoint and differ only in what follows a success.
	 * After a mode 0 success the progress dialog stays open for the login call, whose callback
	 * closes it.
	 */
	private void resetPassword(String countryCode, String account, String validateCode, String pwd) {
		createDialog(AccountApiProvider.obtainAccountApiWith(this).resetPassword(countryCode, account, validateCode, pwd, new ResultCallback<Boolean>() {
			@Override
			public void onResult(int code, String message, Boolean result) {
				if (result) {
					if (mode == 0) {
						showShortResource(StringIds.livi_operation_success);
						loginAccount(countryCode, account, pwd);
					} else if (mode == 3) {
						showLongResource(StringIds.change_password_success);
						showSuccessDialog();
					}
				} else {
					dismissAllDialogs();
				}
			}
		}));
	}

	/** 修改密码成功，需要重新登录 */
	private void showSuccessDialog() {
		TipsDialog dialog = new TipsDialog(this);
		dialog.setTitleRes(StringIds.change_password_success);
		// The dialog cannot be cancelled, so its right button, which returns every screen to the
		// login page, is the only way out.
		dialog.setRightButton(null, v -> AccountApiProvider.obtainAccountApi().finishAllToLogin(getContext()));
		dialog.enableCancel(false);
		dialog.show();
	}

	/**
	 * Success returns the new user with -2; a null result keeps the user on this page.
	 */
	private void registerAccount(String countryCode, String account, String validateCode, String pwd) {
		createDialog(AccountApiProvider.obtainAccountApiWith(this).register(countryCode, account, validateCode, pwd, new ResultCallback<UserBean>() {
			@Override
			public void onResult(int code, String message, UserBean result) {
				dismissAllDialogs();
				if (result != null) {
					showShortResource(StringIds.registered_successfully);
					IntentBuilder builder = IntentBuilder.create();
					builder.putParcelable(result);
					setResult(-2, builder.build());
					finish();
				}
			}
		}));
	}

	/**
	 * Logs in with the account and the new password, and returns -2 with the user, which each
	 * earlier page forwards.
	 */
	private void loginAccount(String countryCode, String account, String pwd) {
		createDialog(AccountApiProvider.obtainAccountApiWith(this).login(countryCode, account, pwd, new ResultCallback<UserBean>() {
			@Override
			public void onResult(int code, String message, UserBean result) {
				dismissAllDialogs();
				if (result != null) {
					IntentBuilder builder = IntentBuilder.create();
					builder.putParcelable(result);
					setResult(-2, builder.build());
					finish();
				}
			}
		}));
	}
}
