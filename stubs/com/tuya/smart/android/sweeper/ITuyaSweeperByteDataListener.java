// Stand-in for the Tuya cloud SDK's ITuyaSweeperByteDataListener (the real library is not available here); written from the app's call sites.
package com.tuya.smart.android.sweeper;

import com.tuya.smart.android.sweeper.bean.SweeperByteData;

public interface ITuyaSweeperByteDataListener {
    void onSweeperByteData(SweeperByteData data);
    void onFailure(int code, String msg);
}
