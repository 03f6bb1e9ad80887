// Stand-in for the Tuya cloud SDK's ITuyaActivator (the real library is not available here); written from the app's call sites.
package com.tuya.smart.sdk.api;

public interface ITuyaActivator {
    void start();
    void stop();
    void onDestroy();
}
