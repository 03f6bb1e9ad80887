/*
 * Shows the user's email, with its text size fitted to the screen width less the side margins. The
 * button opens AccountChangeEmailActivity with request code 2. When that returns RESULT_OK,
 * AccountInputAccountActivity opens in mode 5 with request code 3. RESULT_OK from that step is
 * passed back to this screen's caller and the screen closes. Any other result leaves the user on
 * this screen.
 */
package com.dorsarel.smart.account.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.base.view.IntentBuilder;
import app.ui.base.BaseActivity;
import app.ui.listener.DebouncedClickListener;
import c.c.a.c.ui.text.TextFitter;
import app.ui.web.WebConstants;
import display.DisplayHelper;
import com.dorsarel.lib.livi.base.entity.keep.UserBean;
import com.dorsarel.smart.R;
import log.Logger;

public class AccountEmailActivity extends BaseActivity implements WebConstants {

    private TextView tvEmail;

    private UserBean userBean;

    private DebouncedClickListener onClickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            if (v.getId() == R.id.btnSubmit) {
                IntentBuilder builder = IntentBuilder.create();
                builder.putParcelable(userBean);
                startActivityForResultSafely(2, AccountChangeEmailActivity.class, builder.getBundle());
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.account_activity_email;
    }

    @Override
    public void initView() {
        // The toolbar and title are set before the null check, so they are in place even when a
        // missing "Parcelable" extra closes the screen at once.
        initToolbar();
        setTitleText(R.string.email);
        userBean = getIntent().getParcelableExtra("Parcelable");
        if (userBean == null) {
            Logger.error("mUser == null");
            finish();
            return;
        }
        tvEmail = findViewById(R.id.tvEmail);
        tvEmail.setText(userBean.getEmail());
        // The available width is the screen width minus livi_edge on each side. For example, a
        // 1080 px screen with a 48 px edge gives 1080 - 96 = 984 px for fitTextSize.
        int width = DisplayHelper.getInstance(getContext()).getScreenWidth() -
                getResources().getDimensionPixelSize(R.dimen.livi_edge) * 2;
        TextFitter.getInstance().fitTextSize(tvEmail, userBean.getEmail(),
                width, 22, 14, 2);
        findViewById(R.id.btnSubmit).setOnClickListener(onClickListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes chain the flow: 2 is the email change screen, and 3 is the follow-up
        // account input screen whose success ends this screen too.
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                IntentBuilder builder = IntentBuilder.create();
                builder.putMode(5);
                startActivityForResultSafely(3, AccountInputAccountActivity.class, builder.getBundle());
            }
        } else if (requestCode == 3) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(resultCode);
                finish();
            }
        }
    }
}
