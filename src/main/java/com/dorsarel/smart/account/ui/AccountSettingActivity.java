/*
 * Builds the account settings screen. initView binds one debounced listener to eight rows and
 * buttons, fills in the version and the cache size, and registers a receiver for the
 * web-cache-cleared action; onDestroy unregisters it. The cache size is the byte sum of every file
 * under two directories, counted by the recursive cache(). The clean button starts the web
 * cleaning service and then runs the same walk with deletion on. The log row is shown only in
 * developer sessions: a click toggles recording and sets the row's selected flag to match. Upload
 * sends the first file name that listLogFiles returns.
 */
package com.dorsarel.smart.account.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import java.io.File;

import app.base.view.IntentBuilder;
import app.core.request.AccountApiProvider;
import app.core.request.AppApiProvider;
import app.core.util.LogFiles;
import app.core.util.StoragePaths;
import app.device.state.SessionManager;
import app.device.util.LogoutHelper;
import app.module.ClassRegistry;
import app.module.ModuleType;
import app.ui.base.BaseActivity;
import app.ui.listener.DebouncedClickListener;
import lib.common.app.util.display.AppInfo;
import storage.FileUtils;
import com.dorsarel.smart.R;
import com.dorsarel.smart.resources.LayoutIds;

/**
 * Settings: language, notifications, password change, cache, logs (developer mode), version, account deletion and sign out.
 */
public class AccountSettingActivity extends BaseActivity {

    /**
     * Set in initView before the receiver can fire and before showCacheSize first runs, so both
     * can write to it.
     */
    private TextView tvCache;
    /**
     * Kept as a field so the click handler can refresh its selected state after toggling
     * recording.
     */
    private View llLog;

    /** CleanWebCacheService announces the web cache cleared: the size shown is read again. */
    private BroadcastReceiver cacheCleaned = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showCacheSize();
        }
    };

    /**
     * Dispatches by view id; an id outside the eight bound in initView matches no branch and does
     * nothing.
     */
    private DebouncedClickListener onClickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            int id = v.getId();
            if (id == R.id.tvLang) {
                startActivitySafely(AccountLangSettingActivity.class);
            } else if (id == R.id.linePush) {
                startActivitySafely(AccountMessageSettingActivity.class);
            } else if (id == R.id.flChangePassword) {
                // The change-password screen receives the current user as a parcelable in its
                // extras bundle.
                startActivitySafely(AccountChangePasswordActivity.class,
                        IntentBuilder.create().putParcelable(AccountApiProvider.obtainAccountApi().getUser()).getBundle());
            } else if (id == R.id.tvDelete) {
                startActivitySafely(AccountDeleteAccountActivity.class);
            } else if (id == R.id.btnLogout) {
                LogoutHelper.logout(AccountSettingActivity.this);
            } else if (id == R.id.btnClean) {
                // The service class is looked up by module and name at run time, not referenced
                // directly.
                startService(new Intent(AccountSettingActivity.this, ClassRegistry.getInstance().loadClass(ModuleType.WEB, "CleanWeb")));
                // Deleting here does not rewrite tvCache; the shown size changes only when the
                // cleared broadcast reaches cacheCleaned.
                for (File dir : cacheDirs()) {
                    cache(dir, true);
                }
            } else if (id == R.id.llLog) {
                // The state is read, flipped, then read again for the row, so the row shows what
                // LogFiles reports after the toggle.
                if (LogFiles.getInstance().isLogEnabled()) {
                    LogFiles.getInstance().stopRecording();
                } else {
                    LogFiles.getInstance().startRecording();
                }
                llLog.setSelected(LogFiles.getInstance().isLogEnabled());
            } else if (id == R.id.btnUpload) {
                uploadLog();
            }
        }
    };

    @Override
    public int getLayoutId() {
        return LayoutIds.account_activity_setting;
    }

    @Override
    public void initView() {
        initToolbar();
        setTitleText(R.string.livi_settings);
        bindClickByIds(onClickListener, this, R.id.tvLang, R.id.linePush, R.id.flChangePassword, R.id.tvDelete, R.id.btnLogout,
                R.id.btnClean, R.id.llLog, R.id.btnUpload);
        tvCache = findViewById(R.id.tvCache);
        llLog = findViewById(R.id.llLog);
        // Outside developer sessions the log row is gone, so its click branch cannot be reached.
        setVisibleOrGoneAll(SessionManager.getInstance().isDeveloper(), llLog);
        // Recording may already be on from an earlier visit, so the row starts in the matching
        // state.
        llLog.setSelected(LogFiles.getInstance().isLogEnabled());
        ((TextView) findViewById(R.id.tvVersion)).setText(getString(R.string.current_version) + " " + AppInfo.getVersionName(this));
        // Only broadcasts carrying exactly this action reach cacheCleaned.
        IntentFilter filter = new IntentFilter("com.dorsarel.lib.web.CleanWebCacheBroadcast");
        // The three-argument form with RECEIVER_NOT_EXPORTED, available from API 33, keeps other
        // apps' broadcasts out; older versions have only the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(cacheCleaned, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(cacheCleaned, filter);
        }
        showCacheSize();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView; without it the registered receiver would
        // outlive the activity.
        unregisterReceiver(cacheCleaned);
    }

    /** The app's cache dir (images, web) and the external one (StoragePaths). */
    private File[] cacheDirs() {
        // The first directory is the app-private cache; the second is a path string from
        // StoragePaths wrapped in a File.
        return new File[]{getCacheDir(), new File(StoragePaths.getInstance().getCacheDir())};
    }

    /** The bytes of the files under f; with delete, the files go and the folders stay. */
    private static long cache(File f, boolean delete) {
        // A null listing is taken to mean f is a plain file, or a missing or unreadable path,
        // whose length counts; a directory adds only its children's sums. Example: a folder with a
        // 100-byte file and a subfolder holding a 50-byte file returns 150. A missing path has
        // length 0 and adds nothing.
        File[] files = f.listFiles();
        if (files == null) {
            // The length is read before any delete, so with delete the return value is the number
            // of bytes the walk tried to remove.
            long size = f.length();
            if (delete) {
                f.delete();
            }
            return size;
        }
        long size = 0;
        for (File child : files) {
            size += cache(child, delete);
        }
        return size;
    }

    private void showCacheSize() {
        long size = 0;
        for (File dir : cacheDirs()) {
            size += cache(dir, false);
        }
        // formatFileSize renders bytes in locale units, for example 1536 bytes as about 1.5 kB,
        // which is then inserted into the clear_cache_what template.
        tvCache.setText(getString(R.string.clear_cache_what, Formatter.formatFileSize(this, size)));
    }

    /** Sends the newest recorded log file, with the app's package and version, as the map engine's reports go. */
    private void uploadLog() {
        String[] files = LogFiles.getInstance().listLogFiles();
        // With no log files nothing is sent and no dialog appears.
        if (files.length == 0) {
            return;
        }
        // The path is logDir and the file name joined with no separator added.
        String log = FileUtils.readText(LogFiles.logDir + files[0]);
        // createDialog shows progress while the request runs. The callback closes every dialog
        // first; ok is a Boolean, and a null counts as failure, in which case the server's msg is
        // shown.
        createDialog(AppApiProvider.getAppApiWith(this).addSpecialLog(log, getPackageName(), AppInfo.getVersionName(this), (code, msg, ok) -> {
            dismissAllDialogs();
            if (ok != null && ok) {
                showShortResource(R.string.livi_operation_success);
            } else {
                showShort(msg);
            }
        }));
    }
}
