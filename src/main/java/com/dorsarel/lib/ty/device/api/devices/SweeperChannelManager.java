/*
 * Process-wide singleton that opens and closes the sweeper byte-data channel through the sweeper
 * kit SDK. startChannel registers the listener that receives the channel's bytes, and stopChannel
 * ends the connection. Neither method keeps any state of its own, so the SDK's sweeper instance
 * holds the channel.
 */
package com.dorsarel.lib.ty.device.api.devices;

import com.tuya.smart.android.sweeper.ITuyaSweeperByteDataListener;
import com.tuya.smart.optimus.sdk.TuyaOptimusSdk;
import com.tuya.smart.optimus.sweeper.api.ITuyaSweeperKitSdk;

public class SweeperChannelManager {
    /**
     * volatile is required by the double-checked locking in getInstance, so that another thread
     * cannot see a partly built instance.
     */
    private static volatile SweeperChannelManager instance;

    private SweeperChannelManager() {
    }

    public static SweeperChannelManager getInstance() {
        if (instance == null) {
            synchronized (SweeperChannelManager.class) {
                if (instance == null) {
                    instance = new SweeperChannelManager();
                }
            }
        }
        return instance;
    }

    void stopChannel() {
        TuyaOptimusSdk.getManager(ITuyaSweeperKitSdk.class).getSweeperInstance().stopConnectSweeperByteDataChannel();
    }

    void startChannel(ITuyaSweeperByteDataListener iTuyaReceiveByteDataListener) {
        TuyaOptimusSdk.getManager(ITuyaSweeperKitSdk.class).getSweeperInstance().startConnectSweeperByteDataChannel(iTuyaReceiveByteDataListener);
    }
}
