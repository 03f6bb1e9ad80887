// Stand-in for the Tuya cloud SDK's ITuyaSingleTransfer (the A5 live-data channel): connects at once; pushes
// come only from StubTransfer.push, the robot's side of a run or test.
package com.tuya.smart.stub;

import com.tuya.smart.home.sdk.bean.TransferDataBean;
import com.tuya.smart.home.sdk.callback.ITuyaSingleTransfer;
import com.tuya.smart.home.sdk.callback.ITuyaTransferCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Connecting opens no network link; success is posted through StubState.post to each callback
 * registered when the posted task runs, and stopConnect only clears the flag, with no callback,
 * and keeps subscriptions and listeners.
 */
public class StubTransfer implements ITuyaSingleTransfer {
    private final StubState s = StubState.get();
    private final List<ITuyaDataCallback<TransferDataBean>> dataListeners = new CopyOnWriteArrayList<>();
    private final List<ITuyaTransferCallback> callbacks = new CopyOnWriteArrayList<>();
    private final Set<String> subscribed = new CopyOnWriteArraySet<>();
    private boolean connected;

    @Override
    public void startConnect() {
        connected = true;
        s.post(() -> {
            for (ITuyaTransferCallback c : callbacks) {
                c.onConnectSuccess();
            }
        });
    }

    @Override
    public void stopConnect() {
        connected = false;
    }

    @Override
    public void registerTransferDataListener(ITuyaDataCallback<TransferDataBean> callback) {
        dataListeners.add(callback);
    }

    @Override
    public void unRegisterTransferDataListener(ITuyaDataCallback<TransferDataBean> callback) {
        dataListeners.remove(callback);
    }

    @Override
    public void registerTransferCallback(ITuyaTransferCallback callback) {
        callbacks.add(callback);
    }

    @Override
    public void unRegisterTransferCallback(ITuyaTransferCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    public void subscribeDevice(String devId, IResultCallback callback) {
        if (s.device(devId) == null) {
            callback.onError("DEVICE_NOT_EXIST", "No device " + devId);
            return;
        }
        subscribed.add(devId);
        callback.onSuccess();
    }

    @Override
    public void unSubscribeDevice(String devId) {
        subscribed.remove(devId);
    }

    /** The robot sends live data; it reaches the listeners when connected and subscribed to the device. */
    public void push(String devId, byte[] data) {
        if (!connected || !subscribed.contains(devId)) {
            return;
        }
        TransferDataBean b = new TransferDataBean();
        b.devId = devId;
        b.data = data;
        s.post(() -> {
            for (ITuyaDataCallback<TransferDataBean> l : dataListeners) {
                l.onSuccess(b);
            }
        });
    }
}
