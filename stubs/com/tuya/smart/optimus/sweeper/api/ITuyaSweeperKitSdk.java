// Stand-in for the Tuya cloud SDK's ITuyaSweeperKitSdk (the real library is not available here); written from the app's call sites.
package com.tuya.smart.optimus.sweeper.api;

import com.tuya.smart.stub.StubSweeper;

public interface ITuyaSweeperKitSdk {
    StubSweeper getSweeperInstance();
    ITuyaSweeperP2P getSweeperP2PInstance(String devId);
    StubSweeper.FileDownload newFileDownloadInstance(String devId);
}
