/*
 * Holds version-check and configuration state in one lazily created singleton. The two ignored
 * version codes and the Pids config are loaded lazily from AppPrefs and written back to it when
 * set. The other flags and the version bean are kept in memory only.
 */
package app.device.state;

import com.dorsarel.lib.livi.base.entity.keep.DorsarelVersionBean;
import com.dorsarel.lib.livi.base.entity.keep.PidsBean;

import app.prefs.AppPrefs;

/**
 * 设备版本状态存储 - 单例
 * 管理设备版本管理相关状态
 */
public class VersionStore {

    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private static volatile VersionStore instance;

    // 版本控制标志
    private int ignoredDCode = -1;
    /**
     * Like ignoredDCode, -1 means not loaded; the getter then reads AppPrefs and reads again
     * on every call while the stored value is also -1.
     */
    private int ignoredVCode = -1;
    private boolean debugMode;
    private boolean updateRequired;
    private volatile DorsarelVersionBean versionBean;

    // 配置信息
    private PidsBean pids;
    private boolean connected;

    private VersionStore() {
        // 私有化构造函数
    }

    public static VersionStore getInstance() {
        if (instance == null) {
            synchronized (VersionStore.class) {
                if (instance == null) {
                    instance = new VersionStore();
                }
            }
        }
        return instance;
    }

    // ========== Getter / Setter ==========

    public int getIgnoredDCode() {
        // The value -1 means not loaded. If AppPrefs also returns -1, storage is read again on the
        // next call.
        if (ignoredDCode == -1) {
            // 未设置时读取本地缓存的值
            ignoredDCode = AppPrefs.getInstance().getIgnoreDCode();
        }
        return ignoredDCode;
    }

    public void setIgnoredDCode(int ignoredDCode) {
        this.ignoredDCode = ignoredDCode;
        // Written to AppPrefs as well, so the value survives a restart.
        AppPrefs.getInstance().setIgnoreDCode(ignoredDCode);
    }

    public int getIgnoredVCode() {
        if (ignoredVCode == -1) {
            // 未设置时读取本地缓存的值
            ignoredVCode = AppPrefs.getInstance().getIgnoreVCode();
        }
        return ignoredVCode;
    }

    public void setIgnoredVCode(int ignoredVCode) {
        this.ignoredVCode = ignoredVCode;
        AppPrefs.getInstance().setIgnoreVCode(ignoredVCode);
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public boolean isUpdateRequired() {
        return updateRequired;
    }

    public void setUpdateRequired(boolean updateRequired) {
        this.updateRequired = updateRequired;
    }

    /**
     * Both accessors are synchronized even though the field is also volatile, so a get and a set
     * on the same instance never run at once.
     */
    public synchronized DorsarelVersionBean getVersionBean() {
        return versionBean;
    }

    public synchronized void setVersionBean(DorsarelVersionBean versionBean) {
        this.versionBean = versionBean;
    }

    /**
     * 获取Pids配置
     *
     * <p>优先返回内存中的值，为空时从本地存储读取</p>
     *
     * @return Pids配置，可能为null
     */
    public PidsBean getPids() {
        // While AppPrefs also has no value, storage is read again on every call.
        if (pids == null) {
            // 从本地存储读取
            PidsBean localPids = AppPrefs.getInstance().getPids();
            // A null from storage is kept as null, so the next call reads storage again.
            pids = localPids;
        }
        return pids;
    }

    /**
     * 设置Pids配置
     * @param pids Pids配置
     */
    public void setPids(PidsBean pids) {
        this.pids = pids;
        // 持久化到本地存储
        AppPrefs.getInstance().setPids(pids);
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Kept in memory only and never persisted.
     */
    public void setConnected(boolean connected) {
        this.connected = connected;
    }
}
