/*
 * Answers an app-to-app authorization request with an auth code for the signed-in user. onCreate
 * restarts history launches at the splash route and sends users who are not signed in to the login
 * route; the flow resumes in onActivityResult on result code -2. handleIntent reads the CLIENT_ID,
 * REDIRECT_URI and SCOPE extras and, given a client id, asks the app API for a code under
 * third-party id 4. The reply goes back to the calling app through setResult, not through a
 * redirect.
 */
package com.dorsarel.smart.account.ui.moreservice;

import android.content.Intent;
import android.os.Bundle;

import app.base.lifecycle.ActivityStack;
import log.Logger;
import app.module.ModuleType;
import app.core.request.AccountApiProvider;
import app.core.request.AppApiProvider;
import app.ui.base.BaseActivity;
import app.base.view.IntentBuilder;

import com.dorsarel.lib.livi.base.entity.keep.UserBean;

public class AccountGoogleAuthActivity extends BaseActivity {

	private void requestAuthCode(
		UserBean user, String clientId, String scope[], String redirectUri
	) {

		Logger.info("getAuthCode");

		final int thirdId = 4;
		createDialog(
			AppApiProvider.getAppApiWith(this)
				.getThirdPartyAuthCode(
					user.getUid(), thirdId, clientId, user.getDomain()
						.getValue(), (i, errorDescription, authCode) -> {
					dismissAllDialogs();

					Intent intent = new Intent();
					int resultCode;
					// On success the caller receives AUTHORIZATION_CODE with result -1
					// (RESULT_OK); on failure it receives ERROR_TYPE 1, ERROR_CODE 1 and the error
					// text with result -2.
					if (authCode != null) {
						intent.putExtra("AUTHORIZATION_CODE", authCode);
						resultCode = -1;
					} else {
						intent.putExtra("ERROR_TYPE", 1);
						intent.putExtra("ERROR_CODE", 1);
						intent.putExtra("ERROR_DESCRIPTION", errorDescription);
						resultCode = -2;
					}

					setResult(resultCode, intent);
					finish();

				}));
	}

	private void handleIntent(UserBean user) {
		String clientId = getIntent().getStringExtra("CLIENT_ID");
		String redirectUri = getIntent().getStringExtra("REDIRECT_URI");
		String scope[] = getIntent().getStringArrayExtra("SCOPE");
		// CLIENT_ID is the only extra that is required; without it the activity finishes with no
		// result set.
		if (clientId != null) {
			// request auth code
			requestAuthCode(user, clientId, scope, redirectUri);
			return;
		}
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any result other than -2, from any request, closes the screen.
		if (resultCode == -2) {
			UserBean user = AccountApiProvider.obtainAccountApi()
				.getUser();
			if (user == null) {
				finish();
				return;
			}
			handleIntent(user);
		} else {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		initToolbar();

		Logger.info("AccountGoogleAuthActivity onCreate ", getIntent());
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
			Logger.info("(getIntent().getFlags() & FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0");
			ActivityStack.getInstance()
				.finishAll();
			openRoute(ModuleType.MAIN, "Splash");
			return;
		}

		// Both "not signed in" and "no user object" route to login with loginFromOther set, and
		// handling resumes in onActivityResult.
		if (!AccountApiProvider.obtainAccountApi()
			.isLogin()) {
			IntentBuilder builder = IntentBuilder.create();
			builder.putInt("loginFromOther", 1);
			openRoute(1, ModuleType.MAIN, "Login", builder.getBundle());
			return;
		}

		UserBean user = AccountApiProvider.obtainAccountApi()
			.getUser();
		if (user == null) {
			IntentBuilder builder = IntentBuilder.create();
			builder.putInt("loginFromOther", 1);
			openRoute(1, ModuleType.MAIN, "Login", builder.getBundle());
			return;
		}

		handleIntent(user);
	}
}
