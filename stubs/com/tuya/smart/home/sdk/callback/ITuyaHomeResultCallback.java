// Stand-in for the Tuya cloud SDK's ITuyaHomeResultCallback (the real library is not available here); written from the app's call sites.
package com.tuya.smart.home.sdk.callback;

import com.tuya.smart.home.sdk.bean.HomeBean;

public interface ITuyaHomeResultCallback {
    void onSuccess(HomeBean bean);
    void onError(String code, String error);
}
