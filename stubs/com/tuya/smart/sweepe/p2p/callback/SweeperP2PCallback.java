// Stand-in for the Tuya cloud SDK's SweeperP2PCallback (the real library is not available here); written from the app's call sites.
package com.tuya.smart.sweepe.p2p.callback;

public interface SweeperP2PCallback {
    void onSuccess();
    void onFailure(int errorCode);
}
