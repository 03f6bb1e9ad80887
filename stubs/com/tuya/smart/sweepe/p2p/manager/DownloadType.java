// Stand-in for the Tuya cloud SDK's DownloadType (the real library is not available here); written from the app's call sites.
package com.tuya.smart.sweepe.p2p.manager;

public enum DownloadType {
    P2PDownloadTypeStill
}
