/*
 * Account cancellation screen. It shows the date seven days after the start of today and, when
 * submit is tapped, asks the account API to cancel the account. A true result hands off to
 * finishAllToLogin. A false or null result leaves the user on this screen with the dialog closed.
 */
package com.dorsarel.smart.account.ui;

import android.view.View;
import android.widget.TextView;

import app.core.request.AccountApiProvider;
import app.ui.base.BaseActivity;
import app.core.callback.ResultCallback;
import app.util.date.DateUtils;
import app.ui.listener.DebouncedClickListener;

import com.dorsarel.smart.resources.LayoutIds;
import com.dorsarel.smart.res.StringIds;
import com.dorsarel.smart.res.ViewIds;

import java.util.Calendar;
import java.util.Date;

public class AccountDeleteAccountActivity extends BaseActivity   {

    private TextView dateView;

    private DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            int id = v.getId();
            if (id == ViewIds.btnSubmit) {
                deleteAccount();
            }
        }
    };

    private void deleteAccount() {
        createDialog(AccountApiProvider.obtainAccountApiWith(this).cancelAccount(new ResultCallback<Boolean>() {
            @Override
            public void onResult(int result, String msg, Boolean data) {
                dismissAllDialogs();
                // Null is treated the same as false, so a missing result never triggers the login
                // redirect.
                if (data == null || !data.booleanValue()) {
                    return;
                }
                // The redirect to login happens only when cancellation succeeded.
                AccountApiProvider.obtainAccountApi().finishAllToLogin(getContext());
            }
        }));
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.account_activity_delete_account;
    }

    @Override
    public void initView() {
        resetStatusBar();
        dateView = findViewById(ViewIds.tvDate);
        Calendar now = Calendar.getInstance();
        Calendar c = Calendar.getInstance();
        long time = 0;
        // Starting from epoch zero clears the milliseconds, which the set call below leaves
        // untouched.
        c.setTimeInMillis(time);
        c.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        // Start of today plus seven days
        time = c.getTimeInMillis() + 7 * 24 * 60 * 60 * 1000;
        // The offset is 604 800 000 ms, which fits in int before it is added to the long. Example:
        // on day D at 15:30 the shown date is D+7 at 00:00, formatted with time_format_1.
        String dateStr = DateUtils.format(new Date(time), getString(StringIds.time_format_1));
        dateView.setText(dateStr);
        findViewById(ViewIds.btnSubmit).setOnClickListener(clickListener);
    }
}
