/*
 * Process-wide cache holding two RobotInfo entries per device id, a primary and an alternate, with
 * every access synchronized on the single instance. DpTransferImpl clears it entirely or per
 * device; put overwrites, and get returns null for unknown ids.
 */
package com.dorsarel.lib.ty.device.api.dptransfer;

import app.bean.RobotInfo;

import java.util.HashMap;
import java.util.Map;

public class RobotInfoCache {
    /**
     * Primary entries; read and written only inside this instance's synchronized methods.
     */
    private volatile Map<String, RobotInfo> infos = new HashMap<>();
    private volatile Map<String, RobotInfo> altInfos = new HashMap<>();

    private RobotInfoCache() {
    }

    private static volatile RobotInfoCache instance;

    public static RobotInfoCache getInstance() {
        // Double-checked locking: the volatile field makes the unlocked first check see a fully
        // built cache.
        if (instance == null) {
            synchronized (RobotInfoCache.class) {
                if (instance == null) {
                    instance = new RobotInfoCache();
                }
            }
        }
        return instance;
    }

    public synchronized RobotInfo getInfo(String deviceId) {
        return infos.get(deviceId);
    }

    public synchronized void clearAll() {
        infos.clear();
        altInfos.clear();
    }

    public synchronized void putInfo(String deviceId, RobotInfo robotInfo) {
        infos.put(deviceId, robotInfo);
    }

    public synchronized RobotInfo getAltInfo(String deviceId) {
        return altInfos.get(deviceId);
    }

    public synchronized void putAltInfo(String deviceId, RobotInfo robotInfo) {
        altInfos.put(deviceId, robotInfo);
    }

    /**
     * Removes the id from both maps, so a later getAltInfo also returns null.
     */
    public synchronized void removeInfo(String deviceId) {
        infos.remove(deviceId);
        altInfos.remove(deviceId);
    }
}
