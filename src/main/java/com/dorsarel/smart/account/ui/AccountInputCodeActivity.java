/*
 * Checks the verification code for the account and country code passed in by the previous page,
 * then takes the step that matches the mode. Reset, change-password and register modes return -3
 * with the verified code so the previous page can ask for a password. SMS login returns -2 with
 * the user. Binding a phone or email refreshes the user info, then returns RESULT_OK. A countdown
 * keeps the resend link disabled until it reaches zero, and resending restarts it.
 */
package com.dorsarel.smart.account.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.base.page.LayoutHelper;
import app.base.timer.DelayedTaskRunner;
import app.core.callback.ResultCallback;
import app.core.request.AccountApiProvider;
import app.core.request.LifeCallback;
import app.prefs.AccountPrefs;
import app.base.view.IntentBuilder;
import app.ui.base.BaseActivity;
import app.ui.listener.DebouncedClickListener;
import app.ui.web.WebConstants;
import display.DisplayHelper;
import log.Logger;

import com.dorsarel.lib.livi.base.entity.keep.UserBean;
import com.dorsarel.lib.livi.ui.view.PayPwdEditText;
import com.dorsarel.smart.res.ColorIds;
import com.dorsarel.smart.res.DrawableRes;
import com.dorsarel.smart.resources.LayoutIds;
import com.dorsarel.smart.res.StringIds;
import com.dorsarel.smart.res.ViewIds;

public class AccountInputCodeActivity extends BaseActivity implements WebConstants {
	private String account;
	private String countryCode;
	private int codeMode;
	private TextView accountText, resendText;
	private PayPwdEditText pwdEditText;
	/**
	 * Created on the first countdown and reused on every later start, including starts after a
	 * resend.
	 */
	private DelayedTaskRunner countDownTimer;

	private DebouncedClickListener resendClickListener = new DebouncedClickListener() {
		@Override
		public void onDebouncedClick(View v) {
			if (v.getId() == ViewIds.tvResend) {
				resendCode();
			}
		}
	};

	/**
	 * Each tick with seconds above zero shows, for example, "42s". At zero, resend is enabled
	 * again and its label is restored.
	 */
	private DelayedTaskRunner.TickListener countDownListener = new DelayedTaskRunner.TickListener() {
		@Override
		public void onTick(int seconds) {
			if (seconds == 0) {
				resendText.setEnabled(true);
				resendText.setText(StringIds.verification_code_regain);
			} else {
				resendText.setText(seconds + "s");
			}
		}
	};

	/**
	 * Code entry is handled only once input is finished; the count change is ignored.
	 */
	private PayPwdEditText.OnTextFinishListener pwdFinishListener = new PayPwdEditText.OnTextFinishListener() {
		@Override
		public void onCountChanged(int count) {
		}

		@Override
		public void onInputFinished(String str) {
			onCodeComplete(str);
		}
	};

	@Override
	public int getLayoutId() {
		return LayoutIds.account_activity_input_code;
	}

	@Override
	public void initView() {
		LayoutHelper.initView(this);
		resetStatusBar();
		// All three extras are required. If any is missing the page closes, and initView returns
		// before the views are assigned.
		codeMode = getIntent().getIntExtra("Mode", -1);
		countryCode = getIntent().getStringExtra("countryCode");
		account = getIntent().getStringExtra("account");
		if (codeMode == -1 || countryCode == null || account == null) {
			Logger.info("codeMode == -1 || countryCode == null || account == null");
			finish();
			return;
		}
		switch (codeMode) {
		case 0:
			setTitleText(StringIds.forgot_password);
			break;
		case 1:
			setTitleText(StringIds.register);
			break;
		case 2:
			setTitleText(StringIds.sign_in_with_sms_verfication);
			break;
		case 3:
			setTitleText(StringIds.change_password);
			break;
		case 4:
			setTitleText(StringIds.bind_mobile_phone);
			break;
		case 5:
			setTitleText(StringIds.bind_email);
			break;
		}
		accountText = findViewById(ViewIds.tvAccount);
		resendText = findViewById(ViewIds.tvResend);
		pwdEditText = findViewById(ViewIds.payPwdEditText);
		DisplayHelper dh = DisplayHelper.getInstance(getApplicationContext());
		int screenWidth = dh.getScreenWidth();
		int pwdContainerWidth = dh.toPx(40) * 6;
		int pwdContainerPadding = dh.toPx(15) * 2;
		int pwdPaddingLeft = (screenWidth - pwdContainerPadding - pwdContainerWidth) / 5;
		pwdEditText.setupAll(DrawableRes.livi_transparent, getResources().getDrawable(DrawableRes.livi_line_c6_1), 6, DisplayHelper.dipToPx(9), ColorIds.livi_transparent,
				ColorIds.livi_c_333, 24);
		// Finishing the code input leads to onCodeComplete, which starts the server request for
		// the current mode.
		pwdEditText.setOnTextFinishListener(pwdFinishListener);
		pwdEditText.setShowPwd(false);
		resendText.setOnClickListener(resendClickListener);
	}

	/**
	 * Only the -2 result is passed back to this page's caller; any other result leaves this page
	 * open.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == -2) {
			setResult(resultCode, data);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView runs inside super.onCreate, so the views set there already exist when the next
		// lines use them.
		super.onCreate(savedInstanceState);
		// Only on a fresh start, since the previous page has just sent a code. This relies on
		// initView having got past its extras check, because resendText is assigned there.
		if (savedInstanceState == null && !isFinishing()) {
			resendText.setEnabled(false);
			showCodeSentTip();
		}
	}

	/**
	 * Shows which account the code went to, in the neutral color, so it also clears the red
	 * failure text left by a failed resend.
	 */
	private void showCodeSentTip() {
		accountText.setText(getString(StringIds.verification_code_is_sent_to_what, account));
		accountText.setTextColor(getResources().getColor(ColorIds.livi_c_999));
		startCountDown();
	}

