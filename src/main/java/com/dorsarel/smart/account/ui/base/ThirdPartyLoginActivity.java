/*
 * Adds Google and WeChat sign-in buttons to the account entry screen. Google sign-in goes through
 * the third-party login API, whose outcome comes back to onActivityResult under request code 21
 * and is passed to thirdLogin. WeChat sign-in registers wxCodeObserver with the session manager
 * before asking for a code, and the observer forwards the code to wxLogin. Both paths send the
 * current country code to the account API and, when a user comes back, finish with result code -2,
 * carrying the user and the typed account text.
 */
package com.dorsarel.smart.account.ui.base;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.core.callback.ResultCallback;
import app.core.observer.TypedObserver;
import app.ui.listener.DebouncedClickListener;
import app.bean.LoginResult;
import app.core.request.AccountApiProvider;
import app.core.request.ThirdLoginApiProvider;
import app.device.state.SessionManager;
import app.base.view.IntentBuilder;

import com.dorsarel.lib.livi.base.entity.keep.UserBean;
import com.dorsarel.smart.res.StringIds;
import com.dorsarel.smart.res.ViewIds;

import java.util.Observable;

public abstract class ThirdPartyLoginActivity extends AccountInputActivity {

	private DebouncedClickListener onClickListener = new DebouncedClickListener() {
		@Override
		public void onDebouncedClick(View view) {
			int id = view.getId();
			if (id == ViewIds.ivGoogleLogin) {
				googleLogin();
			} else if (id == ViewIds.ivWechatLogin) {
				wechatLogin();
			}
		}
	};

	/**
	 * Removes itself on its first update, so one registration leads to at most one login; a null
	 * code just ends the wait.
	 */
	private TypedObserver<String> wxCodeObserver = new TypedObserver<String>() {
		@Override
		public void onUpdate(Observable observable, String arg) {
			SessionManager.getInstance()
				.removeObserver(this);
			if (arg != null) {
				wxLogin(arg);
			}
		}
	};

	private void googleLogin() {
		hideIMM();
		// Google sign-in is refused while the selected country code is "86", before Play services
		// are checked.
		if (TextUtils.equals(mCountry.getCode(), "86")) {
			showShortResource(StringIds.google_login_is_not_supported_in_this_region);
			return;
		}

		// The Google sign-in screen opens only when the Play services check passes; its result
		// returns through onActivityResult.
		if (ThirdLoginApiProvider.obtainThirdLoginApiWith(this)
			.checkGooglePlayServices(this)) {
			ThirdLoginApiProvider.obtainThirdLoginApiWith(this)
				.gotoGoogleLogin();
		}
	}

	private void thirdLogin(LoginResult result) {
		String countryCode = mCountry.getCode();

		createDialog(AccountApiProvider.obtainAccountApiWith(this)
			.thirdLogin(countryCode, result, (status, errorDescription, user) -> {
				dismissAllDialogs();
				// A null user only closes the progress dialog and leaves the screen open with no
				// message.
				if (user != null) {
					showShortResource(StringIds.login_successful);
					IntentBuilder builder = IntentBuilder.create();
					builder.putParcelable(user);
					builder.putString(etAccount.getText()
						.toString());
					// Result code -2 is the one both login paths finish with, with the user as a
					// parcelable and the typed account as a string.
					setResult(-2, builder.build());
					finish();
				}
			}));
	}

	private void wechatLogin() {
		hideIMM();

		if (ThirdLoginApiProvider.obtainThirdLoginApiWith(this)
			.checkWechat()) {
			// The observer is added before getWxCode, so an update raised by that request reaches
			// it.
			SessionManager.getInstance()
				.addObserver(wxCodeObserver);
			ThirdLoginApiProvider.obtainThirdLoginApiWith(this)
				.getWxCode();
		} else {
			showShortResource(StringIds.no_wechat_tips);
		}
	}

	private void wxLogin(String code) {

		String countryCode = mCountry.getCode();

		createDialog(
			AccountApiProvider.obtainAccountApiWith(this)
				.loginByWechat(countryCode, code, new ResultCallback<UserBean>() {
					@Override
					public void onResult(int i, String errorDescription, UserBean user) {
						dismissAllDialogs();
						if (user != null) {
							showShortResource(StringIds.login_successful);
							IntentBuilder builder = IntentBuilder.create();
							builder.putParcelable(user);
							builder.putString(etAccount.getText()
								.toString());
							setResult(-2, builder.build());
							finish();
						}
					}
				}));
	}

	@Override
	public void initView() {
		super.initView();

		// Unsupported providers have their buttons hidden, so no button is left on screen without
		// a listener.
		if (ThirdLoginApiProvider.obtainThirdLoginApi()
			.checkSupportGoogle()) {
			findViewById(ViewIds.ivGoogleLogin).setOnClickListener(onClickListener);
		} else {
			findViewById(ViewIds.ivGoogleLogin).setVisibility(View.GONE);
		}

		if (ThirdLoginApiProvider.obtainThirdLoginApi()
			.checkSupportWechat()) {
			findViewById(ViewIds.ivWechatLogin).setOnClickListener(onClickListener);
		} else {
			findViewById(ViewIds.ivWechatLogin).setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 21 goes to the third-party login API; super still handles the country
		// list result 12.
		if (requestCode == 21) {
			LoginResult result = ThirdLoginApiProvider.obtainThirdLoginApiWith(this)
				.onActivityResult(requestCode, resultCode, data);
			if (result != null) {
				thirdLogin(result);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the WeChat observer in case the screen closes before a code arrives.
		SessionManager.getInstance()
			.removeObserver(wxCodeObserver);
	}
}
