/*
 * A device-settings screen that shows the device's name and icon and offers rename, product info,
 * sharing, firmware update and removal. The path depends on deviceBean.isShared(). Owned devices
 * show the main layout, track firmware upgrades through a DeviceStore task listener, and are
 * removed with removeDevice. Shared devices hide that layout, are refused firmware update, and are
 * removed by dropping the received share. Each server call runs behind a dialog from createDialog,
 * the callback dismisses it, and a successful removal sets result -4 and finishes.
 */
package com.dorsarel.lib.livi.a5.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.image.ImageLoader;
import app.base.view.IntentBuilder;
import app.core.callback.ResultCallback;
import app.image.request.RequestBuilder;
import app.ui.listener.DebouncedClickListener;
import c.c.a.c.ui.text.TextLimiter;
import app.module.ModuleType;
import app.core.request.DeviceApiProvider;
import app.core.request.DeviceControlProvider;
import app.core.request.ShareDeviceApiProvider;
import app.api.callback.TaskCallback;
import app.api.callback.UpgradeInfoBean2;
import app.device.state.DeviceStore;
import app.res.drawable.DrawableRes;
import com.dorsarel.smart.resources.LayoutIds;
import app.res.drawable.StringIds;
import app.core.res.view.ids.ViewIds;
import app.ui.dialog.InputDialog;
import app.ui.dialog.ProductInfoDialog;
import app.ui.dialog.TipsDialog;
import app.ui.web.WebConstants;

import com.dorsarel.lib.ty.device.ui.DeviceFirmwareUpdateActivity;
import com.dorsarel.lib.ty.device.ui.base.BaseDeviceActivity;

import java.util.List;

public class DeviceA5DeviceSettingActivity extends BaseDeviceActivity {
    private ImageView icon;
    private TextView nameView;
    private View mainShowLayout;
    private View firmwareDot;
    private InputDialog renameDialog;
    private ProductInfoDialog infoDialog;

