// Stand-in for the Tuya cloud SDK's ITuyaOta: a device's firmware info and auto-upgrade switch from StubState.
// A device lists its firmware module once the host offered an upgrade for it (StubState.offerFirmware);
// startOta installs the offered version: progress, then success, after which the offer is gone.
package com.tuya.smart.stub;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;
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
        StubState.Dev d = s.device(devId);
        if (l == null) {
            return;
        }
        if (d == null || d.offerVersion == null) {
            s.post(() -> l.onFailure(0, "NO_UPGRADE", "No firmware upgrade for " + devId));
            return;
        }
        int type = d.offerType;
        // Progress is one fixed report of 50, followed by success a second later, whereas the SDK
        // reports the device's actual upgrade progress.
        s.post(() -> l.onProgress(type, 50));
        s.postDelayed(() -> {
            synchronized (s) {
                d.firmware = d.offerVersion;
                d.offerVersion = null;
                d.offerDesc = null;
                s.save();
            }
            l.onSuccess(type);
        }, 1000);
    }

    @Override
    public void getOtaInfo(IGetOtaInfoCallback callback) {
        if (s.device(devId) == null) {
            callback.onFailure("DEVICE_NOT_EXIST", "No device " + devId);
        } else {
            ArrayList<UpgradeInfoBean> list = new ArrayList<>();
            StubState.Dev d = s.device(devId);
            if (d.offerType != null) {
                UpgradeInfoBean b = new UpgradeInfoBean();
                b.type = d.offerType;
                b.currentVersion = d.firmware;
                b.version = d.offerVersion;
                b.desc = d.offerDesc;
                b.upgradeStatus = d.offerVersion == null ? 0 : 1;
                list.add(b);
            }
            callback.onSuccess(list);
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
