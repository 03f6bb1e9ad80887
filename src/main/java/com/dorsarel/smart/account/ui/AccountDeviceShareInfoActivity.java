/*
 * Shows a device's sharing state, and its single button acts by deviceBean.isShared(). For a
 * shared device it shows the owner's name, and the button removes the share after a confirm
 * dialog. Otherwise it lists the users the device is shared with, each of whom can be cancelled
 * after a confirm dialog. In that case the button opens AccountDeviceShareAddActivity with request
 * code 1, and RESULT_OK from it reloads the list. Most request results that come back null or
 * unsuccessful close the screen.
 */
package com.dorsarel.smart.account.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.view.IntentBuilder;
import app.bean.DevShareInfo;
import app.bean.device.DeviceInfo;
import app.core.request.ShareDeviceApiProvider;
import app.image.request.RequestBuilder;
import app.ui.base.BaseActivity;
import app.ui.dialog.TipsDialog;
import app.ui.listener.DebouncedClickListener;
import app.ui.web.WebConstants;
import com.dorsarel.smart.R;
import com.dorsarel.smart.account.ui.list.UserShareAdapter;
import app.base.image.ImageLoader;
import log.Logger;

public class AccountDeviceShareInfoActivity extends BaseActivity {

    private ImageView ivIcon;
    private TextView tvDeviceName;
    private TextView tvShareState;
    private TextView btnShare;
    private View llShares;
    private RecyclerView mRecyclerView;
    private UserShareAdapter mAdapter;

    private DeviceInfo deviceBean;

    private DebouncedClickListener onClickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            if (v.getId() == R.id.btnShare) {
                // isShared() picks the action: remove the share, or add a new recipient. setView
                // set the button text to match.
                if (deviceBean.isShared()) {
                    removeDeviceTips();
                } else {
                    IntentBuilder builder = IntentBuilder.create();
                    builder.putParcelable(deviceBean);
                    // Request code 1 is the one onActivityResult checks before reloading the
                    // shared-user list.
                    startActivityForResultSafely(1, AccountDeviceShareAddActivity.class, builder.getBundle());
                }
            }
        }
    };

    /**
     * Cancel taps from a list row go through a confirm dialog, not straight to the request.
     */
    private UserShareAdapter.OnUserCancelListener onUserClickListener = new UserShareAdapter.OnUserCancelListener() {
        @Override
        public void onCancelClick(DevShareInfo obj) {
            cancelShareTips(obj);
        }
    };

    /**
     * Only Boolean.TRUE reloads the user list, which updates the count text and the list. False,
     * null or any other result closes the screen.
     */
    private void cancelShare(DevShareInfo obj) {
        addRequest(ShareDeviceApiProvider.obtainShareDeviceApiWith(this).disableDevShare(deviceBean.getDevId(), obj.getUid(), (what, msg, obj2) -> {
            if (Boolean.TRUE.equals(obj2)) {
                getSharedUsers();
            } else {
                finish();
            }
        }));
    }

    /**
     * The message is filled with the user's name. The left button has no listener, and only the
     * right button sends the cancel request.
     */
    private void cancelShareTips(DevShareInfo obj) {
        TipsDialog d = new TipsDialog(this);
        d.setContent(getString(R.string.cancel_sharing_tips, obj.getUserName()));
        d.setLeftButton((String) null, (View.OnClickListener) null);
        d.setRightButton(null, v -> cancelShare(obj));
        d.show();
    }

    /**
     * Fills tvShareState with the owner's name. A null result closes the screen.
     */
    private void getOwnerUser() {
        addRequest(ShareDeviceApiProvider.obtainShareDeviceApiWith(this).queryShareDevFromInfo(deviceBean.getDevId(), (what, msg, obj2) -> {
            dismissAllDialogs();
            Logger.info("obj:", obj2);
            if (obj2 != null) {
                tvShareState.setText(getString(R.string.shared_device_owner_is_what, obj2.getUserName()));
            } else {
                finish();
            }
        }));
    }

    private void getSharedUsers() {
        addRequest(ShareDeviceApiProvider.obtainShareDeviceApiWith(this).queryDevShareUserList(deviceBean.getDevId(), (what, msg, obj1) -> {
            dismissAllDialogs();
            Logger.info("obj:", obj1);
            // A null list closes the screen, while an empty list shows "not shared". llShares is
            // shown only when at least one user is listed; for example, 3 users give the
            // "shared with 3 friends" text.
            if (obj1 != null) {
                mAdapter.setItems(obj1);
                // The count is read back from the adapter after setItems, so the text and llShares
                // visibility follow what the adapter holds.
                int size = mAdapter.getItemCount();
                tvShareState.setText(size == 0 ? getString(R.string.not_shared) : getString(R.string.shared_with_what_friends, size));
                setVisibleOrGone(size > 0, llShares);
            } else {
                finish();
            }
        }));
    }

    /**
     * Closes the screen whatever the result, success or failure.
     */
    private void removeDevice() {
        addRequest(ShareDeviceApiProvider.obtainShareDeviceApiWith(this).removeReceivedDevShare(deviceBean.getDevId(), (what, msg, obj) -> finish()));
    }

    /**
     * The confirm dialog follows the same pattern as cancelShareTips: only the right button
     * triggers removeDevice.
     */
    private void removeDeviceTips() {
        TipsDialog d = new TipsDialog(this);
        d.setContent(R.string.remove_sharing_tips);
        d.setLeftButton((String) null, (View.OnClickListener) null);
        d.setRightButton(null, v -> removeDevice());
        d.show();
    }

    /**
     * The icon follows the same rules as in AccountDeviceShareAddActivity. The branch then decides
     * which request fills tvShareState.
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
        // llShares starts hidden in both cases. Only getSharedUsers shows it, once users are
        // known.
        if (deviceBean.isShared()) {
            setVisibleOrGone(false, llShares);
            btnShare.setText(R.string.livi_remove);
            getOwnerUser();
        } else {
            setVisibleOrGone(false, llShares);
            btnShare.setText(R.string.share_device);
            getSharedUsers();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.account_activity_device_share_info;
    }

    @Override
    public void initView() {
        // A missing device extra finishes the screen before any view is looked up or any request
        // is sent.
        deviceBean = getIntent().getParcelableExtra("Parcelable");
        if (deviceBean == null) {
            Logger.error("deviceBean == null");
            finish();
            return;
        }
        initToolbar();
        setTitleText(R.string.livi_device_sharing);
        ivIcon = findViewById(R.id.ivIcon);
        tvDeviceName = findViewById(R.id.tvDeviceName);
        tvShareState = findViewById(R.id.tvShareState);
        btnShare = findViewById(R.id.btnShare);
        llShares = findViewById(R.id.llShares);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mAdapter = new UserShareAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        // Row cancel taps reach onUserClickListener, which opens cancelShareTips.
        mAdapter.setListener(onUserClickListener);
        bindClickByIds(onClickListener, this, btnShare);
        setView();
    }

    /**
     * Only request code 1 with RESULT_OK reloads the list. A cancelled add screen changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            getSharedUsers();
        }
    }
}
