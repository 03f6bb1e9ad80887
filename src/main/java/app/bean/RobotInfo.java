/*
 * Holds a robot's state as plain fields, most with one setter and one or more getters. Several
 * getters are aliases that read a field under another name, for example getFaultCode and
 * getErrorCode both return fault. Three fields use wrapper types, so a value that was never set is
 * null rather than false or 0. The int arrays, the warnings list and the clean method are stored
 * as the references passed to their setters.
 */
package app.bean;

import java.util.List;

/**
 * The robot state derived from the device's dps (A8/A5DpTransferImpl.updateRobotInfo).
 */
public class RobotInfo {
    private int battery, chargeBaseType, cleanArea, cleanCount, cleanTime, currentMapId, dustFull, dustUsage;
    private int fault, filterTime, mainBrushTime, protocolVersion, sideBrushTime, type, versionCode, waterState;
    private int workArea, workTime;
    private boolean breakPoint, carpetBoostSw, childLock, disturbMode, ledSwitch, ragStatus, remindMapSave;
    private boolean saveMap, yCleanMode;
    /**
     * Null until set. isCleaning and isPowerOn treat null as false. Unboxing these fields directly
     * would throw on null.
     */
    private Boolean clean, power;
    /**
     * Unlike the other numbers, this may be null. getCarpetCleanMode returns it unchanged, so
     * callers must check it before unboxing.
     */
    private Integer carpetCleanMode;
    private String chargeStatus, direction, disturbTime, firmwareVersion, hardwareVersion, ip, mac, mode;
    private String paintTimespec, serialNumber, status, subMode, suction, water, wifi, workMode;
    /**
     * Each array is null until its setter runs. The getters return the stored array itself, so a
     * caller that changes it alters this object's state.
     */
    private int[] dustbag, hepa, rollBrush, sensor, sideBrush;
    private CleanMethod cleanInfo;
    private List<WarningBean> warnings;

