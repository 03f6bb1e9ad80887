// Stand-in for the Tuya cloud SDK's IWarningMsgListener (the real library is not available here); written from the app's call sites.
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.bean.WarnMessageBean;

public interface IWarningMsgListener {
    void onWarnMessageArrived(WarnMessageBean warnMessageBean);
}
