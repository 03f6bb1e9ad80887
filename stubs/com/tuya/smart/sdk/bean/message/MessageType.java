// Stand-in for the Tuya cloud SDK's MessageType (the real library is not available here); written from the app's call sites.
package com.tuya.smart.sdk.bean.message;

public enum MessageType {
    MSG_REPORT, MSG_FAMILY, MSG_NOTIFY
}
