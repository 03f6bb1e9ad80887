// Stand-in for the Tuya cloud SDK's IMultiModeActivatorListener (the real library is not available here); written from the app's call sites.
package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.bean.DeviceBean;

public interface IMultiModeActivatorListener {
    void onSuccess(DeviceBean deviceBean);
    void onFailure(int code, String msg, Object handle);
}
