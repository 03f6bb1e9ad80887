// Stand-in for the Tuya cloud SDK's ScanType (the real library is not available here); written from the app's call sites.
package com.tuya.smart.android.ble.api;

public enum ScanType {
    SINGLE
}
