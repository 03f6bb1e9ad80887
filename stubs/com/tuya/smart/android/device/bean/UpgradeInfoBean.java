// Stand-in for the Tuya cloud SDK's UpgradeInfoBean (the real library is not available here); written from the app's call sites.
package com.tuya.smart.android.device.bean;

/**
 * Holds firmware upgrade details as public fields that getters return unchanged; nothing here
 * fills, parses or checks them, so an unset version or description is null.
 */
public class UpgradeInfoBean {
    public int upgradeStatus;
    public int timeout;
    public int upgradeType;
    public int type;
    public int controlType;
    public String desc;
    public String version;
    public String currentVersion;
    public String typeDesc;
    public String upgradingDesc;
    public String downloadingDesc;
    public long lastUpgradeTime;
    public long firmwareDeployTime;
    public long fileSize;

    public int getUpgradeStatus() {
        return upgradeStatus;
    }

    public int getTimeout() {
        return timeout;
    }

    public int getUpgradeType() {
        return upgradeType;
    }

    public int getType() {
        return type;
    }

    public int getControlType() {
        return controlType;
    }

    public String getDesc() {
        return desc;
    }

    public String getVersion() {
        return version;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public String getUpgradingDesc() {
        return upgradingDesc;
    }

    public String getDownloadingDesc() {
        return downloadingDesc;
    }

    public long getLastUpgradeTime() {
        return lastUpgradeTime;
    }

    public long getFirmwareDeployTime() {
        return firmwareDeployTime;
    }

    public long getFileSize() {
        return fileSize;
    }
}
