// Stand-in for the Tuya cloud SDK's ITuyaHome: one home's detail (own devices and devices shared to this user)
// and its listeners, from StubState.
package com.tuya.smart.stub;

import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.api.ITuyaHomeDeviceStatusListener;
import com.tuya.smart.home.sdk.api.ITuyaHomeStatusListener;
import com.tuya.smart.home.sdk.api.IWarningMsgListener;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.stub.StubState.Account;
import com.tuya.smart.stub.StubState.Dev;
import com.tuya.smart.stub.StubState.Home;

import java.util.ArrayList;
import java.util.List;

public class StubHome implements ITuyaHome {
    private final StubState s = StubState.get();
    private final long homeId;
    private final List<ITuyaHomeStatusListener> statusListeners = new ArrayList<>();
    private final List<ITuyaHomeDeviceStatusListener> deviceListeners = new ArrayList<>();

    public StubHome(long homeId) {
        this.homeId = homeId;
    }

    static HomeBean toBean(StubState s, Home h, String uid) {
        HomeBean b = new HomeBean();
        b.homeId = h.homeId;
        b.name = h.name;
        b.lon = h.lon;
        b.lat = h.lat;
        b.geoName = h.geoName;
        b.admin = uid.equals(h.ownerUid);
        b.rooms = new ArrayList<>();
        b.groupList = new ArrayList<>();
        b.meshList = new ArrayList<>();
        b.sigMeshList = new ArrayList<>();
        b.sharedGroupList = new ArrayList<>();
        b.deviceList = new ArrayList<>();
        b.sharedDeviceList = new ArrayList<>();
        for (Dev d : s.data.devices.values()) {
            if (d.homeId == h.homeId) {
                b.deviceList.add(s.toBean(d, uid));
            } else if (d.sharedTo.contains(uid)) {
                b.sharedDeviceList.add(s.toBean(d, uid));
            }
        }
        return b;
    }

    @Override
    public void getHomeDetail(ITuyaHomeResultCallback callback) {
        if (!s.reachable) {
            callback.onError("NETWORK_ERROR", "Network unavailable");
            return;
        }
        HomeBean bean;
        synchronized (s) {
            Account a = s.currentUser();
            Home h = s.data.homes.get(homeId);
            if (a == null) {
                s.needLogin();
                callback.onError("USER_SESSION_INVALID", "Not signed in");
                return;
            }
            if (h == null || !a.uid.equals(h.ownerUid)) {
                callback.onError("HOME_NOT_EXIST", "No home " + homeId);
                return;
            }
            bean = toBean(s, h, a.uid);
        }
        callback.onSuccess(bean);
    }

    /** The stand-in's cache is the cloud itself. */
    @Override
    public void getHomeLocalCache(ITuyaHomeResultCallback callback) {
        // Unlike the SDK's cache read, which answers from data already on the phone, this goes
        // through getHomeDetail, so it fails with NETWORK_ERROR when the stub is set unreachable
        // and USER_SESSION_INVALID when nobody is signed in.
        getHomeDetail(callback);
    }

    @Override
    public void updateHome(String name, double lon, double lat, String geoName, IResultCallback callback) {
        synchronized (s) {
            Home h = s.data.homes.get(homeId);
            if (h == null) {
                callback.onError("HOME_NOT_EXIST", "No home " + homeId);
                return;
            }
            h.name = name;
            h.lon = lon;
            h.lat = lat;
            h.geoName = geoName;
            s.save();
        }
        callback.onSuccess();
    }

    @Override
    public void registerHomeStatusListener(ITuyaHomeStatusListener listener) {
        synchronized (s) {
            statusListeners.add(listener);
            StubState.addTo(s.homeStatusListeners, homeId, listener);
        }
    }

    @Override
    public void unRegisterHomeStatusListener(ITuyaHomeStatusListener listener) {
        synchronized (s) {
            statusListeners.remove(listener);
            List<ITuyaHomeStatusListener> l = s.homeStatusListeners.get(homeId);
            if (l != null) {
                l.remove(listener);
            }
        }
    }

    @Override
    public void registerHomeDeviceStatusListener(ITuyaHomeDeviceStatusListener listener) {
        synchronized (s) {
            deviceListeners.add(listener);
            StubState.addTo(s.homeDeviceListeners, homeId, listener);
        }
    }

    @Override
    public void unRegisterHomeDeviceStatusListener(ITuyaHomeDeviceStatusListener listener) {
        synchronized (s) {
            deviceListeners.remove(listener);
            List<ITuyaHomeDeviceStatusListener> l = s.homeDeviceListeners.get(homeId);
            if (l != null) {
                l.remove(listener);
            }
        }
    }

    /** The stand-in sends no product warnings. */
    @Override
    public void registerProductWarnListener(IWarningMsgListener listener) {
    }

    @Override
    public void unRegisterProductWarnListener(IWarningMsgListener listener) {
    }

    /** Drops the listeners this handle registered. */
    @Override
    public void onDestroy() {
        for (ITuyaHomeStatusListener l : new ArrayList<>(statusListeners)) {
            unRegisterHomeStatusListener(l);
        }
        for (ITuyaHomeDeviceStatusListener l : new ArrayList<>(deviceListeners)) {
            unRegisterHomeDeviceStatusListener(l);
        }
    }
}
