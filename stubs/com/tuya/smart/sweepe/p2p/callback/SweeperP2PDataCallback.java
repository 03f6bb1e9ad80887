// Stand-in for the Tuya cloud SDK's SweeperP2PDataCallback (the real library is not available here); written from the app's call sites.
package com.tuya.smart.sweepe.p2p.callback;

import com.tuya.smart.sweepe.p2p.bean.SweeperP2PBean;

public interface SweeperP2PDataCallback {
    void receiveData(int type, SweeperP2PBean bean);
    void onFailure(int errorCode);
}
