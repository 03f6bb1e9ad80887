// Stand-in for the Tuya cloud SDK's TimerDeviceTypeEnum (the real library is not available here); written from the app's call sites.
package com.tuya.smart.android.device.enums;

public enum TimerDeviceTypeEnum {
    DEVICE
}
