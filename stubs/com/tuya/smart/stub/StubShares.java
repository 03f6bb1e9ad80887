// Stand-in for the Tuya cloud SDK's device sharing service (TuyaHomeSdk.getDeviceShareInstance()): who a device
// is shared to, kept in StubState. A member id is the number in the user's uid.
package com.tuya.smart.stub;

import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.stub.StubState.Account;
import com.tuya.smart.stub.StubState.Dev;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers sharing calls from StubState instead of a network: each method locks the shared state,
 * checks the device and the signed-in user, edits the device's sharedTo list of uids and saves,
 * then calls the callback on the caller's thread once the lock is released. A member id is the uid
 * after its first character, parsed as a number; disableDevShare rebuilds the uid as "u" plus that
 * id. Leaving a received share fires device-removed for each home the current user owns.
 */
public class StubShares {
    private final StubState s = StubState.get();

    private static SharedUserInfoBean info(Account a, long homeId) {
        SharedUserInfoBean b = new SharedUserInfoBean();
        b.memeberId = Long.parseLong(a.uid.substring(1));
        b.userName = a.username;
        b.remarkName = a.nickName;
        b.iconUrl = StubUser.pictureUrl(a.headPic);
        b.mobile = a.mobile;
        b.homeId = homeId;
        return b;
    }

    public void addShareWithHomeId(long homeId, String countryCode, String account, List<String> devIds, ITuyaResultCallback<SharedUserInfoBean> callback) {
        SharedUserInfoBean result;
        synchronized (s) {
            Account me = s.currentUser();
            Account to = s.data.accounts.get(StubState.accountKey(countryCode, account));
            if (me == null) {
                s.needLogin();
                callback.onError("USER_SESSION_INVALID", "Not signed in");
                return;
            }
            if (to == null) {
                callback.onError("AFTER_USER_REG_INVITE", "Account " + account + " is not registered");
                return;
            }
            for (String devId : devIds) {
                Dev d = s.device(devId);
                if (d == null || d.homeId != homeId || !me.uid.equals(d.ownerUid)) {
                    callback.onError("DEVICE_NOT_EXIST", "No device " + devId + " in home " + homeId);
                    return;
                }
            }
            for (String devId : devIds) {
                Dev d = s.device(devId);
                if (!d.sharedTo.contains(to.uid) && !to.uid.equals(me.uid)) {
                    d.sharedTo.add(to.uid);
                }
            }
            s.save();
            result = info(to, homeId);
        }
        callback.onSuccess(result);
    }

    public void queryDevShareUserList(String devId, ITuyaResultCallback<List<SharedUserInfoBean>> callback) {
        List<SharedUserInfoBean> list = new ArrayList<>();
        synchronized (s) {
            Dev d = s.device(devId);
            if (d == null) {
                callback.onError("DEVICE_NOT_EXIST", "No device " + devId);
                return;
            }
            for (String uid : d.sharedTo) {
                Account a = s.findUid(uid);
                if (a != null) {
                    list.add(info(a, d.homeId));
                }
            }
        }
        callback.onSuccess(list);
    }

    public void queryShareDevFromInfo(String devId, ITuyaResultCallback<SharedUserInfoBean> callback) {
        SharedUserInfoBean b;
        synchronized (s) {
            Dev d = s.device(devId);
            Account owner = d == null ? null : s.findUid(d.ownerUid);
            if (owner == null) {
                callback.onError("DEVICE_NOT_EXIST", "No device " + devId);
                return;
            }
            b = info(owner, d.homeId);
        }
        callback.onSuccess(b);
    }

    public void disableDevShare(String devId, long memberId, IResultCallback callback) {
        synchronized (s) {
            Dev d = s.device(devId);
            if (d == null) {
                callback.onError("DEVICE_NOT_EXIST", "No device " + devId);
                return;
            }
            d.sharedTo.remove("u" + memberId);
            s.save();
        }
        callback.onSuccess();
    }

    public void removeReceivedDevShare(String devId, IResultCallback callback) {
        synchronized (s) {
            Dev d = s.device(devId);
            Account me = s.currentUser();
            if (d == null || me == null || !d.sharedTo.contains(me.uid)) {
                callback.onError("DEVICE_NOT_EXIST", "No device " + devId + " shared to you");
                return;
            }
            d.sharedTo.remove(me.uid);
            s.save();
        }
        callback.onSuccess();
        // The device leaves this user's homes, as a removed device does.
        for (long homeId : s.homeIds()) {
            s.fireDeviceRemoved(homeId, devId);
        }
    }
}
