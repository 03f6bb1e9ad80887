/*
 * Converts a timer task from the SDK into the app's TimerTaskInfo and passes it on with code 0.
 * Unlike the sweeper adapters, it logs errors through TuyaDeviceApi before reporting -2.
 */
package com.dorsarel.lib.ty.device.api.devices;

import app.bean.TimerTaskInfo;
import app.core.request.LifeCallback;

import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.TimerTask;

class TimerTaskCallback implements
        ITuyaDataCallback<TimerTask> {
    final TuyaDeviceApi api;
    final LifeCallback callback;

    TimerTaskCallback(TuyaDeviceApi tuyaDeviceApi,
                      LifeCallback lifecallback) {
        this.api = tuyaDeviceApi;
        this.callback = lifecallback;
    }

    @Override
    public void onSuccess(TimerTask timerTask) {
        TimerTaskInfo timerTaskInfo = DeviceBeanMapper.getInstance().toTimerTask(timerTask);
        this.callback.onResult(0, null, timerTaskInfo);
    }

    @Override
    public void onError(String str, String str2) {
        // Only the message is reported to the callback; the code goes only to the log.
        this.api.onResponse(this.callback, str, str2);
        this.callback.onResult(-2, str2, null);
    }
}
