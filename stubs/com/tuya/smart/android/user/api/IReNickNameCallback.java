// Stand-in for the Tuya cloud SDK's IReNickNameCallback (the real library is not available here); written from the app's call sites.
package com.tuya.smart.android.user.api;

public interface IReNickNameCallback {
    void onSuccess();
    void onError(String code, String error);
}
