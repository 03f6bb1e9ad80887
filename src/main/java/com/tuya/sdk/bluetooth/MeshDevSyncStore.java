/*
 * Process-wide singleton that holds mesh-device state in four HashMaps. Connect callbacks and
 * sig-mesh beans are keyed by a key the caller chooses. Status flags and data-point (dps) maps are
 * keyed by gid followed directly by nodeId. updateDps merges a JSON string into the dps map of the
 * device found in the device-list cache and keeps that map for getDps.
 */
package com.tuya.sdk.bluetooth;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.tuya.sdk.core.PluginManager;
import com.tuya.sdk.sigmesh.bean.TuyaSigMeshBean;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class MeshDevSyncStore {

    /**
     * Reached through putCallback, getCallback and removeCallback. A second put with the same key
     * replaces the earlier callback.
     */
    public HashMap<String, ConnectCallback> callbacks = new HashMap<>(15);

    /**
     * Created eagerly when the class loads. getInstance returns this object.
     */
    public static final MeshDevSyncStore INSTANCE = new MeshDevSyncStore();

    public HashMap<String, TuyaSigMeshBean> sigMeshBeans = new HashMap<>(15);

    // Keyed by gid + nodeId
    public HashMap<String, Boolean> statusFlags = new HashMap<>(15);

    // Keyed by gid + nodeId
    public HashMap<String, Map<String, Object>> dpsCache = new HashMap<>(15);

    public static MeshDevSyncStore getInstance() {
        return INSTANCE;
    }

    /**
     * Returns null until updateDps has stored a map for this gid and nodeId.
     */
    public Map<String, Object> getDps(String gid, String nodeId) {
        return dpsCache.get(gid + nodeId);
    }

    public void clearStatusFlags() {
        statusFlags.clear();
    }

    /**
     * Collects the matching keys first and removes them afterwards, because removing from the
     * HashMap while iterating its entry set would throw ConcurrentModificationException. An empty
     * gid matches every key and clears all flags.
     */
    public void removeStatusFlagsWithPrefix(String gid) {
        List<String> arrayList = new ArrayList();
        Iterator it = statusFlags.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry m = (Map.Entry) it.next();
            if (((String) m.getKey()).startsWith(gid)) {
                arrayList.add((String) m.getKey());
            }
        }
        for (String key : arrayList) {
            statusFlags.remove(key);
        }
    }

    public void putCallback(String key, ConnectCallback callback) {
        callbacks.put(key, callback);
    }

    public void putSigMeshBean(String key, TuyaSigMeshBean sigMeshBean) {
        sigMeshBeans.put(key, sigMeshBean);
    }

    /**
     * Does nothing if the cached device or its dps map is missing. Otherwise it parses the JSON
     * into a map, copies each entry into the device's own dps map, overwriting equal keys, and
     * caches that same map object. Example: the device has {"1":true} and dps is
     * {"1":false,"2":5}, so the device and the cache both end up with {"1":false,"2":5}.
     */
    public void updateDps(String gid, String nodeId, String dps) {
        Map mutableMap;
        DeviceBean dev = PluginManager.service(ITuyaDevicePlugin.class).getDevListCacheManager().getDev(gid, nodeId);
        if (dev != null && (mutableMap = dev.getDps()) != null) {
            for (Map.Entry<String, Object> entry : JSON.parseObject(dps,
                            new TypeReference<HashMap<String, Object>>() { }).entrySet()) {
                mutableMap.put(entry.getKey(), entry.getValue());
            }
            dpsCache.put(gid + nodeId, mutableMap);
        }
    }

    public TuyaSigMeshBean getSigMeshBean(String key) {
        return sigMeshBeans.get(key);
    }

    public void removeStatusFlag(String gid, String nodeId) {
        statusFlags.remove(gid + nodeId);
    }

    public ConnectCallback getCallback(String key) {
        return callbacks.get(key);
    }

    /**
     * A missing entry reads as false, so for this getter a pair that was never set looks the same
     * as one set off.
     */
    public boolean getStatusFlag(String gid, String nodeId) {
        Boolean bool = statusFlags.get(gid + nodeId);
        return bool == null ? false : bool;
    }

    public void removeSigMeshBean(String key) {
        sigMeshBeans.remove(key);
    }

    public void setStatusOn(String gid, String nodeId) {
        statusFlags.put(gid + nodeId, true);
    }

    public void removeCallback(String key) {
        callbacks.remove(key);
    }

    /**
     * Stores an explicit false instead of removing the entry. removeStatusFlag deletes the entry.
     */
    public void setStatusOff(String gid, String nodeId) {
        statusFlags.put(gid + nodeId, false);
    }
}
