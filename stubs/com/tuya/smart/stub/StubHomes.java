// Stand-in for the Tuya cloud SDK's home manager (ITuyaHomeManager) and its device data cache
// (TuyaHomeSdk.getDataInstance()): homes and devices as StubState holds them.
package com.tuya.smart.stub;

import com.tuya.smart.home.sdk.api.ITuyaHomeChangeListener;
import com.tuya.smart.home.sdk.api.ITuyaHomeManager;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.stub.StubState.Account;
import com.tuya.smart.stub.StubState.Home;

import java.util.ArrayList;
import java.util.List;

public class StubHomes implements ITuyaHomeManager {
    private final StubState s = StubState.get();
    private final List<ITuyaHomeChangeListener> changeListeners = new ArrayList<>();

    @Override
    public void queryHomeList(ITuyaGetHomeListCallback callback) {
        if (!s.reachable) {
            callback.onError("NETWORK_ERROR", "Network unavailable");
            return;
        }
        List<HomeBean> list = new ArrayList<>();
        synchronized (s) {
            Account a = s.currentUser();
            if (a == null) {
                s.needLogin();
                callback.onError("USER_SESSION_INVALID", "Not signed in");
                return;
            }
            for (Home h : s.data.homes.values()) {
                if (a.uid.equals(h.ownerUid)) {
                    list.add(StubHome.toBean(s, h, a.uid));
                }
            }
        }
        callback.onSuccess(list);
    }

    @Override
    public void createHome(String name, double lon, double lat, String geoName, List<String> rooms, ITuyaHomeResultCallback callback) {
        HomeBean bean;
        synchronized (s) {
            Account a = s.currentUser();
            if (a == null) {
                s.needLogin();
                callback.onError("USER_SESSION_INVALID", "Not signed in");
                return;
            }
            // The rooms argument is ignored, so the new home has no rooms, whereas the SDK creates
            // the listed rooms in the new home.
            Home h = new Home();
            h.homeId = Long.parseLong(s.newId());
            h.name = name;
            h.lon = lon;
            h.lat = lat;
            h.geoName = geoName;
            h.ownerUid = a.uid;
            s.data.homes.put(h.homeId, h);
            s.save();
            bean = StubHome.toBean(s, h, a.uid);
        }
        callback.onSuccess(bean);
    }

    @Override
    public void registerTuyaHomeChangeListener(ITuyaHomeChangeListener listener) {
        // The listener is only stored: nothing in this class calls it, so createHome sends no
        // onHomeAdded, unlike the SDK, which notifies its home change listeners.
        changeListeners.add(listener);
    }

    @Override
    public void unRegisterTuyaHomeChangeListener(ITuyaHomeChangeListener listener) {
        changeListeners.remove(listener);
    }

    /** The device as stored now, or null when there is none. */
    public DeviceBean getDeviceBean(String devId) {
        synchronized (s) {
            StubState.Dev d = s.device(devId);
            Account a = s.currentUser();
            return d == null ? null : s.toBean(d, a == null ? null : a.uid);
        }
    }
}
