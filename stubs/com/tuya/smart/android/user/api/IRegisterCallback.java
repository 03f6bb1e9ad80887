// Stand-in for the Tuya cloud SDK's IRegisterCallback (the real library is not available here); written from the app's call sites.
package com.tuya.smart.android.user.api;

import com.tuya.smart.android.user.bean.User;

public interface IRegisterCallback {
    void onSuccess(User user);
    void onError(String code, String error);
}
