/*
 * Handles an incoming authorization link for a signed-in user. onCreate sends launches from
 * history back to the splash route, and users who are not signed in to the login route with
 * request 1 and loginFromOther set. A result code of -2 from there re-reads the user and resumes.
 * handleUri then picks one of two paths. A link with state, client_id, response_type, scope and
 * redirect_uri gets an auth code and opens redirect_uri with it. A link whose state passes
 * checkOAtuh2State and carries a code exchanges that code for a token. A link matching neither
 * path just finishes the activity.
 */
package com.dorsarel.smart.account.ui.moreservice;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import app.base.lifecycle.ActivityStack;
import log.Logger;
import lib.common.app.util.display.UrlOpener;
import app.module.ModuleType;
import app.core.request.AccountApiProvider;
import app.core.request.AppApiProvider;
import app.ui.base.BaseActivity;
import app.base.view.IntentBuilder;

import com.dorsarel.lib.livi.base.entity.keep.UserBean;
import com.dorsarel.smart.res.StringIds;

import java.util.Set;

public class AccountAlexaAuthActivity extends BaseActivity {

	private void requestToken(UserBean user, String code) {
		Logger.info("getToken");

		// Third-party id 3 is the same value requestAuthCode and the checkOAtuh2State call in
		// handleUri use.
		final int thirdId = 3;
		createDialog(
			AppApiProvider.getAppApiWith(this)
				.appGetToken(
					user.getUid(), thirdId, code, user.getDomain()
						.getValue(), (i, message, token) -> {
					dismissAllDialogs();
					// token is a boolean here: only success shows a message, and the activity
					// finishes either way.
					if (token) {
						showLongResource(StringIds.livi_operation_success);
					}
					finish();
				}));
	}

	private void requestAuthCode(
		UserBean user, String state, String clientId, String responseType,
		String scope, String redirectUri) {

		Logger.info("getAuthCode");

		final int thirdId = 3;
		createDialog(
			AppApiProvider.getAppApiWith(this)
				.getThirdPartyAuthCode(
					user.getUid(), thirdId, clientId, user.getDomain()
						.getValue(), (i, errorDescription, authCode) -> {
					dismissAllDialogs();
					String url;
					if (authCode != null) {
						// Both outcomes redirect to redirect_uri with the encoded state; e.g. code
						// abc with state "s 1" gives ?code=abc&state=s%201&source=app, while a
						// failure sends error=access_denied and the encoded error text.
						url = redirectUri + "?code=" + authCode + "&state=" + Uri.encode(state) + "&source=app";
					} else {
						url = redirectUri + "?error=access_denied&state=" + Uri.encode(state) + "&error_description=" + Uri.encode(errorDescription);
					}
					UrlOpener.openUrl(AccountAlexaAuthActivity.this, url);
					finish();
				}));
	}

	private void handleUri(UserBean user) {
		Uri uri = getIntent().getData();
		// Logs the link with its query stripped, and each parameter separately below.
		Logger.info("uri:", uri == null ? null : uri.buildUpon().clearQuery().build());
		if (uri != null) {
			Set<String> params = uri.getQueryParameterNames();
			for (String key : params) {
				// the authorization code stays out of the log
				Logger.info(key, ":", "code".equals(key) ? "***" : uri.getQueryParameter(key));
			}
			String state = uri.getQueryParameter("state");
			String clientId = uri.getQueryParameter("client_id");
			String responseType = uri.getQueryParameter("response_type");
			String scope = uri.getQueryParameter("scope");
			String redirectUri = uri.getQueryParameter("redirect_uri");
			// All five parameters are needed for the auth-code path; if any is missing, the token
			// path is tried next with the state as read, which may be null.
			if (state != null && clientId != null && responseType != null && scope != null && redirectUri != null) {
				// request auth code
				requestAuthCode(user, state, clientId, responseType, scope, redirectUri);
				return;
			} else if (AppApiProvider.getAppApi()
				.checkOAtuh2State(3, state)) {
				String code = uri.getQueryParameter("code");
				if (!TextUtils.isEmpty(code)) {
					// request token
					requestToken(user, code);
					return;
				}
			}
		}
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only result code -2 resumes handling, whatever the request code; any other result closes
		// the screen.
		if (resultCode == -2) {
			UserBean user = AccountApiProvider.obtainAccountApi()
				.getUser();
			if (user == null) {
				finish();
				return;
			}
			handleUri(user);
		} else {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		initToolbar();

		Logger.info("AccountAlexaAuth2Activity onCreate ", getIntent());
		// A launch from recents carries the old intent, so the whole stack is cleared and the app
		// restarts at the splash route instead of handling the link again.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
			Logger.info("(getIntent().getFlags() & FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0");
			ActivityStack.getInstance()
				.finishAll();
			openRoute(ModuleType.MAIN, "Splash");
			return;
		}

		// Both "not signed in" and "signed in without a user object" route to login, and
		// onActivityResult continues from there.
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

		handleUri(user);
	}

}
