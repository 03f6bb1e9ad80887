// Stand-in for the Tuya cloud SDK's ActivatorModelEnum (the real library is not available here); written from the app's call sites.
package com.tuya.smart.sdk.enums;

public enum ActivatorModelEnum {
    TY_AP, TY_EZ, TY_QR
}
