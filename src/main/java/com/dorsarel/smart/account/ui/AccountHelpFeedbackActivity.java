/*
 * Help menu that routes taps by view id. The options open the FAQ page, dial the customer service
 * number, copy the support email to the clipboard, or open the feedback form or feedback history.
 * The contact rows and their dividers are hidden when the livi_show_contact_info resource is
 * false. The FAQ row is hidden when getFagUrl returns null.
 */
package com.dorsarel.smart.account.ui;

import android.view.View;

import app.core.request.WebUrlApiProvider;
import app.ui.base.BaseActivity;
import app.ui.listener.DebouncedClickListener;
import app.ui.web.WebLauncher;
import com.robot.app.util.system.ClipboardUtils;
import lib.common.app.util.call.CallHelper;
import com.dorsarel.smart.R;

public class AccountHelpFeedbackActivity extends BaseActivity {

    private DebouncedClickListener onClickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            int id = v.getId();
            if (id == R.id.tvQuestion) {
                // The FAQ page URL comes from getFagUrl, the same call initView checks for null
                // before showing this row.
                WebLauncher.openWeb(asRouter(), WebUrlApiProvider.getWebUrlApi().getFagUrl(), getString(R.string.faqs));
            } else if (id == R.id.llCustomer) {
                // The number is dialed only when canCall returns true. Otherwise the tap does
                // nothing and shows no message.
                if (CallHelper.canCall(getApplicationContext())) {
                    CallHelper.dial(getContext(), getString(R.string.livi_customer_service_phone));
                }
            } else if (id == R.id.llEmail) {
                ClipboardUtils.copyText(getContext(), getString(R.string.livi_customer_service_email));
                showShortResource(R.string.email_has_been_copied);
            } else if (id == R.id.tvFeedback) {
                startActivitySafely(AccountFeedbackActivity.class);
            } else if (id == R.id.tvFeedbackHistory) {
                startActivitySafely(AccountFeedbackHistoryActivity.class);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.account_activity_help_feedback;
    }

    @Override
    public void initView() {
        initToolbar();
        setTitleText(R.string.help_and_feedback);
        bindClickByIds(onClickListener, this, R.id.tvQuestion, R.id.llCustomer, R.id.llEmail, R.id.tvFeedback, R.id.tvFeedbackHistory);
        // Hides the phone and email rows together with the line1 and line2 dividers, so no stray
        // separators remain.
        if (!getResources().getBoolean(R.bool.livi_show_contact_info)) {
            setVisibleOrGoneAll(false, findViewById(R.id.llCustomer), findViewById(R.id.line1),
                    findViewById(R.id.llEmail), findViewById(R.id.line2));
        }
        // Only a null URL hides the FAQ row. An empty string leaves it visible.
        if (WebUrlApiProvider.getWebUrlApi().getFagUrl() == null) {
            findViewById(R.id.tvQuestion).setVisibility(View.GONE);
        }
    }
}
