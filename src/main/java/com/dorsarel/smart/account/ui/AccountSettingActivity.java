package com.dorsarel.smart.account.ui;

import android.view.View;

import app.base.view.IntentBuilder;
import app.core.request.AccountApiProvider;
import app.device.util.LogoutHelper;
import app.ui.base.BaseActivity;
import app.ui.listener.DebouncedClickListener;
import com.dorsarel.smart.R;
import com.dorsarel.smart.resources.LayoutIds;

/**
 * Settings: language, notifications, password change, account deletion and sign out.
 */
public class AccountSettingActivity extends BaseActivity {

    private DebouncedClickListener onClickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            int id = v.getId();
            if (id == R.id.tvLang) {
                startActivitySafely(AccountLangSettingActivity.class);
            } else if (id == R.id.linePush) {
                startActivitySafely(AccountMessageSettingActivity.class);
            } else if (id == R.id.flChangePassword) {
                startActivitySafely(AccountChangePasswordActivity.class,
                        IntentBuilder.create().putParcelable(AccountApiProvider.obtainAccountApi().getUser()).getBundle());
            } else if (id == R.id.tvDelete) {
                startActivitySafely(AccountDeleteAccountActivity.class);
            } else if (id == R.id.btnLogout) {
                LogoutHelper.logout2(AccountSettingActivity.this);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return LayoutIds.account_activity_setting;
    }

    @Override
    public void initView() {
        initToolbar();
        setTitleText(R.string.livi_settings);
        bindClickByIds(onClickListener, this, R.id.tvLang, R.id.linePush, R.id.flChangePassword, R.id.tvDelete, R.id.btnLogout);
    }
}
