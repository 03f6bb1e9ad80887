// Stand-in for the Tuya cloud SDK's TyBleScanResponse (the real library is not available here); written from the app's call sites.
package com.tuya.smart.android.ble.api;

public interface TyBleScanResponse {
    void onResult(ScanDeviceBean bean);
}
