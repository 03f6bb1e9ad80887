/*
 * Shows one device's name and icon and collects an account to share that device with. initView
 * reads the device from the intent extra "Parcelable" before anything else. The submit click asks
 * the base class's getAccountDo for an account and code, which it hands to next. next sends a
 * share request for the current home and this single device. A non-null result returns RESULT_OK
 * to the caller and closes the screen.
 */
package com.dorsarel.smart.account.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.bean.device.DeviceInfo;
import app.core.request.DeviceApiProvider;
import app.core.request.ShareDeviceApiProvider;
import app.image.request.RequestBuilder;
import app.ui.listener.DebouncedClickListener;
import app.ui.web.WebConstants;
import com.dorsarel.smart.R;
import com.dorsarel.smart.account.ui.base.AccountInputActivity;
import app.base.image.ImageLoader;
import log.Logger;

import java.util.ArrayList;
import java.util.List;

public class AccountDeviceShareAddActivity extends AccountInputActivity {

    private ImageView ivIcon;
    private TextView tvDeviceName;
    private TextView btnSubmit;

    private DeviceInfo deviceBean;

    /**
     * Passes 3 to getAccountDo when supportPhone() is true and 2 otherwise, with next as the
     * callback that receives the account and code.
     */
    private DebouncedClickListener onClickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            if (v.getId() == R.id.btnSubmit) {
                getAccountDo(supportPhone() ? 3 : 2, AccountDeviceShareAddActivity.this::next);
            }
        }
    };

    /**
     * The device list always holds exactly one id, this screen's device. A null result only
     * dismisses dialogs, so the user stays on the form and can retry.
     */
    private void next(String account, String code) {
        long homeId = DeviceApiProvider.getDeviceApi().getHomeId();
        List<String> devIds = new ArrayList<>();
        devIds.add(deviceBean.getDevId());
        addRequest(ShareDeviceApiProvider.obtainShareDeviceApiWith(this).addShareWithHomeId(homeId, account, code, devIds, (what, msg, obj) -> {
            dismissAllDialogs();
            if (obj != null) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        }));
    }

    /**
     * A null or empty icon URL shows the default robot drawable directly. Otherwise the same
     * drawable is the placeholder while the image loads, resized to WebConstants.DIALOG_WIDTH.
     */
    private void setView() {
        tvDeviceName.setText(deviceBean.getName());
        String url = deviceBean.getIconUrl();
        if (TextUtils.isEmpty(url)) {
            ivIcon.setImageResource(R.drawable.livi_default_robot_icon);
        } else {
            RequestBuilder requestBuilder = ImageLoader.load(this).load(url);
            requestBuilder.withPlaceholderId(R.drawable.livi_default_robot_icon);
            requestBuilder.resize(WebConstants.DIALOG_WIDTH);
            requestBuilder.into(ivIcon);
        }
    }

    /**
     * The hint matches what getAccountDo is asked for: phone or email when supportPhone() is true,
     * email only otherwise.
     */
    @Override
    protected void checkCountry() {
        etAccount.setHint(supportPhone() ? R.string.mobile_number_or_email : R.string.please_input_email);
    }

    @Override
    public int getLayoutId() {
        return R.layout.account_activity_device_share_add;
    }

    @Override
    public void initView() {
        // The device is checked before super.initView and any view lookup. A missing extra
        // finishes the screen early, so setView and next never run with a null deviceBean.
        deviceBean = getIntent().getParcelableExtra("Parcelable");
        if (deviceBean == null) {
            Logger.error("deviceBean == null");
            finish();
            return;
        }
        super.initView();
        initToolbar();
        setTitleText(R.string.livi_device_sharing);
        ivIcon = findViewById(R.id.ivIcon);
        tvDeviceName = findViewById(R.id.tvDeviceName);
        btnSubmit = findViewById(R.id.btnSubmit);
        bindEnableOnInputDefault(btnSubmit, etAccount);
        btnSubmit.setOnClickListener(onClickListener);
        setView();
    }
}
