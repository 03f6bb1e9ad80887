/*
 * Shows the pairing error text passed in the "String" extra and offers three ways on: Next, a
 * feedback report and a web FAQ. initView sets RESULT_OK up front, so leaving by back reports
 * RESULT_OK, while Next replaces it with another code.
 */
package com.dorsarel.smart.device.ui.distribution;

import android.view.View;
import android.widget.TextView;

import app.core.request.AppApiProvider;
import app.module.ModuleType;
import app.ui.base.BaseActivity;
import app.ui.web.WebLauncher;
import app.ui.listener.DebouncedClickListener;

import com.dorsarel.smart.resources.LayoutIds;
import com.dorsarel.smart.resources.StringIds;
import com.dorsarel.smart.resources.ViewIds;

public class DeviceActivatorFailActivity extends BaseActivity {

    private TextView errorInfoView;


    private DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            int id = v.getId();
            if (id == ViewIds.btnNext) {
                // RESULT_OK - 1 is -2, a code distinct from both RESULT_OK and RESULT_CANCELED,
                // which lets a caller tell Next apart from back.
                setResult(RESULT_OK - 1);
                finish();
            } else if (id == ViewIds.tvReport) {
                openRoute(ModuleType.ACCOUNT, "Feedback");
            } else if (id == ViewIds.tvMore) {
                // The FAQ address is built from the API base URL and the app type string, the same
                // way as the router help link.
                WebLauncher.openWeb(asRouter(),
                        getString(StringIds.url_more_device_pairing_faqs, AppApiProvider.getAppApi().getBaseUrl(), getString(StringIds.livi_app_type)),
                        getString(StringIds.more_device_pairing_faqs));
            }
        }
    };

    @Override
    public int getLayoutId() {
        return LayoutIds.device_activity_activator_fail;
    }

    @Override
    public void initView() {
        resetStatusBar();
        String error = getIntent().getStringExtra("String");
        errorInfoView = findViewById(ViewIds.tvErrInfo);
        errorInfoView.setText(error);
        findViewById(ViewIds.tvReport).setOnClickListener(clickListener);
        findViewById(ViewIds.tvMore).setOnClickListener(clickListener);
        findViewById(ViewIds.btnNext).setOnClickListener(clickListener);
        // Default result that stays in place unless Next replaces it.
        setResult(RESULT_OK);
    }

}
