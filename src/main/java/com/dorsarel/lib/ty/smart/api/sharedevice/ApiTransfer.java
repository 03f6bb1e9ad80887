/*
 * Converts share-user beans returned by the home SDK into the app's DevShareInfo objects, either
 * one at a time or as a whole list. The share-device run factory's success callbacks fetch the
 * single lazily created instance and pass the SDK results through here before handing them to the
 * caller.
 */
package com.dorsarel.lib.ty.smart.api.sharedevice;

import app.bean.DevShareInfo;

import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;

import java.util.ArrayList;
import java.util.List;

class ApiTransfer {
    private static volatile ApiTransfer instance;

    private ApiTransfer() {
    }

    /**
     * Double-checked locking on the volatile field means that concurrent first calls create only
     * one instance.
     */
    static ApiTransfer getInstance() {
        if (instance == null) {
            synchronized (ApiTransfer.class) {
                if (instance == null) {
                    instance = new ApiTransfer();
                }
            }
        }
        return instance;
    }

    /**
     * Copies six fields one to one into a new object, so the bean must be non-null or the first
     * getter throws.
     */
    public DevShareInfo sharedUserInfoTr(SharedUserInfoBean data) {
        DevShareInfo result = new DevShareInfo();
        result.setMemberId(data.getMemeberId());
        result.setRemarkName(data.getRemarkName());
        result.setUserName(data.getUserName());
        result.setIconUrl(data.getIconUrl());
        result.setMobile(data.getMobile());
        result.setHomeId(data.getHomeId());
        return result;
    }

    public List<DevShareInfo> sharedUserInfoTr(List<SharedUserInfoBean> data) {
        // A null input gives an empty list rather than null, and the capacity is sized to the
        // input so that adding items never grows the list.
        List<DevShareInfo> list = new ArrayList<>(data != null ? data.size() : 0);
        if (data != null) {
            for (SharedUserInfoBean sharedUserInfoBean : data) {
                DevShareInfo devShareInfo = sharedUserInfoTr(sharedUserInfoBean);
                list.add(devShareInfo);
            }
        }
        return list;
    }
}
