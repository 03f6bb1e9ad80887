/*
 * Mutable holder for upgrade-related values: versions, descriptions, file size, timestamps and
 * several integer codes. Setters store values exactly as passed, with no checks or conversion. A
 * fresh instance holds null for every string and 0 for every number until set.
 */
package app.api.callback;

public class UpgradeInfoBean2 {
    private String currentVersion;
    private String desc;
    private String downloadingDesc;
    private long fileSize;
    private long firmwareDeployTime;
    private long lastUpgradeTime;
    private int timeout;
    private String typeDesc;
    private String upgradingDesc;
    private String version;
    /**
     * Nothing in this class limits the range of these integer codes; whoever fills the bean
     * decides their values.
     */
    private int controlType;
    private int type;
    private int upgradeStatus;
    private int upgradeType;

    public int getUpgradeStatus() {
        return this.upgradeStatus;
    }

    public void setUpgradeStatus(int upgradeStatus) {
        this.upgradeStatus = upgradeStatus;
    }

    public int getUpgradeType() {
        return this.upgradeType;
    }

    public void setUpgradeType(int upgradeType) {
        this.upgradeType = upgradeType;
    }

    public String getVersion() {
        return this.version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDesc() {
        return this.desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
    }

    public void setLastUpgradeTime(long lastUpgradeTime) {
        this.lastUpgradeTime = lastUpgradeTime;
    }

    public void setFirmwareDeployTime(long firmwareDeployTime) {
        this.firmwareDeployTime = firmwareDeployTime;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setControlType(int controlType) {
        this.controlType = controlType;
    }

    public int getControlType() {
        return controlType;
    }

    public void setUpgradingDesc(String upgradingDesc) {
        this.upgradingDesc = upgradingDesc;
    }

    public void setDownloadingDesc(String downloadingDesc) {
        this.downloadingDesc = downloadingDesc;
    }

    public String getCurrentVersion() {
        return this.currentVersion;
    }

    /**
     * Prints every field, including those that have only a setter, so this is the one place the
     * class reads them back. The label reads UpgradeInfoBean without the 2, and null strings
     * appear quoted: a fresh instance gives desc='null', upgradeStatus=0, fileSize=0.
     */
    public String toString() {
        return "UpgradeInfoBean{desc='" + this.desc + "', upgradeStatus=" + this.upgradeStatus + ", version='" + this.version + "', currentVersion='" + this.currentVersion + "', timeout=" + this.timeout + ", upgradeType=" + this.upgradeType + ", type=" + this.type + ", typeDesc='" + this.typeDesc + "', lastUpgradeTime=" + this.lastUpgradeTime + ", firmwareDeployTime=" + this.firmwareDeployTime + ", fileSize=" + this.fileSize + ", controlType=" + this.controlType + ", upgradingDesc='" + this.upgradingDesc + "', downloadingDesc='" + this.downloadingDesc + "'}";
    }
}
