// Stand-in for the Tuya cloud SDK's ITuyaCloudConfigCallback (the real library is not available here); written from the app's call sites.
package com.tuya.smart.android.sweeper;

public interface ITuyaCloudConfigCallback {
    void onConfigSuccess(String bucket);
    void onConfigError(String errorCode, String errorMessage);
}
