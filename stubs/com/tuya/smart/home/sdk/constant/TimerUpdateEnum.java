// Stand-in for the Tuya cloud SDK's TimerUpdateEnum (the real library is not available here); written from the app's call sites.
package com.tuya.smart.home.sdk.constant;

public enum TimerUpdateEnum {
    CLOSE, OPEN, DELETE
}
