// Stand-in for the Tuya cloud SDK's IGetOtaInfoCallback (the real library is not available here); written from the app's call sites.
package com.tuya.smart.sdk.api;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import java.util.List;

public interface IGetOtaInfoCallback {
    void onSuccess(List<UpgradeInfoBean> upgradeInfoBeans);
    void onFailure(String code, String error);
}