    /**
     * Sharing opens the ACCOUNT module's "DeviceShareInfo" route with the device put in the
     * bundle.
     */
    private DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            int viewId = v.getId();
            if (viewId == ViewIds.llDeviceinfo) {
                showRenameDialog();
            } else if (viewId == ViewIds.tvInfo) {
                showDeviceInfo();
            } else if (viewId == ViewIds.tvDeviceSharing) {
                IntentBuilder builder = IntentBuilder.create();
                builder.putParcelable(deviceBean);
                openRoute(ModuleType.ACCOUNT, "DeviceShareInfo", builder.getBundle());
            } else if (viewId == ViewIds.tvFirmwareUpdate) {
                // A shared device gets a no-permission message instead of the update screen.
                if (deviceBean.isShared()) {
                    showShortResource(StringIds.a8_no_permission);
                } else {
                    startActivitySafely(DeviceFirmwareUpdateActivity.class);
                }
            } else if (viewId == ViewIds.tvDeleteDevice) {
                // The delete row removes the share for a shared device, and the device itself
                // otherwise.
                if (deviceBean.isShared()) {
                    showRemoveShareDialog();
                } else {
                    showRemoveDeviceDialog();
                }
            }
        }
    };

    /**
     * After each successful DeviceStore task, whatever its cmd, the firmware dot is recomputed.
     */
    private TaskCallback deviceListener = new TaskCallback() {
        @Override
        public void onSuccess(int cmd) {
            refreshFirmwareDot();
        }
    };

    @Override
    public int getLayoutId() {
        return LayoutIds.device_activity_a5_device_setting;
    }

    /**
     * Pairs with the addTaskListener call in registerUpdateListener.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        DeviceStore.getInstance().removeTaskListener(deviceListener);
    }

    @Override
    public void initContent() {
        // Views are found and clicks bound before setView, which fills them and may register the
        // update listener.
        resetStatusBar();
        icon = findViewById(ViewIds.ivIcon);
        nameView = findViewById(ViewIds.tvName);
        mainShowLayout = findViewById(ViewIds.llMainShow);
        firmwareDot = findViewById(ViewIds.dotFirmwareUpdate);
        bindClickByIds(clickListener, this, ViewIds.llDeviceinfo, ViewIds.tvInfo, ViewIds.tvDeviceSharing, ViewIds.tvFirmwareUpdate, ViewIds.tvDeleteDevice);
        setView();
    }

    /**
     * The name label changes only when the call reports true; null or false leave the old name
     * shown.
     */
    private void renameDevice(String newName) {
        createDialog(DeviceControlProvider.getDeviceControlApiWith(this).renameDevice(newName, new ResultCallback<Boolean>() {
            @Override
            public void onResult(int code, String tips, Boolean b) {
                dismissAllDialogs();
                if (b != null && b) {
                    nameView.setText(newName);
                }
            }
        }));
    }

    /**
     * Result -4 is set before finish, and only on a true result. Null or false just dismiss the
     * dialog and keep the screen open.
     */
    private void removeDevice() {
        createDialog(DeviceApiProvider.getDeviceApiWith(this).removeDevice(deviceBean, new ResultCallback<Boolean>() {
            @Override
            public void onResult(int code, String tips, Boolean b) {
                dismissAllDialogs();
                if (b != null && b) {
                    showLongResource(StringIds.livi_operation_success);
                    setResult(-4);
                    finish();
                }
            }
        }));
    }

    /**
     * Shows the dot for the current features at once, then listens for later task successes.
     */
    private void registerUpdateListener() {
        refreshFirmwareDot();
        DeviceStore.getInstance().addTaskListener(deviceListener);
    }

    private void setView() {
        nameView.setText(deviceBean.getName());
        String iconPath = deviceBean.getIconUrl();
        // A null or empty icon URL uses the default robot drawable. Otherwise the image loads with
        // that drawable as placeholder and is resized to WebConstants.DIALOG_WIDTH.
        if (TextUtils.isEmpty(iconPath)) {
            icon.setImageResource(DrawableRes.livi_default_robot_icon);
        } else {
            RequestBuilder request = ImageLoader.load(this).load(iconPath);
            request.withPlaceholderId(DrawableRes.livi_default_robot_icon);
            request.resize(WebConstants.DIALOG_WIDTH);
            request.into(icon);
        }
        // Owned devices get the main layout shown and firmware tracking. Shared devices get
        // neither.
        if (deviceBean.isShared()) {
            setVisibleOrGone(false, mainShowLayout);
        } else {
            setVisibleOrGone(true, mainShowLayout);
            registerUpdateListener();
        }
    }

    /**
     * Same flow as removeDevice, but it drops the received share by device id.
     */
    private void unbindShare() {
        createDialog(ShareDeviceApiProvider.obtainShareDeviceApiWith(this).removeReceivedDevShare(deviceBean.getDeviceId(), new ResultCallback<Boolean>() {
            @Override
            public void onResult(int i, String s, Boolean aBoolean) {
                dismissAllDialogs();
                if (aBoolean != null && aBoolean) {
                    showLongResource(StringIds.livi_operation_success);
                    setResult(-4);
                    finish();
                }
            }
        }));
    }

    /**
     * The confirmation text includes the device name, and only the right button starts the
     * unbinding.
     */
    private void showRemoveShareDialog() {
        TipsDialog removeDialog = new TipsDialog(getContext());
        removeDialog.setTitleRes(StringIds.livi_remove_share_device_tips_title);
        removeDialog.setContent(getString(StringIds.livi_remove_what_share_device_tips_content, deviceBean.getName()));
        removeDialog.setLeftButton((String) null, (View.OnClickListener) null);
        removeDialog.setRightButton(null, v -> unbindShare());
        removeDialog.show();
    }

    /**
     * The confirmation text includes the device name, and only the right button starts the
     * removal.
     */
    private void showRemoveDeviceDialog() {
        TipsDialog removeDialog = new TipsDialog(getContext());
        removeDialog.setTitleRes(StringIds.livi_remove_device_tips_title);
        removeDialog.setContent(getString(StringIds.livi_remove_what_device_tips_content, deviceBean.getName()));
        removeDialog.setLeftButton((String) null, (View.OnClickListener) null);
        removeDialog.setRightButton(null, v -> removeDevice());
        removeDialog.show();
    }

    /**
     * The dot follows the first feature whose type is 9: it shows when that feature's upgrade
     * status is non-zero, and later features are not checked. With no such feature, or a null
     * list, the dot is hidden. Example: features of types 3 and 9, with status 1 on the type 9
     * entry, show the dot.
     */
    private void refreshFirmwareDot() {
        List<UpgradeInfoBean2> features = DeviceStore.getInstance().getFeatures();
        boolean needShow = false;
        if (features != null) {
            for (UpgradeInfoBean2 feature : features) {
                if (feature.getType() == 9) {
                    needShow = feature.getUpgradeStatus() != 0;
                    break;
                }
            }
            setVisibleOrGone(needShow, firmwareDot);
        } else {
            setVisibleOrGone(false, firmwareDot);
        }
    }

    /**
     * The dialog is built once and reused, with input capped at 20 characters by TextLimiter. Each
     * showing resets the title and prefills the current label text. Confirming dismisses the
     * dialog before the rename request.
     */
    private void showRenameDialog() {
        if (renameDialog == null) {
            renameDialog = new InputDialog(this, new InputDialog.OnConfirmListener() {
                @Override
                public void onConfirm(InputDialog dialog, String input) {
                    dialog.dismiss();
                    renameDevice(input);
                }
            });
            TextLimiter.getInstance().addMaxLengthWatcher(renameDialog.getEditText(), 20);
        }
        renameDialog.getTitleView().setText(StringIds.livi_device_name);
        renameDialog.getEditText().setText(nameView.getText().toString());
        renameDialog.show();
    }

    /**
     * Built once with the deviceBean held at that moment, then reused on later taps.
     */
    private void showDeviceInfo() {
        if (infoDialog == null) {
            infoDialog = new ProductInfoDialog(this, deviceBean);
        }
        infoDialog.show();
    }

}
