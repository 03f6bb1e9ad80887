// Stand-in for the Tuya cloud SDK's ITuyaOta (the real library is not available here); written from the app's call sites.
package com.tuya.smart.sdk.api;

public interface ITuyaOta {
    void setOtaListener(IOtaListener listener);
    void startOta();
    void getOtaInfo(IGetOtaInfoCallback callback);
    void getAutoUpgradeSwitchState(ITuyaDataCallback<Integer> callback);
    void changeAutoUpgradeSwitchState(int state, IResultCallback callback);
    void onDestroy();
}
