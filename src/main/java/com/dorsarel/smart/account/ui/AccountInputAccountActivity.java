/*
 * Collects the account (phone number or email) for one of several flows picked by the integer
 * "Mode" extra, asks the server to send a verification code, then opens AccountInputCodeActivity.
 * Both AccountInputCodeActivity and AccountInputPasswordActivity are started with request code 1.
 * A -3 result from the code page opens the password page with the extras the code page returned. A
 * -1 or -2 result from either page is passed back to this activity's caller, and this activity
 * then finishes. Only mode 1 shows the agreement row and requires its checkbox before submit.
 */
package com.dorsarel.smart.account.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import app.core.request.AccountApiProvider;
import app.core.request.LifeCallback;
import app.core.request.WebUrlApiProvider;
import app.core.callback.ResultCallback;
import app.base.view.IntentBuilder;
import app.ui.listener.DebouncedClickListener;
import app.ui.web.WebConstants;
import app.ui.web.WebLauncher;
import log.Logger;

import com.dorsarel.smart.account.ui.base.ThirdPartyLoginActivity;
import com.dorsarel.smart.res.ColorIds;
import com.dorsarel.smart.resources.LayoutIds;
import com.dorsarel.smart.res.StringIds;
import com.dorsarel.smart.res.ViewIds;

public class AccountInputAccountActivity extends ThirdPartyLoginActivity implements WebConstants {
	/**
	 * Read once in initView; it picks the title, hint, account type and server code mode, and it
	 * is passed on to the next page.
	 */
	private int codeMode;
	private View llAgreement;
	private CheckBox cbAgreement;
	private TextView btnSubmit;

	@Override
	public int getLayoutId() {
		return LayoutIds.account_activity_input_account;
	}

	@Override
	public void initView() {
		super.initView();
		resetStatusBar();

		// -1 is the default when the extra is missing, so a caller that omits "Mode" closes the
		// page before any view is touched.
		codeMode = getIntent().getIntExtra("Mode", -1);
		if (codeMode == -1) {
			Logger.info("需传递mode");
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
		case 4:
			setTitleText(StringIds.bind_mobile_phone);
			break;
		case 5:
			setTitleText(StringIds.bind_email);
			break;
		}

		btnSubmit = findViewById(ViewIds.btnSubmit);
		llAgreement = findViewById(ViewIds.llAgreement);
		cbAgreement = findViewById(ViewIds.cbAgreement);
		View ivIcon = findViewById(ViewIds.ivIcon);
		View llThirdLogin = findViewById(ViewIds.llThirdLogin);
		// In mode 1 the submit button's enabled state is bound to both the account field and the
		// agreement checkbox; in other modes it is bound to the account field only.
		if (codeMode == 1) {
			setVisibleOrGoneAll(true, llAgreement, ivIcon, llThirdLogin);
			bindEnableOnInputDefault(btnSubmit, new TextView[]{etAccount, cbAgreement});
			initAgreement();
		} else {
			setVisibleOrGoneAll(false, llAgreement, ivIcon, llThirdLogin);
			bindEnableOnInputDefault(btnSubmit, new TextView[]{etAccount});
		}
		// This runs after codeMode is set, because the hint depends on the mode.
		checkHint();

		// A prefilled account from the caller is shown as is; a null or empty extra leaves the
		// field as it is.
		String account = getIntent().getStringExtra("String");
		if (!TextUtils.isEmpty(account)) {
			etAccount.setText(account);
		}

		btnSubmit.setOnClickListener(onClickListener);
	}

	/**
	 * Created as a field initializer, so it already exists when initView attaches it to btnSubmit.
	 */
	private DebouncedClickListener onClickListener = new DebouncedClickListener() {
		@Override
		public void onDebouncedClick(View v) {
			if (v.getId() == ViewIds.btnSubmit) {
				next();
			}
		}
	};

	/**
	 * When the country changes, the hint is re-chosen, because supportPhone() may give a different
	 * answer.
	 */
	@Override
	protected void checkCountry() {
		checkHint();
	}

	/**
	 * The null guard covers calls that arrive before etAccount exists. Example: mode 1 with
	 * supportPhone() false gives the email-only hint.
	 */
	private void checkHint() {
		if (null == etAccount) {
			return;
		}
		int stringId;
		switch (codeMode) {
		case 2: // sms login
		case 4: // bind mobile
			stringId = StringIds.please_input_mobile_number;
			break;
		case 5: // bind email
			stringId = StringIds.please_input_email;
			break;
		default:
			stringId = supportPhone() ? StringIds.mobile_number_or_email : StringIds.please_input_email;
			break;
		}
		etAccount.setHint(stringId);
	}

