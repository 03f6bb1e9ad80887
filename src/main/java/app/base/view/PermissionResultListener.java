/*
 * Receives the request code, permissions and matching grant results of a permission request.
 */
package app.base.view;

/**
 * 观察 Activity.onRequestPermissionsResult 结果
 */
public interface PermissionResultListener {
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
