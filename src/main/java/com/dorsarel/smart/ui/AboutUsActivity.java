/*
 * Shows the app version, links to the user agreement and privacy policy, and an update check, plus
 * a hidden tap sequence on the hu view that toggles developer mode. The update row's label comes
 * from the version info cached in VersionStore. checkVersion uses that cache or fetches fresh
 * info, then refreshes the label through setView and opens the update dialog. lastTime, count and
 * changeDeveloper hold the tap-sequence state for this activity instance.
 */
package com.dorsarel.smart.ui;

import android.view.View;
import android.widget.TextView;

import log.Logger;
import lib.common.app.util.display.AppInfo;
import app.ui.listener.DebouncedClickListener;
import app.core.request.AppApiProvider;
import app.core.request.WebUrlApiProvider;
import app.core.util.LogFiles;
import app.prefs.AccountPrefs;
import app.device.state.SessionManager;
import app.device.state.VersionStore;
import app.ui.base.BaseActivity;
import app.ui.web.WebLauncher;
import app.base.view.PermissionHost;
import app.base.view.PermissionUtils;
import com.dorsarel.lib.livi.base.entity.keep.DorsarelVersionBean;
import com.dorsarel.smart.ui.update.UpdateInfo;
import com.dorsarel.smart.ui.update.UpdateManager;
import com.szlgzndz.app.cleannow.R;

import java.util.List;

/**
 * Page for about-us
 *
 */
public class AboutUsActivity extends BaseActivity implements PermissionHost {

    private TextView tvUpdate;

    /**
     * Time of the last counted tap, in ms from System.currentTimeMillis.
     */
    private long lastTime;
    /**
     * Number of taps counted so far in the current rapid sequence.
     */
    private int count;
    /**
     * Set once the mode has been toggled; after that, taps are ignored until the activity is
     * created again.
     */
    private boolean changeDeveloper;

    private DebouncedClickListener onClickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            int id = v.getId();
            // dm checks for updates, fm opens the user agreement and dk the privacy policy; other
            // ids are ignored.
            if (id == R.id.dm) {
                checkVersion();
            } else if (id == R.id.fm) {
                // To user agreement page
                WebLauncher.openWeb(asRouter(), WebUrlApiProvider.getWebUrlApi().getUserAgreement(),
                        getString(R.string.sr));
            } else if (id == R.id.dk) {
                // To privacy policy page
                WebLauncher.openWeb(asRouter(), WebUrlApiProvider.getWebUrlApi().getPrivacyPolicy(),
                        getString(R.string.r9));
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.bc;
    }

    @Override
    public void initView() {
        resetStatusBar();
        setTitleText(R.string.l0);
        TextView tvVersion = findViewById(R.id.p1);
        // The version name shown comes from AppInfo for the installed package.
        tvVersion.setText(AppInfo.getVersionName(this));
        tvUpdate = findViewById(R.id.ou);

        bindClickByIds(onClickListener, this, R.id.dm, R.id.fm, R.id.dk);
        // 连续点击切换开发者模式
        findViewById(R.id.hu).setOnClickListener(v -> checkDeveloper(v));
        // Fills the update label from whatever version info is already cached, before any check
        // runs.
        setView();
        // R.bool.j splits builds. When it is false, the agreement and update rows are hidden,
        // while the privacy row stays visible.
        boolean isDomestic = getResources().getBoolean(R.bool.j);
        if (!isDomestic) {
            // 不显示用户协议和检查更新
            setVisibleOrGoneAll(false, findViewById(R.id.fm), findViewById(R.id.dm));
        }
    }

