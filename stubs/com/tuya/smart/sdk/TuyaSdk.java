// Stand-in for the Tuya cloud SDK's TuyaSdk entry (the real library is not available here); written from the app's call sites.
package com.tuya.smart.sdk;

import android.app.Application;

import com.tuya.smart.stub.StubState;

public class TuyaSdk {
    /** Loads the stand-in's saved state; the key and secret are not checked. */
    public static void init(Application application, String appKey, String appSecret) {
        StubState.init(application);
    }
}
