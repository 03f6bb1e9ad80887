// Stand-in for the Tuya cloud SDK's ITuyaDevice: a handle on one stored device (publish dps, rename, remove,
// listeners). Listeners belong to the device id, not to the handle.
package com.tuya.smart.stub;

import com.tuya.smart.home.sdk.api.ITuyaHomeDeviceStatusListener;
import com.tuya.smart.optimus.sdk.TuyaOptimusSdk;
import com.tuya.smart.optimus.sweeper.api.ITuyaSweeperKitSdk;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.stub.StubState.Account;
import com.tuya.smart.stub.StubState.Dev;

import java.util.List;

public class StubDevice implements ITuyaDevice {
    private final StubState s = StubState.get();
    private final String devId;
    private IDevListener listener;

    public StubDevice(String devId) {
        this.devId = devId;
    }

    /** The device when the signed-in user owns it or has it shared; else the callback gets the error. */
    private Dev reachable(IResultCallback callback) {
        synchronized (s) {
            Account a = s.currentUser();
            Dev d = s.device(devId);
            if (a == null) {
                s.needLogin();
                callback.onError("USER_SESSION_INVALID", "Not signed in");
                return null;
            }
            if (d == null || !(a.uid.equals(d.ownerUid) || d.sharedTo.contains(a.uid))) {
                callback.onError("DEVICE_NOT_EXIST", "No device " + devId);
                return null;
            }
            return d;
        }
    }

    @Override
    public void publishDps(String dps, IResultCallback callback) {
        Dev d = reachable(callback);
        if (d == null) {
            return;
        }
        if (!d.online) {
            callback.onError("11001", "Device " + devId + " is offline");
            return;
        }
        try {
            // Unlike the Tuya SDK, where publishDps sends the dps to the device itself, this stub
            // hands them to StubState.applyDps; any RuntimeException from that step becomes error
            // 11002.
            s.applyDps(d, dps, callback);
            Object mapRequest = d.dps.get("116");
            if (dps.contains("\"116\"") && mapRequest instanceof String
                    && new String(android.util.Base64.decode((String) mapRequest, 0)).contains("onePic")) {
                ((StubSweeper) TuyaOptimusSdk.getManager(ITuyaSweeperKitSdk.class)).resendMap(devId);
            }
        } catch (RuntimeException e) {
            callback.onError("11002", "Bad dps: " + dps);
        }
    }

    @Override
    public void renameDevice(String name, IResultCallback callback) {
        Dev d = reachable(callback);
        if (d == null) {
            return;
        }
        synchronized (s) {
            d.name = name;
            s.save();
        }
        callback.onSuccess();
        long homeId = d.homeId;
        s.post(() -> {
            for (IDevListener l : s.devListenersOf(devId)) {
                l.onDevInfoUpdate(devId);
            }
            for (ITuyaHomeDeviceStatusListener l : s.homeDeviceListenersOf(homeId)) {
                l.onDeviceInfoUpdate(devId);
            }
        });
    }

    /** The owner removes the device; for a user it is shared to, the share ends. */
    @Override
    public void removeDevice(IResultCallback callback) {
        Dev d = reachable(callback);
        if (d == null) {
            return;
        }
        synchronized (s) {
            Account a = s.currentUser();
            if (!a.uid.equals(d.ownerUid)) {
                d.sharedTo.remove(a.uid);
                s.save();
                callback.onSuccess();
                return;
            }
            s.data.devices.remove(devId);
            s.data.timers.removeIf(t -> devId.equals(t.devId));
            s.save();
        }
        callback.onSuccess();
        s.fireDeviceRemoved(d.homeId, devId);
    }

    @Override
    public void registerDevListener(IDevListener listener) {
        synchronized (s) {
            unRegisterDevListener();
            this.listener = listener;
            StubState.addTo(s.devListeners, devId, listener);
        }
    }

    @Override
    public void unRegisterDevListener() {
        synchronized (s) {
            List<IDevListener> l = s.devListeners.get(devId);
            if (l != null && listener != null) {
                l.remove(listener);
            }
            listener = null;
        }
    }

    @Override
    public void onDestroy() {
        unRegisterDevListener();
    }
}
