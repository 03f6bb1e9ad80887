// Stand-in for the Tuya cloud SDK's PushType (the real library is not available here); written from the app's call sites.
package com.tuya.smart.sdk.bean.push;

public enum PushType {
    PUSH_ALARM, PUSH_FAMILY, PUSH_NOTIFY, PUSH_MARKETING
}
