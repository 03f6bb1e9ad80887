/*
 * Hooks a screen offers to CameraUtils: permission requests that report whether the permissions
 * are already held, a crop request, and launching an activity for a result.
 */
package app.device.util;

import android.content.Intent;

import androidx.annotation.NonNull;

/** 权限请求的宿主 */
public interface PermissionHost {

    /* 判断权限是否已拥有 */
    boolean requestPermissions2(int requestCode, @NonNull String... permissions);

    boolean requestCropPermissions(int requestCode, String path, String desPath, int x, int y, int ox, int oy);

    void startActivityForResult(Intent intent, int requestCode);
}
