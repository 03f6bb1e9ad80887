// Stand-in for the Tuya cloud SDK's Domain (the real library is not available here); written from the app's call sites.
package com.tuya.smart.android.user.bean;

public class Domain {
    public String regionCode;

    public String getRegionCode() {
        return regionCode;
    }
}
