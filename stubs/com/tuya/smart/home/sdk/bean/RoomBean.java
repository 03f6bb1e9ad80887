// Stand-in for the Tuya cloud SDK's RoomBean (the real library is not available here); written from the app's call sites.
package com.tuya.smart.home.sdk.bean;

public class RoomBean {
}
