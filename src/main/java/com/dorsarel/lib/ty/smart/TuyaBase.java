/*
 * Starts the Tuya SDKs in the main process only. The UI API is attached first, and SDK debug mode
 * follows the app logger. The core and Optimus SDKs then start with the BuildConfig key and
 * secret, and the UI API init runs last.
 */
package com.dorsarel.lib.ty.smart;

import android.app.Application;

import app.core.request.TuyaUiApiProvider;
import app.common.util.AppUtils;
import log.Logger;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.optimus.sdk.TuyaOptimusSdk;
import com.tuya.smart.sdk.TuyaSdk;

public class TuyaBase {

    public static void init(Application context) {
        if (!AppUtils.isMainProcess(context)) {
            return;
        }

        TuyaUiApiProvider.obtainTuyaUiApi().attach(context);
        TuyaHomeSdk.setDebugMode(Logger.isEnabled());
        TuyaSdk.init(context, BuildConfig.TUYA_APPKEY, BuildConfig.TUYA_SECRET);
        TuyaOptimusSdk.init(context);
        TuyaUiApiProvider.obtainTuyaUiApi().init(context);
    }
}
