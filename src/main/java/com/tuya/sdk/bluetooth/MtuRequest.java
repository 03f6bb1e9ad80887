/*
 * BleTask that asks the client to negotiate an MTU for one device. It makes up to MAX_RETRY
 * attempts and reports DEFAULT_MTU if they all fail. The callback receives at most one value and
 * is cleared after delivery or by cancel.
 */
package com.tuya.sdk.bluetooth;

import com.tuya.sdk.blelib.connect.response.BleMtuResponse;

public class MtuRequest extends BleTask {


    public int mtu;

    public String mac;

    public SuccessCallback<Integer> callback;

    /**
     * Total number of attempts: retry values 0 and 1 call configMtu, and retry 2 falls back.
     */
    public static final int MAX_RETRY = 2;

    /**
     * The default ATT MTU of Bluetooth LE, which a link has before any negotiation.
     */
    public static final int DEFAULT_MTU = 23;

    public MtuRequest(String mac, int mtu, SuccessCallback<Integer> callback) {
        this.mtu = mtu;
        this.mac = mac;
        this.callback = callback;
    }

    @Override
    public void start() {
        configMtu2(0);
    }

    /**
     * Only drops the callback. An attempt already in flight, and its retries, still run, but their
     * results are discarded.
     */
    @Override
    public void cancel() {
        callback = null;
    }

    // Falls back to the default MTU once all attempts have failed
    private void configMtu2(final int retry) {

        // Trace: attempt 0 fails and calls retry 1, which fails and calls retry 2. That fails this
        // check, so the callback gets 23.
        if (retry < MAX_RETRY) {
            BleManagerHolder.getInstance().getClient().configMtu(mac, mtu, new BleMtuResponse() {
                @Override
                public void onResponse(int code, Integer data) {
                    // A code of 0 means success. The negotiated value is passed on unchanged.
                    if (code == 0) {
                        if (callback != null) {
                            callback.onSuccess(data);
                            callback = null;
                        }
                    } else {
                        configMtu2(retry + 1);
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.onSuccess(DEFAULT_MTU);
                callback = null;
            }
        }
    }
}
