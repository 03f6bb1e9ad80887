// Stand-in for the Tuya cloud SDK's ITuyaDevice (the real library is not available here); written from the app's call sites.
package com.tuya.smart.sdk.api;

public interface ITuyaDevice {
    void publishDps(String dps, IResultCallback callback);
    void renameDevice(String name, IResultCallback callback);
    void removeDevice(IResultCallback callback);
    void registerDevListener(IDevListener listener);
    void unRegisterDevListener();
    void onDestroy();
}
