/*
 * Base screen for entering an account that keeps a selected country and the typed account text.
 * initView asks the account API for a default country, and a tap on the region row opens the
 * country list for result 12. Either path stores mCountry and calls setCountryInfo, which
 * refreshes the region label and then the subclass hook checkCountry. getAccountDo reads the
 * country code and the trimmed account, runs the verify API check, and passes them to the callback
 * only when handleResult returns false.
 */
package com.dorsarel.smart.account.ui.base;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.core.callback.ResultCallback;
import app.ui.listener.DebouncedClickListener;
import app.bean.Country;
import app.core.request.AccountApiProvider;
import app.core.request.VerifyApiProvider;
import app.ui.base.BaseActivity;
import app.ui.web.WebConstants;

import com.dorsarel.smart.account.ui.AccountCountryListActivity;
import com.dorsarel.smart.res.ViewIds;

public abstract class AccountInputActivity extends BaseActivity implements WebConstants {

	/**
	 * Null until the country request in initView or the country list returns, so it must be set
	 * before getAccountDo or setCountryInfo runs.
	 */
	protected Country mCountry;

	protected TextView tvRegion;
	protected EditText etAccount;

	private DebouncedClickListener onClickListener = new DebouncedClickListener() {
		@Override
		public void onDebouncedClick(View view) {
			// Request code 12 is the one onActivityResult matches to take the chosen country back.
			startActivityForResultSafely(12, AccountCountryListActivity.class);
		}
	};

	protected abstract void checkCountry();

	public interface AccountCallback {
		void onAccount(String countryCode, String account);
	}

	protected void getAccountDo(int type, AccountCallback callback) {
		hideIMM();
		String countryCode = mCountry.getCode();
		String account = etAccount.getText().toString()
			.trim();

		// When handleResult returns true the flow stops here, so the callback only receives input
		// that got past this check.
		if (handleResult(VerifyApiProvider.obtainVerifyApi()
			.accountVer(countryCode, account, type))) {
			return;
		}

		callback.onAccount(countryCode, account);
	}
	@Override
	public void initView() {
		tvRegion = findViewById(ViewIds.tvRegion);
		etAccount = findViewById(ViewIds.etAccount);

		findViewById(ViewIds.llRegion).setOnClickListener(onClickListener);
		createDialog(AccountApiProvider.obtainAccountApiWith(this)
			.getCountry(new ResultCallback<Country>() {
				@Override
				public void onResult(int i, String s, Country country) {
					dismissAllDialogs();
					// An empty reply still leaves a usable mCountry, built from fixed values, so
					// the label and later code reads have a country to work with.
					if (country == null) {
						country = new Country();
						country.setCode("86");
						country.setPhoneCode("+86");
						country.setName("中国");
					}
					mCountry = country;
					setCountryInfo();
				}
			}));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the country list request 12, with RESULT_OK and a data intent, replaces the
		// country; a cancelled pick keeps the current one.
		if (requestCode == 12 && resultCode == RESULT_OK && data != null) {
			mCountry = data.getParcelableExtra("Parcelable");
			setCountryInfo();
		}
	}


	 void setCountryInfo() {
		// The label shows the country code, not the phone code; e.g. display name X with code 44
		// gives "X ( +44 )".
		tvRegion.setText(mCountry.getDisplayName() + " ( +" + mCountry.getCode() + " )");
		checkCountry();
	}
	/**
	 * Returns false while no country is set, so it can be called before the country request
	 * finishes.
	 */
	protected boolean supportPhone() {
		return mCountry != null && VerifyApiProvider.obtainVerifyApi()
			.supportPhone(mCountry.getCode());
	}
}
