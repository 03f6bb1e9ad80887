/*
 * Routes BLE notifications and queued requests by device MAC. registerNotify stores one
 * INotifyDelegate per MAC and subscribes through the client, and each notification is looked up by
 * MAC and passed to that delegate. submitRequest puts XRequests on a TransferThread bound to the
 * request's MAC. It reuses a live bound thread, or else takes an idle thread from another MAC, or
 * else starts a new one. The manager is a lazily created singleton.
 */
package com.tuya.sdk.bluetooth;

import com.tuya.sdk.blelib.connect.response.BleNotifyResponse;
import com.tuya.smart.android.ble.connect.api.INotifyDelegate;
import com.tuya.smart.android.ble.connect.request.XRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class TransferNotifyManager {

    public static final String TAG = "TransferService";

    /**
     * MAC to worker thread. Through findIdleThread a thread can move from one MAC's entry to
     * another's.
     */
    public volatile Map<String, TransferThread> threads = new ConcurrentHashMap<>();

    /**
     * One delegate per MAC. A later registerNotify for the same MAC replaces the earlier one.
     */
    public volatile Map<String, INotifyDelegate> notifyDelegates = new ConcurrentHashMap<>();

    /**
     * volatile so that double-checked locking in getInstance hands out a fully constructed
     * instance.
     */
    public static volatile TransferNotifyManager instance;

    /**
     * synchronized so that two slow-path lookups run one at a time, which keeps them from both
     * binding or starting a thread for the same MAC.
     */
    private synchronized TransferThread getThreadForMac(String mac) {
        TransferThread thread = threads.get(mac);
        if (thread != null && thread.isAlive()) {
            //复用设备对应的线程
            return thread;
        } else {
            //尝试复用空闲线程
            TransferThread idleThread = findIdleThread();
            if (idleThread != null) {
                threads.put(mac, idleThread);
                return idleThread;
            }

            //没有找到空闲的线程，新建一个
            threads.remove(mac);
            TransferThread newThread = new TransferThread();
            // Started before it is put into the map, so the thread is already running when the
            // first request is enqueued.
            newThread.start();
            threads.put(mac, newThread);
            return newThread;
        }
    }

    // Detaches an idle thread from the device it was bound to
    private TransferThread findIdleThread() {
        // Unbinds an idle thread from its old MAC. That device's next submitRequest then gets a
        // thread again through getThreadForMac.
        for (String tmpMac : threads.keySet()) {
            TransferThread thread = threads.get(tmpMac);
            if (thread != null && thread.isAlive() && thread.isIdle()) {
                // Returning right after the removal ends the keySet iteration.
                threads.remove(tmpMac);
                return thread;
            }
        }

        return null;
    }

    public static TransferNotifyManager getInstance() {
        if (instance == null) {
            synchronized (TransferNotifyManager.class) {
                if (instance == null) {
                    instance = new TransferNotifyManager();
                }
            }
        }
        return instance;
    }

    /**
     * Logs the frame in hex. If no delegate is registered for the MAC, it logs an error and drops
     * the frame.
     */
    private void dispatchNotify(String mac, UUID service, UUID character, byte[] value) {
        BleLogger.info(TAG, "onNotifyParse: " + HexUtils.toHexString(value));
        INotifyDelegate delegate = notifyDelegates.get(mac);
        if (delegate == null) {
            BleLogger.error(TAG, "onNotifyParse: protocol is null" + ", mac = " + mac);
            return;
        }
        delegate.onFrameReceived(service, character, value);
    }

    /**
     * Stores the delegate before subscribing, so frames that arrive right after the subscription
     * find it. The callback is called without a null check, so it must be supplied.
     */
    public void registerNotify(INotifyDelegate delegate, final String mac, UUID serviceUUID, UUID characterUUID, final ResponseCallback callback) {
        notifyDelegates.put(mac, delegate);
        BleManagerHolder.getInstance().getClient().notify(mac, serviceUUID, characterUUID, new BleNotifyResponse() {
            @Override
            public void onNotify(String mac, UUID service, UUID character, byte[] value) {
                dispatchNotify(mac, service, character, value);
            }

            @Override
            public void onResponse(int code) {
                callback.onResponse(code);
            }
        });
    }

    /**
     * Fast path without locking when the MAC already has a live thread. Otherwise it falls through
     * to the synchronized getThreadForMac.
     */
    public void submitRequest(XRequest request) {
        TransferThread thread = threads.get(request.getMac());
        if (thread != null && thread.isAlive()) {
            thread.enqueue(request);
            return;
        }
        getThreadForMac(request.getMac()).enqueue(request);
    }
}
