/*
 * Derives the update flags for one version bean once, at construction, and caches the result for
 * the most recent bean. The device-firmware code is checked first; only in its else branch is the
 * installed app version code compared with the bean's app codes. The flags tell UpdateManager
 * whether an update exists, whether it is forced and whether an automatic prompt is due.
 */
package com.dorsarel.smart.ui.update;

import app.AppContext;
import app.device.state.VersionStore;
import app.core.util.StoragePaths;
import lib.common.app.util.display.AppInfo;
import app.download.model.DownloadRequest;
import storage.FileUtils;

import com.dorsarel.lib.livi.base.entity.keep.DorsarelVersionBean;
import com.dorsarel.lib.ty.smart.R;

import java.io.File;

/**
 * 版本升级数据模型
 */
public class UpdateInfo {

    /**
     * Compared by reference in fromVersion: a new bean object rebuilds the info, while the same
     * object returns the cached flags even if the ignored codes have changed since.
     */
    private static UpdateInfo cachedInfo;

    private DorsarelVersionBean versionBean;

    /**
     * true -> 设备固件升级
     * false -> APP安装包升级
     */
    private boolean isDeviceVersion;
    private boolean hasUpdate; // 是否有版本更新
    private boolean forceUpdate;
    private boolean shouldPrompt; // 是否应该提示更新

    private UpdateInfo(DorsarelVersionBean versionBean) {

        this.versionBean = versionBean;

        // 如果有设备固件升级，优先展示设备固件升级；否则展示APP安装包升级
        hasUpdate = Integer.MAX_VALUE < versionBean.getdCode();
        if (hasUpdate) {
            // 检查是否强制更新
            boolean isForceUpdate = Integer.MAX_VALUE < versionBean.getdMinCode();

            // 应该提示更新
            shouldPrompt = isForceUpdate
                    || versionBean.getdCode() != VersionStore.getInstance().getIgnoredDCode();

            // 不需要提示时保持默认值
            isDeviceVersion = shouldPrompt;

            forceUpdate = isForceUpdate;
        } else {
            // APP安装包的版本
            int versionCode = AppInfo.getVersionCode(AppContext.getApplication());
            // 是否有升级版本

            hasUpdate = versionCode < versionBean.getvCode();
            if (hasUpdate) {
                // 最低版本号是否大于运行代码的版本号 如果大于 就需要进行强制更新操作
                boolean isForceUpdate = versionCode < versionBean.getvMinCode();

                // 应该提示更新
                shouldPrompt = isForceUpdate
                        || versionBean.getvCode() != VersionStore.getInstance().getIgnoredVCode();

                isDeviceVersion = false;

                forceUpdate = isForceUpdate;
            }
        }
    }

    public static UpdateInfo fromVersion(DorsarelVersionBean versionBean) {
        if (cachedInfo == null || cachedInfo.versionBean != versionBean) {
            cachedInfo = new UpdateInfo(versionBean);
        }
        return cachedInfo;
    }

    // 创建下载任务
    public DownloadRequest createDownloadTask() {
        DownloadRequest task = new DownloadRequest();
        task.setUrl(versionBean.getDownloadUrl());
        task.setSavePath(getApkPath());
        task.setResumable(true);
        return task;
    }

    public String getApkPath() {
        String downloadDir = StoragePaths.getInstance().getDownloadDir();
        // The directory is created on each call, and the same path serves as both the download
        // target and the install source.
        FileUtils.ensureDir(downloadDir);
        return downloadDir + File.separator + AppContext.getApplication().getString(R.string.livi_app_apk_name);
    }

    public DorsarelVersionBean getVersionBean() {
        return versionBean;
    }

    public boolean isDeviceVersionFlag() {
        return isDeviceVersion;
    }

    public boolean hasUpdateFlag() {
        return hasUpdate;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public boolean shouldPromptFlag() {
        return shouldPrompt;
    }

}
