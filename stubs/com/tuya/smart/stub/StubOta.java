// Stand-in for the Tuya cloud SDK's ITuyaOta: a device's firmware info and auto-upgrade switch from StubState.
// The stand-in holds no firmware offers, so the info list is empty and an upgrade has nothing to install.
package com.tuya.smart.stub;

import com.tuya.smart.sdk.api.IGetOtaInfoCallback;
import com.tuya.smart.sdk.api.IOtaListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.ITuyaOta;

import java.util.ArrayList;

public class StubOta implements ITuyaOta {
    private final StubState s = StubState.get();
    private final String devId;
    private IOtaListener listener;

    public StubOta(String devId) {
        this.devId = devId;
    }

    @Override
    public void setOtaListener(IOtaListener listener) {
        this.listener = listener;
    }

    @Override
    public void startOta() {
        IOtaListener l = listener;
        if (l != null) {
            s.post(() -> l.onFailure(0, "NO_UPGRADE", "No firmware upgrade for " + devId));
        }
    }

    @Override
    public void getOtaInfo(IGetOtaInfoCallback callback) {
        if (s.device(devId) == null) {
            callback.onFailure("DEVICE_NOT_EXIST", "No device " + devId);
        } else {
            callback.onSuccess(new ArrayList<>());
        }
    }

    @Override
    public void getAutoUpgradeSwitchState(ITuyaDataCallback<Integer> callback) {
        StubState.Dev d = s.device(devId);
        if (d == null) {
            callback.onError("DEVICE_NOT_EXIST", "No device " + devId);
        } else {
            callback.onSuccess(d.autoUpgrade);
        }
    }

    @Override
    public void changeAutoUpgradeSwitchState(int state, IResultCallback callback) {
        StubState.Dev d = s.device(devId);
        if (d == null) {
            callback.onError("DEVICE_NOT_EXIST", "No device " + devId);
            return;
        }
        synchronized (s) {
            d.autoUpgrade = state;
            s.save();
        }
        callback.onSuccess();
    }

    @Override
    public void onDestroy() {
        listener = null;
    }
}
