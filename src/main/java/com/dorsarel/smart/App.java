/*
 * Application entry point that sets up shared services in each process, plus foreground tracking
 * and a heartbeat in the main process only. onCreate compares the process name with the package
 * name. The web-view process skips push and foreground setup. The main process also wires the
 * foreground listener, the heartbeat and share startup. The heartbeat and the listener share
 * lastTickTime, inForeground and resumeRefreshPending: a late tick while in background sets the
 * pending flag, and the next return to foreground clears it and reloads home detail. Leaving the
 * foreground from the main screen while MapPatchManager reports started kills the package's
 * processes, the current one last.
 */
package com.dorsarel.smart;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import app.base.view.PermissionUtils;
import app.core.LocaleManager;
import app.bean.HomeDetail;
import app.core.util.LogFiles;
import app.prefs.AccountPrefs;
import app.core.request.AccountApiProvider;
import app.core.request.DeviceApiProvider;
import app.core.request.AppApiProvider;
import app.core.request.PushApiProvider;
import app.device.state.SessionManager;
import app.base.lifecycle.ActivityStack;
import app.base.lifecycle.ActivityStateListener;
import app.core.callback.ResultCallback;
import log.Logger;
import app.common.util.AppUtils;
import com.dorsarel.lib.livi.device.api.MapPatchManager;
import com.dorsarel.lib.ty.smart.TuyaBase;
import com.dorsarel.smart.ui.Main2Activity;
import startup.context.BaseContextHook;

import java.util.List;

public class App extends Application {

    /**
     * Ticks are 10 s apart and a gap above 12 s counts as a late tick. For example, a tick at 25
     * 000 ms after one at 10 000 ms leaves a 15 000 ms gap.
     */
    private static final long TICK_INTERVAL_MS  = 10 * 1000L;
    private static final long DROP_THRESHOLD_MS = 12 * 1000L;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Stays 0 until the first tick, so the first tick can never flag a refresh.
     */
    private long lastTickTime;
    private boolean inForeground;
    private boolean resumeRefreshPending;

    // A tick arriving much later than scheduled while in background marks the home data for refresh
    private final Runnable heartbeatTask = new Runnable() {
        @Override
        public void run() {
            long now = System.currentTimeMillis();

            // The flag is set only while not in foreground, so a late tick seen in foreground is
            // ignored. Example: last tick at 100 000, now 115 000, gap 15 000 > 12 000, so the
            // flag is set.
            if (lastTickTime != 0 && now - lastTickTime > DROP_THRESHOLD_MS
                    && !inForeground) {
                resumeRefreshPending = true;
            }
            lastTickTime = now;

            // The task reposts itself, so after startHeartbeat posts it once it keeps running
            // every 10 s; nothing in this class removes it.
            mainHandler.postDelayed(this, TICK_INTERVAL_MS);
        }
    };

    private void watchForeground() {
        // Seeds the flag from current visibility, so a late tick before the first listener
        // callback is judged against the real state.
        inForeground = ActivityStack.getInstance().isVisible();
        ActivityStack.getInstance().addListener(new ActivityStateListener() {
            @Override
            public void onForegroundChanged(boolean isVisible) {
                if (isVisible) {
                    Logger.info("程序回到前台");
                    // The saved language is reapplied on every return to foreground, whether or
                    // not a refresh is pending.
                    LocaleManager.setLocale(AccountPrefs.getInstance().getLanguage());

                    if (resumeRefreshPending) {
                        // Cleared before loading, so a later foreground event does not reload
                        // again unless another late tick occurs.
                        resumeRefreshPending = false;
                        loadHomeDetail();
                    }
                } else {
                    Logger.info("程序退到后台");
                    // Going to background from the main screen while started: end all app processes
                    if (MapPatchManager.getInstance().isStarted()) {
                        Activity curActivity = ActivityStack.getInstance().getTopActivity();
                        // A null top activity is treated the same as the main screen.
                        if (curActivity == null || curActivity instanceof Main2Activity) {
                            String appName = getPackageName();
                            ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                            List<ActivityManager.RunningAppProcessInfo> procList = am.getRunningAppProcesses();
                            int myPid = Process.myPid();
                            // The loop skips its own pid so that the current process is killed
                            // only after the others. Any listed process whose name starts with the
                            // package name, such as package:webview, is killed.
                            for (ActivityManager.RunningAppProcessInfo info : procList) {
                                if (info.pid == myPid) {
                                    continue;
                                }
                                if (info.processName != null && info.processName.startsWith(appName)) {
                                    Process.killProcess(info.pid);
                                }
                            }
                            Process.killProcess(Process.myPid());
                        }
                    }
                }
                // Assigned after the branch, so inside the callback inForeground still holds the
                // previous state.
                inForeground = isVisible;
            }
        });
    }

    /**
     * Fetches home detail only when an account is logged in and a home id is set, with -1 meaning
     * no home.
     */
    private void loadHomeDetail() {
        if (!AccountApiProvider.obtainAccountApi().isLogin()) {
            return;
        }
        final long homeId = DeviceApiProvider.getDeviceApi().getHomeId();
        if (homeId == -1) {
            return;
        }

        DeviceApiProvider.getDeviceApi().getHomeDetail(homeId, false,
                new ResultCallback<HomeDetail>() {
                    @Override
                    public void onResult(int result, String msg, HomeDetail data) {
                    }
                });
    }

    private void startHeartbeat() {
        // The first tick comes after 10 s, and lastTickTime stays 0 until then.
        mainHandler.postDelayed(heartbeatTask, TICK_INTERVAL_MS);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        long time = System.currentTimeMillis();
        Logger.trace("attachBaseContext " + time);
        // The hook call is timed, and the elapsed milliseconds are traced after it returns.
        BaseContextHook.attach(base);
        Logger.trace("attachBaseContext during " + (System.currentTimeMillis() - time));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.setEnabled(false);
        Logger.trace("onCreate " + System.currentTimeMillis());

        LocaleManager.init(this);

        String pkgName = getPackageName();
        String procName = AppUtils.getProcessName(this);
        // The main process is the one whose name equals the package name. The web-view process is
        // recognised below by the suffix :webview.
        boolean mainProc = pkgName.equals(procName);

        // Log recording needs all four conditions at once: developer mode, main process, the
        // save-log preference and storage permission.
        if (SessionManager.getInstance().isDeveloper()
                && mainProc
                && AccountPrefs.getInstance().isSaveLog()
                && PermissionUtils.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            LogFiles.getInstance().startRecording();
        }

        boolean isWebProc = procName.equals(pkgName + ":webview");
        // Every process except package:webview, including the main one, marks the activity stack
        // as foreground and initialises push.
        if (!isWebProc) {
            ActivityStack.getInstance().setForeground(true);
            PushApiProvider.obtainPushApi().init(this);
        }

        // TuyaBase is initialised in every process, including the web-view one.
        TuyaBase.init(this);

        Logger.trace("onCreate end " + System.currentTimeMillis());

        // The foreground watcher, heartbeat and share loader are set up only in the main process,
        // so other processes never kill processes or refresh home data.
        if (mainProc) {
            LegacyStartup.init(this);

            watchForeground();
            startHeartbeat();
            ShareStartup.init(this);

            AppApiProvider.getAppApi().checkPids();
        }
    }
}
