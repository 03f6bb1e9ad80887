/*
 * Coordinates app updates through a lazily created singleton. showUpdateDialog filters a fetched
 * version through VersionStore flags and UpdateInfo before showing UpdateDialog. startUpdate
 * downloads in a DownloadProgressDialog for forced updates on an Activity and in DownloadService
 * otherwise, and installApk hands the finished APK to the system installer. The VersionStore
 * connected flag, raised by both download paths, blocks new prompts and downloads while one runs.
 */
package com.dorsarel.smart.ui.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import app.AppContext;
import app.base.toast.ToastProvider;
import app.device.state.VersionStore;
import app.ui.base.BaseActivity;
import app.base.view.PermissionHost;

import com.dorsarel.lib.livi.base.entity.keep.DorsarelVersionBean;
import com.szlgzndz.app.cleannow.R;

import java.io.File;

public class UpdateManager {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private static volatile UpdateManager instance;

    private UpdateManager() {
    }

    public static UpdateManager getInstance() {
        if (instance == null) {
            synchronized (UpdateManager.class) {
                if (instance == null) {
                    instance = new UpdateManager();
                }
            }
        }
        return instance;
    }

    /**
     * 下载更新
     */
    public void startUpdate(Context context, UpdateInfo updateInfo) {
        // isConnected判断防止重复下载
        if (VersionStore.getInstance().isConnected()) {
            if (context instanceof ToastProvider) {
                ((ToastProvider) context).showShortResource(R.string.q5);
            }
            return;
        }

        if (updateInfo.isForceUpdate() && context instanceof Activity) {
            // 是强制更新
            new DownloadProgressDialog(context, updateInfo).show();
        } else {
            Intent intent = new Intent(context, DownloadService.class);
            // These extra keys must match the ones read in DownloadService.onStartCommand.
            intent.putExtra("downloadUrl", updateInfo.getVersionBean().getDownloadUrl());
            intent.putExtra("savePath", updateInfo.getApkPath());
            context.startService(intent);
            if (context instanceof ToastProvider) {
                ((ToastProvider) context).showShortResource(R.string.s1);
            }
        }
    }

    /**
     * 显示更新对话框
     *
     * @param isUserAction true:  只要有新版本就提示对话框
     *                     false: 仅在需要提示时显示对话框, 已有更新对话框时不再提示
     */
    public <T extends BaseActivity & PermissionHost> void showUpdateDialog(T activity, DorsarelVersionBean versionBean, boolean isUserAction) {

        if (versionBean == null) {
            // 如果没有获取到版本信息,则忽略
            return;
        }

        // Guard order matters: a null bean, a running download or an already shown automatic
        // prompt each end the call before UpdateInfo is built.
        if (VersionStore.getInstance().isConnected()) {
            // 下载中不再提示更新
            return;
        }

        // 已有更新对话框时不再提示
        if (!isUserAction && VersionStore.getInstance().isUpdateRequired()) {
            return;
        }

        UpdateInfo updateInfo = UpdateInfo.fromVersion(versionBean);
        if (isUserAction) {
            if (!updateInfo.hasUpdateFlag()) {
                // 没有新版本
                return;
            }
        } else {
            if (!updateInfo.shouldPromptFlag()) {
                return;
            }
        }

        // 对话框显示时设置true, 防止重复显示
        VersionStore.getInstance().setUpdateRequired(true);

        new UpdateDialog(activity, updateInfo, isUserAction).show();
    }

    /**
     * 开始安装更新
     */
    public void installApk(String apkPath) {
        try {
            Context context = AppContext.getApplication();
            File file = new File(apkPath);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK is required because the activity is started from the application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // From Android N a file URI cannot be shared with the installer, so a FileProvider
                // content URI with read permission is used; its authority must match the provider
                // declared for the app.
                uri = FileProvider.getUriForFile(context,
                        context.getApplicationContext().getPackageName() + ".Fileprovider", file);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
