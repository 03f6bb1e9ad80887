// Stand-in for the Tuya cloud SDK's ITuyaSweeperP2P (the real library is not available here); written from the app's call sites.
package com.tuya.smart.optimus.sweeper.api;

import com.tuya.smart.sweepe.p2p.callback.SweeperP2PCallback;
import com.tuya.smart.sweepe.p2p.callback.SweeperP2PDataCallback;
import com.tuya.smart.sweepe.p2p.manager.DownloadType;

public interface ITuyaSweeperP2P {
    void connectDeviceByP2P(SweeperP2PCallback callback);
    void startObserverSweeperDataByP2P(DownloadType type, SweeperP2PCallback callback, SweeperP2PDataCallback dataCallback);
    void onDestroyP2P();
}
