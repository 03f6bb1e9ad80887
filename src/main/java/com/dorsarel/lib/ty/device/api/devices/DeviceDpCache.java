/*
 * Keeps the last value of dp "28" per device id, recorded only while DeviceStore reports paused,
 * so that a reconnect refresh can compare it with the stored device list. The singleton uses
 * double-checked locking on a volatile field. dpValues is created on the first cached value and
 * set back to null by each hasDpChanges call that finds it non-null.
 */
package com.dorsarel.lib.ty.device.api.devices;

import app.bean.HomeDetail;
import app.bean.device.DeviceInfo;
import app.bitmap2.JsonUtils;
import app.device.state.DeviceStore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceDpCache {
    private static volatile DeviceDpCache instance;
    /**
     * Null means nothing has been cached since the last comparison. A later value for the same
     * device id overwrites the earlier one.
     */
    private Map<String, Object> dpValues;

    private DeviceDpCache() {
    }

    public static DeviceDpCache getInstance() {
        if (instance == null) {
            synchronized (DeviceDpCache.class) {
                if (instance == null) {
                    instance = new DeviceDpCache();
                }
            }
        }
        return instance;
    }

    public void cacheDpJson(String deviceId, String json) {
        // Updates are ignored unless the store is paused. JSON that fails to parse is printed and
        // dropped.
        if (!DeviceStore.getInstance().isPaused()) {
            return;
        }
        try {
            cacheDp(deviceId, JsonUtils.fromJson(json, Map.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cacheDp(String deviceId, Map<String, Object> dpValue) {
        if (!DeviceStore.getInstance().isPaused()) {
            return;
        }
        // Maps without a "28" entry leave the cache unchanged and do not create it.
        Object mode = dpValue.get("28");
        if (mode != null) {
            if (dpValues == null) {
                dpValues = new HashMap<>();
            }
            dpValues.put(deviceId, mode);
        }
    }

    /**
     * Returns true if nothing is cached or a cached "28" value differs from the device list.
     * The cache is cleared afterwards.
     */
    public boolean hasDpChanges(HomeDetail home) {
        if (dpValues == null) {
            return true;
        }
        List<DeviceInfo> list = DeviceStore.getInstance().loadDeviceList();
        boolean changed = false;
        // Only devices with a cached value are compared. Example: cached A→1 and a stored A whose
        // "28" is 2 gives true.
        for (DeviceInfo deviceInfo : list) {
            Object mode = dpValues.get(deviceInfo.getDevId());
            if (mode != null) {
                if (!mode.equals(deviceInfo.getDps().get("28"))) {
                    changed = true;
                    break;
                }
            }
        }
        // Cleared on both results, so the next comparison sees only values cached after this call.
        dpValues = null;
        return changed;
    }
}
