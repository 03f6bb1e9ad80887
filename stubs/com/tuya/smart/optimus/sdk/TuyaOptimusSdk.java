// Stand-in for the Tuya cloud SDK's TuyaOptimusSdk (the real library is not available here); written from the app's call sites.
package com.tuya.smart.optimus.sdk;

import android.content.Context;

import com.tuya.smart.optimus.sweeper.api.ITuyaSweeperKitSdk;
import com.tuya.smart.stub.StubState;
import com.tuya.smart.stub.StubSweeper;

public class TuyaOptimusSdk {
    private static final StubSweeper sweeper = new StubSweeper();

    public static void init(Context context) {
        StubState.init(context);
    }

    /** Only the sweeper kit is asked for. */
    @SuppressWarnings("unchecked")
    public static <T> T getManager(Class<T> type) {
        return type == ITuyaSweeperKitSdk.class ? (T) sweeper : null;
    }
}