	/**
	 * Builds one clickable string from three parts: the agreement sentence, the user agreement
	 * title and the privacy policy title, with each part given its own span.
	 */
	private void initAgreement() {
		// Shared look for the two link spans: main color, no underline and a transparent
		// background.
		abstract class TextClickableSpan extends ClickableSpan {
			private final Context context;

			TextClickableSpan(Context context) {
				this.context = context;
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(context.getResources().getColor(ColorIds.livi_mainc));
				ds.setUnderlineText(false);
				ds.bgColor = Color.TRANSPARENT;
			}
		}
		TextView tvAgreement = findViewById(ViewIds.tvAgreement);
		String userAgreement = "《" + getString(StringIds.user_agreement) + "》";
		String privacyPolicy = "《" + getString(StringIds.privacy_policy) + "》";
		// Both titles are wrapped in 《》 before being formatted into the sentence, so the indexOf
		// calls below find the bracketed titles.
		String source = getString(StringIds.i_agree_agreement, userAgreement, privacyPolicy);
		SpannableStringBuilder style = new SpannableStringBuilder(source);
		// The text before the user agreement title ends where that title begins. Example: if it
		// starts at index 5 and is 8 chars long, the spans are [0,5) and [5,13).
		int iAgreeEndSize = source.indexOf(userAgreement);
		int userAgreementEndSize = iAgreeEndSize + userAgreement.length();
		int userAgreementStartSize = iAgreeEndSize;
		int privacyPolicyStartSize = source.indexOf(privacyPolicy);
		int privacyPolicyEndSize = privacyPolicyStartSize + privacyPolicy.length();
		// Tapping the lead-in text toggles the checkbox, so the whole sentence acts as the
		// checkbox label.
		style.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View view) {
				cbAgreement.setChecked(!cbAgreement.isChecked());
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(getResources().getColor(ColorIds.livi_c_8d));
				ds.setUnderlineText(false);
				ds.bgColor = Color.TRANSPARENT;// 去掉点击事件后的背景颜色
			}
		}, 0, iAgreeEndSize, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		style.setSpan(new TextClickableSpan(this) {
			@Override
			public void onClick(View view) {
				WebLauncher.openWeb(asRouter(), WebUrlApiProvider.getWebUrlApi().getUserAgreement(), getString(StringIds.user_agreement));
			}
		}, userAgreementStartSize, userAgreementEndSize, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		style.setSpan(new TextClickableSpan(this) {
			@Override
			public void onClick(View view) {
				WebLauncher.openWeb(asRouter(), WebUrlApiProvider.getWebUrlApi().getPrivacyPolicy(), getString(StringIds.privacy_policy));
			}
		}, privacyPolicyStartSize, privacyPolicyEndSize, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvAgreement.setText(style);
		// A transparent highlight together with LinkMovementMethod keeps the links tappable
		// without a colored flash on press.
		tvAgreement.setHighlightColor(0x00000000);
		tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Converts the mode into the account type that getAccountDo validates against. Example: mode 1
	 * with supportPhone() true gives 3.
	 */
	private void next() {
		int account_type;
		switch (codeMode) {
		case 2:
		case 4:
			account_type = 1; // mobile
			break;
		case 5:
			account_type = 2; // email
			break;
		default:
			account_type = supportPhone() ? 3 : 2; // mobile or email
			break;
		}
		// getAccountDo receives the account type and calls back into the two-argument next with
		// the country code and the account.
		getAccountDo(account_type, this::next);
	}

	/**
	 * A result of true moves on to the code page; any other result only closes the progress
	 * dialog.
	 */
	private void next(String countryCode, String account) {
		LifeCallback callback = AccountApiProvider.obtainAccountApiWith(this).getValidateCode(codeMode, countryCode, account, new ResultCallback<Boolean>() {
			@Override
			public void onResult(int code, String message, Boolean result) {
				dismissAllDialogs();
				if (result) {
					toVerify(countryCode, account);
				}
			}
		});
		createDialog(callback);
	}

	/**
	 * The extras are the ones AccountInputCodeActivity needs to pass its own check: the mode,
	 * "countryCode" and "account".
	 */
	private void toVerify(String countryCode, String account) {
		IntentBuilder builder = IntentBuilder.create();
		builder.putMode(codeMode);
		builder.putNamedString("countryCode", countryCode);
		builder.putNamedString("account", account);
		startActivityForResultSafely(1, AccountInputCodeActivity.class, builder.getBundle());
	}

	/**
	 * Only request code 1 is handled, and both the code page and the password page use that code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			switch (resultCode) {
			case -3: // 请求填写密码
				if (data != null) {
					// Request code 1 is reused so the password page's result also lands here. The
					// extras from the code page, including validateCode, are handed on unchanged.
					startActivityForResultSafely(1, AccountInputPasswordActivity.class, data.getExtras());
				}
				break;
			case -1: // 绑定邮箱电话成功
			case -2: // 登录成功
				// The result code and the data are forwarded as received, so the caller sees the
				// same -1 or -2 and the same extras.
				setResult(resultCode, data);
				finish();
				break;
			}
			break;
		}
	}
}
