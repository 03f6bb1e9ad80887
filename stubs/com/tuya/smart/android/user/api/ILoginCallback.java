// Stand-in for the Tuya cloud SDK's ILoginCallback (the real library is not available here); written from the app's call sites.
package com.tuya.smart.android.user.api;

import com.tuya.smart.android.user.bean.User;

public interface ILoginCallback {
    void onSuccess(User user);
    void onError(String code, String error);
}
