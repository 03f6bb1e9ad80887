/*
 * Screen with a single button that fetches an auth code for the session's user from the app API,
 * under third-party id 3. The code is shown in an AuthCodeDialog built with the same id. initView
 * binds the button, a tap calls requestAuthCode, and its callback opens the dialog only when a
 * code comes back.
 */
package com.dorsarel.smart.account.ui.moreservice;

import android.view.View;

import app.ui.listener.DebouncedClickListener;
import app.core.request.AppApiProvider;
import app.device.state.SessionManager;
import app.ui.base.BaseActivity;

import com.dorsarel.lib.livi.base.entity.keep.UserBean;
import com.dorsarel.smart.account.ui.moreservice.authcode.AuthCodeDialog;
import com.dorsarel.smart.resources.LayoutIds;
import com.dorsarel.smart.res.ViewIds;

public class AccountVoiceAlexaActivity extends BaseActivity {

	private void showAuthCode(String authCode) {
		int thirdId = 3;
		new AuthCodeDialog(this, thirdId, authCode).show();
	}

	private void requestAuthCode() {
		UserBean user = SessionManager.getInstance()
			.getUser();
		// With no session user the screen closes instead of sending a request.
		if (user == null) {
			finish();
			return;
		}
		String uid = user.getUid();
		final int thirdId = 3;
		createDialog(
			AppApiProvider.getAppApiWith(this)
				.getAuthCode(uid, thirdId, user.getDomain()
					.getValue(), (i, errorDescription, authCode) -> {
					dismissAllDialogs();
					// A failed request only closes the progress dialog; the error text is not
					// shown.
					if (authCode != null) {
						showAuthCode(authCode);
					}
				}));
	}

	private DebouncedClickListener clickListener = new DebouncedClickListener() {
		@Override
		public void onDebouncedClick(View view) {
			int i = view.getId();
			if (i == ViewIds.btnAuthCode) {
				requestAuthCode();
			}
		}
	};

	@Override
	public int getLayoutId() {
		return LayoutIds.account_activity_voice_alexa;
	}

	@Override
	public void initView() {
		initToolbar();
		bindClickByIds(clickListener, this, ViewIds.btnAuthCode);
	}
}
