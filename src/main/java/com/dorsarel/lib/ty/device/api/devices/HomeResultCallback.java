/*
 * Receives the result of a Tuya home-detail request for TuyaDeviceApi and answers every request
 * queued in its pendingHomeCallbacks list, so one fetch serves all waiters. On success the
 * HomeBean is mapped by DeviceBeanMapper. The robot cache is cleared, the home's devices and
 * sub-devices are written to DeviceStore, and the store is marked as loading. In both outcomes, a
 * task posted to MainHandler answers the waiters, clears the list and resets homeFetching.
 */
package com.dorsarel.lib.ty.device.api.devices;

import app.base.timer.MainHandler;
import log.Logger;
import app.core.request.DpTransferProvider;
import app.core.request.LifeCallback;
import app.bean.HomeDetail;
import app.bean.device.DeviceInfo;
import app.device.state.DeviceStore;

import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;

import java.util.ArrayList;
import java.util.List;

class HomeResultCallback implements ITuyaHomeResultCallback {
    final TuyaDeviceApi controller;
    final LifeCallback callback;

    HomeResultCallback(TuyaDeviceApi controller, LifeCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void onError(String errorCode, String errorMsg) {
        // Only the callback given to this instance goes to onResponse; the queued waiters get just
        // -2 and the message.
        controller.onResponse(callback, errorCode, errorMsg);
        MainHandler.getHandler().post(() -> {
            for (int i = 0; i < controller.pendingHomeCallbacks.size(); i++) {
                LifeCallback lc = controller.pendingHomeCallbacks.get(i);
                lc.onResult(-2, errorMsg, null);
            }
            controller.pendingHomeCallbacks.clear();
            controller.homeFetching = false;
        });
    }

    @Override
    public void onSuccess(HomeBean bean) {
        HomeDetail home = DeviceBeanMapper.getInstance().toHome(bean);
        Logger.info(home);
        List<DeviceInfo> devices = new ArrayList<>();
        List<DeviceInfo> devices1 = home.getDevices();
        // Null or empty lists are skipped, so the store receives devices first and sub-devices
        // after them; 2 devices and 1 sub-device give 3 entries.
        if (devices1 != null && devices1.size() > 0) {
            devices.addAll(devices1);
        }
        List<DeviceInfo> subDevices = home.getSubDevices();
        if (subDevices != null && subDevices.size() > 0) {
            devices.addAll(subDevices);
        }
        DpTransferProvider.getDpTransfer().clearRobotCache();
        DeviceStore.getInstance().updateDeviceList(devices);
        DeviceStore.getInstance().setLoading(true);

        MainHandler.getHandler().post(() -> {
            for (int i = 0; i < controller.pendingHomeCallbacks.size(); i++) {
                LifeCallback lc = controller.pendingHomeCallbacks.get(i);
                lc.onResult(0, null, home);
            }
            controller.pendingHomeCallbacks.clear();
            controller.homeFetching = false;
        });

    }
}
