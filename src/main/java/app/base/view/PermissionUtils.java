/*
 * Static permission helpers that PermissionHost implementations can delegate to. On API levels
 * below 23 (Android 6.0) the checks treat every permission as granted and request nothing.
 * Wherever a Context is needed the host must be an Activity or an androidx Fragment; any other
 * host is logged and reported as not permitted. The result helpers read permissions and
 * grantResults as parallel arrays, pairing entries by index.
 */
package app.base.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import log.Logger;

/**
 * 权限工具类
 */
public final class PermissionUtils {

    /**
     * Returns false at the first permission the context does not hold; an empty permissions list
     * returns true.
     */
    public static boolean hasPermissions(Context activity, String... permissions) {
        // 如果版本号在23以下(6.0), 说明是默认有此权限的，因此无须再校验
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String s : permissions) {
            if (activity.checkSelfPermission(s) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true when the next step can go ahead. Example: asked for two permissions with only
     * the first already held, it requests just the second from the host and returns false, and the
     * caller then waits for the permission result.
     */
    public static boolean requestIfNeeded(PermissionHost host,
                                          int requestCode, String... permissions) {
        Context activity;
        if (host instanceof Activity) {
            activity = (Activity) host;
        } else if (host instanceof Fragment) {
            activity = ((Fragment) host).getContext();
        } else {
            activity = null;
        }
        // A Fragment that is not attached has a null context and also ends here.
        if (activity == null) {
            Logger.info("目前此类仅用于Activity及Fragment上");
            return false;
        }
        // 如果版本号在23以下(6.0), 说明是默认有此权限的，因此无须再校验
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        List<String> needPermissions = new ArrayList<>();
        for (String s : permissions) {
            if (activity.checkSelfPermission(s) != PackageManager.PERMISSION_GRANTED) {
                needPermissions.add(s);
            }
        }
        if (needPermissions.size() == 0) {
            return true;
        }

        String[] permissionsStrings = new String[needPermissions.size()];
        needPermissions.toArray(permissionsStrings);
        // 提出权限弹框
        host.requestPermissions(permissionsStrings, requestCode);
        return false;
    }

    public static boolean shouldShowRationale(PermissionHost host, String permission) {
        // 如果版本号在23以下(6.0), 说明是默认有此权限的
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        return host.shouldShowRequestPermissionRationale(permission);
    }

    public static List<String> collectDenied(PermissionHost host,
                                             String[] permissions, int[] grantResults) {
        List<String> denied = new ArrayList<>();
        // Null arrays or arrays of different lengths give an empty list rather than an error.
        // Example: permissions {A, B, C} with results {granted, denied, denied} give [B, C].
        if (permissions == null || grantResults == null) {
            return denied;
        }
        if (permissions.length != grantResults.length) {
            return denied;
        }
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        return denied;
    }

    /**
     * 判断授权结果是否全部通过
     *
     * @return 表示是否全部通过
     */
    public static boolean allGranted(PermissionHost host, int[] grantResults) {
        // Null or empty grantResults count as all granted and return true.
        if (grantResults != null && grantResults.length > 0) {
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }

        return true;
    }

    public static String findFirstDenied(PermissionHost host,
                                         String[] permissions, int[] grantResults) {
        // Returns null when the arrays are null, differ in length, or hold no permission that is
        // both denied in the results and still not held by the host.
        if (permissions == null || grantResults == null) {
            return null;
        }
        if (permissions.length != grantResults.length) {
            return null;
        }


        for (int i = 0; i < grantResults.length; i++) {
            // 跳过实际已经拥有的权限
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED
                    && !host.isGranted(permissions[i])) {
                return permissions[i];
            }
        }

        return null;
    }

    public static boolean checkPermissions(PermissionHost host,
                                           String... permissions) {
        Context activity;
        if (host instanceof Activity) {
            activity = (Activity) host;
        } else if (host instanceof Fragment) {
            activity = ((Fragment) host).getContext();
        } else {
            activity = null;
        }
        if (activity == null) {
            Logger.info("目前此类仅用于Activity及Fragment上");
            return false;
        }
        // Same host-to-Context rule as requestIfNeeded, but it only checks and never shows a
        // request.
        return hasPermissions(activity, permissions);
    }
}
