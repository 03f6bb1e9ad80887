/*
 * Finds the current process name, taking it from Application.getProcessName on Android 9 (API 28)
 * and later, and otherwise from the ActivityManager entry whose pid equals Process.myPid().
 * isMainProcess compares that name with the package name.
 */
package app.common.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.util.List;

/**
 * Name of the current process, and whether it is the main one (its name equals the package name).
 */
public class AppUtils {
    public static String getProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        if (list != null) {
            for (ActivityManager.RunningAppProcessInfo info : list) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        // This runs when the list is null or has no entry for this pid, and isMainProcess then
        // returns false.
        return "";
    }

    public static boolean isMainProcess(Context context) {
        return context.getPackageName().equals(getProcessName(context));
    }
}
