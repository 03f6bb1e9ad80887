/*
 * Presents one available update with its version name and description. For a forced update, cancel
 * clears the stored update state and finishes the host activity; for an optional one, it records
 * the version to skip when the checkbox is ticked. Confirm opens the download URL through
 * UrlOpener. init() starts the in-app download through UpdateManager once write-storage permission
 * is held, and while the dialog is shown it registers a permission-result listener that can resume
 * init().
 */
package com.dorsarel.smart.ui.update;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import app.device.state.VersionStore;
import app.ui.base.BaseActivity;
import app.ui.dialog.PermissionTipsDialog;
import lib.common.app.util.display.UrlOpener;
import app.ui.listener.DebouncedClickListener;
import dialog.BaseDialog;
import app.base.view.PermissionHost;
import app.base.view.PermissionResultListener;
import app.base.view.PermissionUtils;
import app.base.view.ViewController;

import com.dorsarel.lib.livi.base.entity.keep.DorsarelVersionBean;
import com.szlgzndz.app.cleannow.R;

/**
 * 更新对话框
 */
public class UpdateDialog extends BaseDialog implements ViewController {

    private UpdateInfo updateInfo;

    private TextView descriptionView;

    private CheckBox autoUpdateCheckBox;
    private TextView cancelButton;
    private TextView confirmButton;

    public UpdateDialog(Context context, UpdateInfo updateInfo, boolean isUserAction) {
        super(context, R.style.ei, R.layout.e6);
        setCancelable(false);
        this.updateInfo = updateInfo;

        descriptionView = findViewById(R.id.md);

        autoUpdateCheckBox = findViewById(R.id.by);
        cancelButton = findViewById(R.id.b7);
        confirmButton = findViewById(R.id.b8);

        final DorsarelVersionBean versionBean = updateInfo.getVersionBean();

        StringBuilder sb = new StringBuilder();
        sb.append(context.getString(R.string.qp, versionBean.getvName()));
        sb.append("\n").append(versionBean.getDesc());

        // The skip checkbox is visible only when the prompt was automatic and the update is
        // optional; isUserAction false with no forced update gives visible.
        setVisibleOrGone(!isUserAction && !updateInfo.isForceUpdate(), autoUpdateCheckBox);

        // Forced updates use the same exit label as the download dialog, since cancelling then
        // finishes the activity.
        cancelButton.setText(updateInfo.isForceUpdate() ? R.string.sb : R.string.sc);

        confirmButton.setText(R.string.q6);

        descriptionView.setText(sb);

        cancelButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                dismiss();
                if (updateInfo.isForceUpdate()) {
                    //强制更新时设置为null, 退出界面
                    VersionStore.getInstance().setVersionBean(null);
                    //对话框关闭时设置为false
                    VersionStore.getInstance().setUpdateRequired(false);
                    if (UpdateDialog.this.context instanceof Activity) {
                        ((Activity) UpdateDialog.this.context).finish();
                    }
                } else {
                    // The skipped code goes into the device or the app slot according to the flag
                    // UpdateInfo set; UpdateInfo prompts again only when the new code differs from
                    // the stored one or the update is forced.
                    if (autoUpdateCheckBox.isChecked()) {
                        if (updateInfo.isDeviceVersionFlag()) {
                            VersionStore.getInstance().setIgnoredDCode(versionBean.getdCode());
                        } else {
                            VersionStore.getInstance().setIgnoredVCode(versionBean.getvCode());
                        }
                    }
                }
            }
        });

        confirmButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                UrlOpener.openUrl(UpdateDialog.this.context, versionBean.getDownloadUrl());
                dismiss();
            }
        });
    }

    private void init() {
        if (context instanceof PermissionHost) {
            // Request code 100 must match the check in permissionCallback; a false return ends
            // init here, and a granted result re-enters init through that callback.
            if (!((PermissionHost) context).requestIfNeeded(
                    100, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {
                return;
            }
        } else if (!PermissionUtils.hasPermissions(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            return;
        }
        dismiss();
        UpdateManager.getInstance().startUpdate(context, updateInfo);
    }

    private final PermissionResultListener permissionCallback = new PermissionResultListener() {
        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode == 100) {
                // Reads only the first result, for the single permission requested; a denial opens
                // PermissionTipsDialog for it.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    init();
                } else {
                    // 打开权限引导界面
                    new PermissionTipsDialog(context, permissions[0]).show();
                }
            }
        }
    };

    @Override
    public void dismiss() {
        super.dismiss();
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).removePermissionsResultCallback(permissionCallback);
        }
    }

    @Override
    public void show() {
        super.show();
        // The callback is registered only if the dialog actually became visible, and dismiss()
        // removes it, so registration is paired with dismissal.
        if (!isShowing()) return;
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).addPermissionsResultCallback(permissionCallback);
        }
    }
}