	/**
	 * Calls start() on each use, both on entry and after a successful resend.
	 */
	private void startCountDown() {
		if (countDownTimer == null) {
			countDownTimer = new DelayedTaskRunner(this, 60, 1000, countDownListener);
		}
		countDownTimer.start();
	}

	/**
	 * Hides the keyboard before the request. Modes 0, 1 and 3 all use the same server check; any
	 * other mode does nothing.
	 */
	void onCodeComplete(String code) {
		hideIMM();
		switch (codeMode) {
		case 0:
		case 3:
			verifyCode(countryCode, account, code);
			break;
		case 1:
			verifyCode(countryCode, account, code);
			break;
		case 2:
			loginWithPhoneCode(countryCode, account, code);
			break;
		case 4:
			bindMobileAccount(countryCode, account, code);
			break;
		case 5:
			bindEmailAccount(countryCode, account, code);
			break;

		default:
			break;
		}
	}

	/**
	 * 验证邮箱电话成功后返回用户输入的帐号，密码交给上一页处理
	 */
	private void finishWithAccountResult(String countryCode, String account, String validateCode) {
		// The result holds everything AccountInputPasswordActivity requires: the mode, country
		// code, account and validateCode. It is returned as -3, which the previous page handles by
		// opening the password page.
		IntentBuilder builder = IntentBuilder.create();
		builder.putMode(codeMode);
		builder.putNamedString("countryCode", countryCode);
		builder.putNamedString("account", account);
		builder.putNamedString("validateCode", validateCode);
		setResult(-3, builder.build());
		finish();
	}

	/**
	 * On success the account is saved to the login history and the user is returned with -2. On
	 * failure the input is cleared so the code can be typed again.
	 */
	private void loginWithPhoneCode(String countryCode, String account, String code) {
		createDialog(AccountApiProvider.obtainAccountApiWith(this).loginWithPhone(countryCode, account, code, new ResultCallback<UserBean>() {
			@Override
			public void onResult(int code, String message, UserBean result) {
				dismissAllDialogs();
				if (result != null) {
					AccountPrefs.getInstance().setLoginAccountHistory(account);
					showShortResource(StringIds.login_successful);
					IntentBuilder builder = IntentBuilder.create();
					builder.putParcelable(result);
					setResult(-2, builder.build());
					finish();
				} else {
					pwdEditText.clear();
				}
			}
		}));
	}

	/**
	 * On success the progress dialog stays open, and updateUserInfoAndFinish closes it after its
	 * own request. On failure it closes here.
	 */
	private void bindMobileAccount(String countryCode, String account, String code) {
		createDialog(AccountApiProvider.obtainAccountApiWith(this).bindMobile(countryCode, account, code, new ResultCallback<Boolean>() {
			@Override
			public void onResult(int code, String message, Boolean result) {
				if (result) {
					showShortResource(StringIds.livi_operation_success);
					updateUserInfoAndFinish();
				} else {
					pwdEditText.clear();
					dismissAllDialogs();
				}
			}
		}));
	}

	/**
	 * Follows the same steps as bindMobileAccount but calls bindEmail.
	 */
	private void bindEmailAccount(String countryCode, String account, String code) {
		createDialog(AccountApiProvider.obtainAccountApiWith(this).bindEmail(countryCode, account, code, new ResultCallback<Boolean>() {
			@Override
			public void onResult(int code, String message, Boolean result) {
				if (result) {
					showShortResource(StringIds.livi_operation_success);
					updateUserInfoAndFinish();
				} else {
					pwdEditText.clear();
					dismissAllDialogs();
				}
			}
		}));
	}

	/**
	 * RESULT_OK equals -1, which the account page forwards to its caller as a successful bind.
	 */
	private void updateUserInfoAndFinish() {
		createDialog(AccountApiProvider.obtainAccountApiWith(this).updateUserInfo(new ResultCallback<Boolean>() {
			@Override
			public void onResult(int code, String message, Boolean result) {
				dismissAllDialogs();
				// Finishes with RESULT_OK whether or not the user info refresh succeeded.
				setResult(RESULT_OK);
				finish();
			}
		}));
	}

	/**
	 * On a wrong code the input is cleared and an error message is shown; a correct code goes back
	 * to the previous page with the code attached.
	 */
	private void verifyCode(String countryCode, String account, String code) {
		LifeCallback callback = AccountApiProvider.obtainAccountApiWith(this).checkValidateCode(codeMode, countryCode, account, code, new ResultCallback<Boolean>() {
			@Override
			public void onResult(int r, String m, Boolean result) {
				dismissAllDialogs();
				if (result) {
					finishWithAccountResult(countryCode, account, code);
				} else {
					pwdEditText.clear();
					showLongResource(StringIds.verification_code_error);
				}
			}
		});
		callback.setCallbackEnabled(false);
		createDialog(callback);
	}

	/**
	 * Resend is disabled at once so a second tap cannot start another request. Success restarts
	 * the countdown; failure shows red text and enables resend again.
	 */
	private void resendCode() {
		resendText.setEnabled(false);
		LifeCallback callback = AccountApiProvider.obtainAccountApiWith(this).getValidateCode(codeMode, countryCode, account, new ResultCallback<Boolean>() {
			@Override
			public void onResult(int code, String message, Boolean result) {
				dismissAllDialogs();
				if (result) {
					showCodeSentTip();
				} else {
					accountText.setText(StringIds.verification_code_send_fail);
					accountText.setTextColor(getResources().getColor(ColorIds.livi_red_1));
					resendText.setEnabled(true);
				}
			}
		});
		createDialog(callback);
	}
}
