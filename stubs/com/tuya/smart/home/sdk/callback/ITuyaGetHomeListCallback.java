// Stand-in for the Tuya cloud SDK's ITuyaGetHomeListCallback (the real library is not available here); written from the app's call sites.
package com.tuya.smart.home.sdk.callback;

import com.tuya.smart.home.sdk.bean.HomeBean;
import java.util.List;

public interface ITuyaGetHomeListCallback {
    void onSuccess(List<HomeBean> homeBeans);
    void onError(String code, String error);
}