    /**
     * Switch developer mode
     */
    private void checkDeveloper(View v) {
        if (changeDeveloper) return;
        long now = System.currentTimeMillis();
        // Trace: the first tap sets count to 1, and taps each less than 1000 ms after the previous
        // one raise it to 5. The sixth such tap toggles the mode. A gap of 1000 ms or more resets
        // count to 0 without counting that tap, so the next tap starts over.
        if (count == 0 || now - lastTime < 1000) {
            // 连续点击,或首次点击
            if (count < 5) {
                count++;
                lastTime = now;
            } else {
                changeDeveloper = true;
                String tip = "";
                // 点击5次
                if (SessionManager.getInstance().isDeveloper()) { // 开发者处理
                    // 关闭开发者模式
                    SessionManager.getInstance().setDeveloper(false);
                    // Turning the mode off also stops log recording and disables Logger when
                    // saving logs is on; turning it on leaves logging alone.
                    AccountPrefs accountPrefs = AccountPrefs.getInstance();
                    // 判断日志开关
                    if (accountPrefs.isSaveLog()) {
                        // 关闭日志
                        LogFiles.getInstance().stopRecording();
                        Logger.setEnabled(false);
                    }
                    tip = "You are turned off developer mode!";
                } else {
                    // 打开开发者模式
                    SessionManager.getInstance().setDeveloper(true);
                    tip = "You are now a developer!";
                }
                showLong(tip);
            }
        } else {
            // 两次点击间隔大于1s,恢复点击次数
            count = 0;
        }
    }

    private void checkVersion() {
        // Uses the cached version info if present; otherwise it fetches new info and continues in
        // the callback.
        DorsarelVersionBean versionBean = VersionStore.getInstance().getVersionBean();
        if (versionBean != null) {
            // 当前有版本信息,直接用用户点击的
            checkVersion(versionBean);
        } else {
            // 刷新版本信息
            createDialog(AppApiProvider.getAppApiWith(this)
                    .getNewVersion(true, "google", true,
                            (code, message, data) -> {
                                // The callback closes the dialogs opened around the request and
                                // refreshes the label through setView. It opens the update dialog
                                // only when data arrived, so a failed fetch just leaves the label
                                // as setView sets it.
                                dismissAllDialogs();
                                // 刷新显示
                                setView();
                                if (data != null) {
                                    // 显示用户点击的
                                    checkVersion(data);
                                }
                            }));
        }
    }

    /**
     * Passes true here, while the automatic checks in LoginMainActivity and Main2Activity pass
     * false.
     */
    private void checkVersion(DorsarelVersionBean versionBean) {
        // 出现提示弹窗
        UpdateManager.getInstance().showUpdateDialog(this, versionBean, true);
    }

    private void setView() {
        DorsarelVersionBean versionBean = VersionStore.getInstance().getVersionBean();
        // With no cached info, the label is emptied and its color is left unchanged. Otherwise,
        // hasUpdateFlag picks one text with color c0 when an update is flagged, and another text
        // with color bf when it is not.
        if (versionBean == null) {
            // 未检查更新
            tvUpdate.setText("");
        } else {
            // 有版本信息
            UpdateInfo updateInfo = UpdateInfo.fromVersion(versionBean);
            if (updateInfo.hasUpdateFlag()) {
                // 有更新,显示蓝色
                tvUpdate.setText(R.string.qo);
                tvUpdate.setTextColor(getResources().getColor(R.color.c0));
            } else {
                // 无更新,显示灰色
                tvUpdate.setText(R.string.qs);
                tvUpdate.setTextColor(getResources().getColor(R.color.bf));
            }
        }
    }

    /**
     * All six PermissionHost methods below delegate to PermissionUtils with this activity.
     */
    @Override
    public String findFirstDenied(String[] permissions, int[] grantResults) {
        return PermissionUtils.findFirstDenied(this, permissions, grantResults);
    }

    @Override
    public boolean requestIfNeeded(int requestCode, String... permissions) {
        return PermissionUtils.requestIfNeeded(this, requestCode, permissions);
    }

    @Override
    public boolean allGranted(int[] grantResults) {
        return PermissionUtils.allGranted(this, grantResults);
    }

    @Override
    public boolean hasPermissions(String... permissions) {
        return PermissionUtils.checkPermissions((PermissionHost) this, permissions);
    }

    @Override
    public List<String> collectDenied(String[] permissions, int[] grantResults) {
        return PermissionUtils.collectDenied(this, permissions, grantResults);
    }

    @Override
    public boolean isGranted(String permission) {
        return PermissionUtils.hasPermissions(this, permission);
    }
}
