// Stand-in for the Tuya cloud SDK's ILogoutCallback (the real library is not available here); written from the app's call sites.
package com.tuya.smart.android.user.api;

public interface ILogoutCallback {
    void onSuccess();
    void onError(String code, String error);
}
