// Stand-in for the Tuya cloud SDK's pairing services: activator tokens, the AP (hotspot) activator, the
// Bluetooth + Wi-Fi multi-mode activator and the BLE scan. Which robots are within reach is read from a data file
// (system property "stub.robots", default stubs/robots-in-reach.json): [{"name","hotspot","productId","address","uuid"}].
package com.tuya.smart.stub;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.tuya.smart.android.ble.api.LeScanSetting;
import com.tuya.smart.android.ble.api.ScanDeviceBean;
import com.tuya.smart.android.ble.api.TyBleScanResponse;
import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.sdk.api.IMultiModeActivatorListener;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.MultiModeActivatorBean;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StubPairing {
    /** One robot within reach of the phone, as the data file lists it. */
    public static class Robot {
        public String name, hotspot, productId, address, uuid;
    }

    private final StubState s = StubState.get();
    private final List<Runnable> scans = new ArrayList<>();
    private final Map<String, Runnable> multiMode = new HashMap<>();

    /** The robots within reach, read anew at each call so a run or test can change the file. */
    public static List<Robot> robotsInReach() {
        File f = new File(System.getProperty("stub.robots", "stubs/robots-in-reach.json"));
        if (!f.isFile()) {
            return new ArrayList<>();
        }
        try (Reader r = new FileReader(f)) {
            List<Robot> l = StubState.get().gson.fromJson(r, new TypeToken<List<Robot>>() {}.getType());
            return l == null ? new ArrayList<>() : l;
        } catch (Exception e) {
            Log.w(StubState.TAG, "cannot read " + f + ": " + e);
            return new ArrayList<>();
        }
    }

    public void getActivatorToken(long homeId, ITuyaActivatorGetToken callback) {
        String token;
        synchronized (s) {
            StubState.Account a = s.currentUser();
            if (a == null) {
                s.needLogin();
                callback.onFailure("USER_SESSION_INVALID", "Not signed in");
                return;
            }
            StubState.Home h = s.data.homes.get(homeId);
            if (h == null || !a.uid.equals(h.ownerUid)) {
                callback.onFailure("HOME_NOT_EXIST", "No home " + homeId);
                return;
            }
            token = "tk" + Long.toHexString(s.random.nextLong() & Long.MAX_VALUE);
            s.data.tokens.put(token, homeId);
            s.save();
        }
        callback.onSuccess(token);
    }

    private Long homeOf(String token) {
        synchronized (s) {
            return token == null ? null : s.data.tokens.get(token);
        }
    }

    /** The robot joins the token's home: stored with empty dps, onDeviceAdded fires. */
    private DeviceBean bind(long homeId, Robot r) {
        StubState.Dev d = s.putDevice(homeId, r.uuid, r.name, r.productId, r.uuid, r.address);
        synchronized (s) {
            return s.toBean(d, d.ownerUid);
        }
    }

    // ---- AP (hotspot) pairing ----

    public ITuyaActivator newActivator(ActivatorBuilder builder) {
        return new ApActivator(builder);
    }

    private class ApActivator implements ITuyaActivator {
        final ActivatorBuilder b;
        Runnable pending, timeout;

        ApActivator(ActivatorBuilder b) {
            this.b = b;
        }

        /** The robot the phone is joined to: the one whose hotspot is the current Wi-Fi. */
        private Robot robotOnHotspot() {
            if (b.context == null) {
                return null;
            }
            WifiManager wm = (WifiManager) b.context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            String ssid = info == null || info.getSSID() == null ? "" : info.getSSID().replace("\"", "");
            for (Robot r : robotsInReach()) {
                if (ssid.equals(r.hotspot)) {
                    return r;
                }
            }
            return null;
        }

        @Override
        public void start() {
            stop();
            Long homeId = homeOf(b.token);
            if (homeId == null) {
                s.post(pending = () -> b.listener.onError("TOKEN_INVALID", "Unknown token"));
                return;
            }
            Robot r = robotOnHotspot();
            Log.i(StubState.TAG, "AP pairing with token " + b.token + ", robot on hotspot: " + (r == null ? "none" : r.hotspot));
            timeout = () -> {
                stop();
                b.listener.onError("1006", "Timed out: no robot answered");
            };
            s.postDelayed(timeout, b.timeOut * 1000);
            if (r == null) {
                return;
            }
            s.post(pending = () -> {
                b.listener.onStep("device_find", r.uuid);
                DeviceBean bean = bind(homeId, r);
                b.listener.onStep("device_bind_success", bean);
                stop();
                b.listener.onActiveSuccess(bean);
            });
        }

        @Override
        public void stop() {
            if (pending != null) {
                s.cancel(pending);
            }
            if (timeout != null) {
                s.cancel(timeout);
            }
            pending = timeout = null;
        }

        @Override
        public void onDestroy() {
            stop();
        }
    }

    // ---- Bluetooth + Wi-Fi pairing ----

    /** startActivator, stopActivator. */
    public StubPairing newMultiModeActivator() {
        return this;
    }

    public void startActivator(MultiModeActivatorBean bean, IMultiModeActivatorListener listener) {
        Long homeId = homeOf(bean.token);
        if (homeId == null) {
            s.post(() -> listener.onFailure(1004, "Unknown token", null));
            return;
        }
        Robot found = null;
        for (Robot r : robotsInReach()) {
            if (r.address != null && (r.address.equalsIgnoreCase(bean.address) || r.address.equalsIgnoreCase(bean.mac))
                    || r.uuid != null && r.uuid.equals(bean.uuid)) {
                found = r;
            }
        }
        Robot r = found;
        String key = bean.uuid != null ? bean.uuid : bean.token;
        Runnable run = () -> {
            synchronized (multiMode) {
                multiMode.remove(key);
            }
            if (r == null) {
                listener.onFailure(1006, "Timed out: no robot answered", null);
            } else {
                listener.onSuccess(bind(homeId, r));
            }
        };
        synchronized (multiMode) {
            multiMode.put(key, run);
        }
        if (r == null) {
            s.postDelayed(run, bean.timeout);
        } else {
            s.post(run);
        }
    }

    /** Cancels the pairing started for this id (the robot's uuid, or the token). */
    public void stopActivator(String id) {
        Runnable run;
        synchronized (multiMode) {
            run = multiMode.remove(id);
        }
        if (run != null) {
            s.cancel(run);
        }
    }

    // ---- BLE scan ----

    /** Reports each robot within reach that has a BLE address, once. */
    public void startLeScan(LeScanSetting setting, TyBleScanResponse response) {
        // setting is ignored, so its scan timeout and scan types have no effect. The SDK's scan
        // honours them.
        stopLeScan();
        for (Robot r : robotsInReach()) {
            if (r.address == null) {
                continue;
            }
            ScanDeviceBean b = new ScanDeviceBean();
            b.id = r.uuid;
            b.uuid = r.uuid;
            b.name = r.name;
            b.productId = r.productId;
            b.address = r.address;
            b.mac = r.address;
            Runnable run = () -> response.onResult(b);
            synchronized (scans) {
                scans.add(run);
            }
            s.post(run);
        }
    }

    public void stopLeScan() {
        synchronized (scans) {
            for (Runnable run : scans) {
                s.cancel(run);
            }
            scans.clear();
        }
    }
}