    public int getBattery() { return battery; }
    public void setBattery(int battery) { this.battery = battery; }
    public boolean isBreakPointOn() { return breakPoint; }
    public void setBreakPoint(boolean breakPoint) { this.breakPoint = breakPoint; }
    public boolean isCarpetBoostOn() { return carpetBoostSw; }
    /**
     * Same field as isCarpetBoostOn.
     */
    public boolean isCarpetOn() { return carpetBoostSw; }
    public void setCarpetBoostSw(boolean carpetBoostSw) { this.carpetBoostSw = carpetBoostSw; }
    public Integer getCarpetCleanMode() { return carpetCleanMode; }
    public void setCarpetCleanMode(Integer carpetCleanMode) { this.carpetCleanMode = carpetCleanMode; }
    public int getChargeBaseType() { return chargeBaseType; }
    public void setChargeBaseType(int chargeBaseType) { this.chargeBaseType = chargeBaseType; }
    public String getChargeState() { return chargeStatus; }
    public void setChargeStatus(String chargeStatus) { this.chargeStatus = chargeStatus; }
    /** On the base: charging or fully charged. */
    public boolean isDocked() { return "charging".equals(chargeStatus) || "complete".equals(chargeStatus); }
    public boolean isChildLockOn() { return childLock; }
    public void setChildLock(boolean childLock) { this.childLock = childLock; }
    /**
     * Null-safe: a null clean reads as false, as does Boolean.FALSE. Only TRUE returns true.
     */
    public boolean isCleaning() { return clean != null && clean; }
    public void setClean(Boolean clean) { this.clean = clean; }
    public int getCleanArea() { return cleanArea; }
    public void setCleanArea(int cleanArea) { this.cleanArea = cleanArea; }
    public int getCleanCount() { return cleanCount; }
    public void setCleanCount(int cleanCount) { this.cleanCount = cleanCount; }
    /**
     * Returns the stored CleanMethod itself. Call its copy() before editing if this object must
     * stay unchanged.
     */
    public CleanMethod getCleanMethod() { return cleanInfo; }
    public void setCleanInfo(CleanMethod cleanInfo) { this.cleanInfo = cleanInfo; }
    public int getCleanTime() { return cleanTime; }
    public void setCleanTime(int cleanTime) { this.cleanTime = cleanTime; }
    public int getCurrentMapId() { return currentMapId; }
    public void setCurrentMapId(int currentMapId) { this.currentMapId = currentMapId; }
    public String getDirection() { return direction; }
    public void setDirection(String direction) { this.direction = direction; }
    public boolean isDisturbOn() { return disturbMode; }
    public void setDisturbMode(boolean disturbMode) { this.disturbMode = disturbMode; }
    public String getDisturbTime() { return disturbTime; }
    public void setDisturbTime(String disturbTime) { this.disturbTime = disturbTime; }
    public int getDustFull() { return dustFull; }
    public void setDustFull(int dustFull) { this.dustFull = dustFull; }
    public int getDustUsage() { return dustUsage; }
    public void setDustUsage(int dustUsage) { this.dustUsage = dustUsage; }
    public int[] getDustbag() { return dustbag; }
    public void setDustbag(int[] dustbag) { this.dustbag = dustbag; }
    /**
     * getFaultCode and getErrorCode both read fault. 0 is also what they return when no fault was
     * ever set.
     */
    public int getFaultCode() { return fault; }
    public int getErrorCode() { return fault; }
    public void setFault(int fault) { this.fault = fault; }
    /**
     * Returns filterTime as stored. No conversion happens here.
     */
    public int getFilterLife() { return filterTime; }
    public void setFilterTime(int filterTime) { this.filterTime = filterTime; }
    /**
     * The firmware version is exposed as the first CPU version, and the hardware version, below,
     * as the second.
     */
    public String getCpu1Version() { return firmwareVersion; }
    public void setFirmwareVersion(String firmwareVersion) { this.firmwareVersion = firmwareVersion; }
    public String getCpu2Version() { return hardwareVersion; }
    public void setHardwareVersion(String hardwareVersion) { this.hardwareVersion = hardwareVersion; }
    public int[] getHepa() { return hepa; }
    public void setHepa(int[] hepa) { this.hepa = hepa; }
    public String getIpAddress() { return ip; }
    public void setIp(String ip) { this.ip = ip; }
    public boolean isLightOn() { return ledSwitch; }
    public void setLedSwitch(boolean ledSwitch) { this.ledSwitch = ledSwitch; }
    public String getMacAddress() { return mac; }
    public void setMac(String mac) { this.mac = mac; }
    /**
     * Roll brush life reads mainBrushTime, while getRollBrush returns the separate rollBrush
     * array.
     */
    public int getRollBrushLife() { return mainBrushTime; }
    public void setMainBrushTime(int mainBrushTime) { this.mainBrushTime = mainBrushTime; }
    public String getMode() { return mode; }
    public void setMode(String mode) { this.mode = mode; }
    public String getPaintTimespec() { return paintTimespec; }
    public void setPaintTimespec(String paintTimespec) { this.paintTimespec = paintTimespec; }
    /**
     * Follows the same null rule as isCleaning.
     */
    public boolean isPowerOn() { return power != null && power; }
    public void setPower(Boolean power) { this.power = power; }
    public int getProtocolVersion() { return protocolVersion; }
    public void setProtocolVersion(int protocolVersion) { this.protocolVersion = protocolVersion; }
    public boolean getRagStatus() { return ragStatus; }
    public void setRagStatus(boolean ragStatus) { this.ragStatus = ragStatus; }
    /**
     * isNewMap reads remindMapSave, not saveMap.
     */
    public boolean isNewMap() { return remindMapSave; }
    public void setRemindMapSave(boolean remindMapSave) { this.remindMapSave = remindMapSave; }
    public int[] getRollBrush() { return rollBrush; }
    public void setRollBrush(int[] rollBrush) { this.rollBrush = rollBrush; }
    /**
     * Three getters read saveMap under different names, so setSaveMap changes all of them.
     */
    public boolean isSaveMap() { return saveMap; }
    public boolean isMapSaveEnabled() { return saveMap; }
    public boolean isMapOpen() { return saveMap; }
    public void setSaveMap(boolean saveMap) { this.saveMap = saveMap; }
    public int[] getSensor() { return sensor; }
    public void setSensor(int[] sensor) { this.sensor = sensor; }
    public String getSerialNumber() { return serialNumber; }
    public void setSerialNumber(String serialNumber) { this.serialNumber = serialNumber; }
    public int[] getSideBrush() { return sideBrush; }
    public void setSideBrush(int[] sideBrush) { this.sideBrush = sideBrush; }
    /**
     * Edge brush life reads sideBrushTime, which is separate from the sideBrush array.
     */
    public int getEdgeBrushLife() { return sideBrushTime; }
    public void setSideBrushTime(int sideBrushTime) { this.sideBrushTime = sideBrushTime; }
    /**
     * Work state and sleep status are the same status string.
     */
    public String getWorkState() { return status; }
    public String getSleepStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getSubMode() { return subMode; }
    public void setSubMode(String subMode) { this.subMode = subMode; }
    /**
     * Suction is a String here, unlike CleanMethod, where the suction level is an int.
     */
    public String getSuctionLevel() { return suction; }
    public void setSuction(String suction) { this.suction = suction; }
    /**
     * Device type reads the type field that setType writes.
     */
    public int getDeviceType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getVersionCode() { return versionCode; }
    public void setVersionCode(int versionCode) { this.versionCode = versionCode; }
    public List<WarningBean> getWarnings() { return warnings; }
    public void setWarnings(List<WarningBean> warnings) { this.warnings = warnings; }
    /**
     * Water level is the water string. waterState is a separate int.
     */
    public String getWaterLevel() { return water; }
    public void setWater(String water) { this.water = water; }
    public int getWaterState() { return waterState; }
    public void setWaterState(int waterState) { this.waterState = waterState; }
    public String getWifiName() { return wifi; }
    public void setWifi(String wifi) { this.wifi = wifi; }
    public int getWorkArea() { return workArea; }
    public void setWorkArea(int workArea) { this.workArea = workArea; }
    /**
     * Both getters return workMode, which is distinct from mode and subMode.
     */
    public String getWorkModeCode() { return workMode; }
    public String getWorkModeId() { return workMode; }
    public void setWorkMode(String workMode) { this.workMode = workMode; }
    public int getWorkTime() { return workTime; }
    public void setWorkTime(int workTime) { this.workTime = workTime; }
    /**
     * isYShape is another name for isYCleanModeOn.
     */
    public boolean isYCleanModeOn() { return yCleanMode; }
    public boolean isYShape() { return yCleanMode; }
    public void setYCleanMode(boolean yCleanMode) { this.yCleanMode = yCleanMode; }
}
