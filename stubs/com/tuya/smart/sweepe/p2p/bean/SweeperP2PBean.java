// Stand-in for the Tuya cloud SDK's SweeperP2PBean (the real library is not available here); written from the app's call sites.
package com.tuya.smart.sweepe.p2p.bean;

public class SweeperP2PBean {
    public Object data;

    public Object getData() {
        return data;
    }
}
