/*
 * Translates between a cleaning robot's data points, keyed by numeric string ids such as "101" or
 * "113", and the app's model objects. Outgoing actions become Command pairs or dp maps whose
 * values are maps encoded through DpValueUtils, while incoming dps are decoded into a RobotInfo
 * cached per device id in RobotInfoCache and into zone, wall and pin geometry on MapBean objects.
 * Geometry travels as Base64 of little-endian 16-bit records: 10 bytes with an angle in hundredths
 * of a degree for forbidden areas and walls, 8 bytes without an angle for location zones, and 4
 * bytes for a pin point. The map-level updateDps keeps the last "197" and "118" values between
 * calls so toasts appear only on change, and the JSON updateDps routes "163" and "164" into the
 * shared MapTransfer instead of storing them.
 */
package com.dorsarel.lib.livi.device.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Base64;

import app.AppContext;
import app.base.resource.ResourceProvider;
import app.base.resource.ResourceUtils;
import app.base.toast.ToastProvider;
import app.base.toast.ToastUtils;
import app.bean.CleanMethod;
import app.bean.Command;
import app.bean.LocationZone;
import app.bean.MapBean;
import app.bean.Option;
import app.bean.Record;
import app.bean.RobotInfo;
import app.bean.ScheduleItem;
import app.bean.ScheduleTime;
import app.bean.SweeperHistoryInfo;
import app.bean.SweeperHistoryItem;
import app.bean.TimerTaskInfo;
import app.bean.WarningBean;
import app.bean.device.DeviceInfo;
import app.bitmap2.JsonUtils;
import app.api.request.CodeListener;
import app.core.request.ControlParams;
import app.core.request.DpTransferApi;
import app.core.request.DpTransferProvider;
import app.device.state.DeviceStore;
import app.toast.ToastHolder;
import app.toast.Toaster;
import app.core.util.VersionComparator;
import app.bluetooth.TimerManager;
import app.bluetooth.HexUtil;
import com.dorsarel.smart.resources.ArrayIds;
import app.res.IntegerValues;
import app.res.DrawableIds;
import app.res.StringResources;
import app.core.callback.ResultCallback;
import log.Logger;

import com.google.gson.reflect.TypeToken;
import com.dorsarel.lib.livi.a8.api.model.PaintData;
import com.dorsarel.lib.livi.a8.api.model.PinToInfo;
import com.dorsarel.lib.livi.a8.api.model.SelectZoneInfo;
import com.dorsarel.lib.livi.a8.ui.timerui.DeviceTimerSelectLocationActivity;
import com.dorsarel.lib.livi.a8.ui.timerui.DeviceTimerSelectLocationNovelActivity;
import com.dorsarel.lib.livi.a8.ui.timerui.DeviceTimerSelectZoneActivity;
import com.dorsarel.lib.livi.base.entity.keep.ModuleInfo;
import com.dorsarel.lib.livi.base.entity.keep.map.TransferDataBean;
import com.dorsarel.lib.livi.map.helper.A8MapHelper;
import com.dorsarel.lib.livi.map.helper.MapHelper;
import com.dorsarel.lib.livi.map.helper.MapResources;
import com.dorsarel.lib.ty.device.api.dptransfer.DpValues;
import com.dorsarel.lib.ty.device.api.dptransfer.RobotInfoCache;

import java.lang.reflect.Type;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as its own DpTransferApi for every type and as the resource and toast provider for the
 * utilities it calls. Its own state is the MapTransfer for map and path data and the two baseline
 * strings used by the map-level updateDps, so one instance should serve one device session at a
 * time.
 */
public class A8DpTransferImpl implements RobotApi, ResourceProvider, Toaster {
    /**
     * The incremental map, incremental path, full map and history map calls all feed this one
     * MapTransfer, so any state it keeps between patches is shared across those calls.
     */
    private MapTransfer mapTransfer = new MapTransfer();

    /**
     * The resource and toast methods from here to getContext hand this instance to ResourceUtils,
     * ToastUtils or ToastHolder, which do the work; nothing is stored on this class by them.
     */
    @Override
    public String getString(int resId) {
        return ResourceUtils.getString(this, resId);
    }

    @Override
    public Resources getResources() {
        return ResourceUtils.getResources(this);
    }

    @Override
    public String getFormattedString(int resId, Object... args) {
        return ResourceUtils.getFormattedString(this, resId, args);
    }

    @Override
    public void showLong(CharSequence message) {
        ToastUtils.showLong(this, message);
    }

    @Override
    public void showShort(CharSequence message) {
        ToastUtils.showShort(this, message);
    }

    @Override
    public void showLongResource(int resId) {
        ToastUtils.showLong(this, resId);
    }

    @Override
    public void showShortResource(int resId) {
        ToastUtils.showShort(this, resId);
    }

    @Override
    public ToastProvider getCurrentToast() {
        return ToastHolder.getToaster(this);
    }

    @Override
    public void showToast(CharSequence message, int duration) {
        ToastUtils.show(this, message, duration);
    }

    @Override
    public Context getContext() {
        return ResourceUtils.getContext(this);
    }

    /**
     * Ignores the requested type and returns this instance, so every type routed here shares the
     * same dp translation.
     */
    @Override
    public DpTransferApi getImpl(int type) {
        return this;
    }

    /**
     * Type and model lookups are forwarded to the provider's shared DpTransfer or to
     * DpTransferProvider helpers, passing this instance where the helper needs it.
     */
    @Override
    public int getType(String devName) {
        return DpTransferProvider.getDpTransfer().getType(devName);
    }

    @Override
    public int getTypeId(DeviceInfo deviceInfo) {
        return DpTransferProvider.getTypeOf(this, deviceInfo);
    }

    @Override
    public String getModelCode(DeviceInfo deviceInfo) {
        return DpTransferProvider.getModelOf(this, deviceInfo);
    }

    @Override
    public Map<String, ModuleInfo> getModules() {
        return DpTransferProvider.getDpTransfer().getModules();
    }

    @Override
    public String getModel(String devName) {
        return DpTransferProvider.getDpTransfer().getModel(devName);
    }

    @Override
    public String getModelName(String code) {
        return DpTransferProvider.getDpTransfer().getModelName(code);
    }

    /**
     * Clears map resources and the warning cache only; cached RobotInfo entries stay until
     * removeRobotCache, removeRobotCache2 or clearRobotCache is called.
     */
    @Override
    public void clearCache() {
        MapResources.clear();
        WarningRepository.getInstance().clearCache();
    }

    @Override
    public void removeRobotCache(String devId) {
        RobotInfoCache.getInstance().removeInfo(devId);
    }

    @Override
    public void clearRobotCache() {
        RobotInfoCache.getInstance().clearAll();
    }

    @Override
    public void removeRobotCache2(DeviceInfo deviceInfo) {
        DpTransferProvider.clearRobotCacheFor(this, deviceInfo);
    }

    /**
     * Falls back to WorkMode.unknown for null input or any string that is not an exact constant
     * name; valueOf is case-sensitive, so "Auto" also ends up as unknown, with the stack trace
     * printed and an error logged.
     */
    @Override
    public WorkMode getWorkMode(String workMode) {
        WorkMode mode = WorkMode.unknown;
        if (workMode != null) {
            try {
                mode = WorkMode.valueOf(workMode);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error("getWorkMode unknown mode:", workMode);
            }
        }
        return mode;
    }

    /**
     * Reads the mode code through getRobotInfo, which builds and caches a RobotInfo from the
     * device dps on the first call for that device id.
     */
    @Override
    public WorkMode getWorkMode(DeviceInfo deviceInfo) {
        return getWorkMode(getRobotInfo(deviceInfo).getWorkModeCode());
    }

    /**
     * Indexes the a8_work_mode_name array by the enum ordinal, so the array order must follow the
     * WorkMode declaration order; an ordinal at or past the array length gives an empty string
     * instead of an exception.
     */
    public String getWorkModeName(String modeCode) {
        WorkMode workMode = getWorkMode(modeCode);
        String[] nameResArray = getResources().getStringArray(ArrayIds.a8_work_mode_name);
        int index = workMode.ordinal();
        if (index < nameResArray.length) {
            return nameResArray[index];
        }
        return "";
    }

    /**
     * Chooses the label in priority order: sleeping first, then the charge state while stopped or
     * suspended, then the relocate or quick-mapping sub mode, and finally the plain mode name from
     * the string array.
     */
    @Override
    public String getWorkModeName(RobotInfo info) {
        Context context = AppContext.getApplication();
        String sleepStatus = info.getSleepStatus();
        if (sleepStatus != null && "sleeping".equals(sleepStatus)) {
            return context.getString(RobotStatusFacade.getRobotStatus().getTipTexts().getSleepTip());
        }
        WorkMode workMode = getWorkMode(info.getWorkModeCode());
        // Charge text applies only in suspend or stop; a "charging" state reported in any other
        // mode falls through to the sub-mode and mode checks below.
        switch (workMode) {
            case suspend:
            case stop:
                String chargeState = info.getChargeState();
                if (chargeState != null) {
                    switch (chargeState) {
                        case "complete":
                            return context.getString(StringResources.a8_recharge_finish);
                        case "charging":
                            return context.getString(StringResources.a8_rechargeing);
                        default:
                            break;
                    }
                }
                break;
            default:
                break;
        }
        String subMode = info.getSubMode();
        if (subMode != null) {
            if ("relocate".equals(subMode)) {
                return context.getString(StringResources.a8_work_mode_relocate);
            }
            // Quick mapping overrides the label only in auto or auto_pause; in any other mode with
            // that sub mode the plain mode name is returned.
            if ("quick_mapping".equals(subMode)) {
                if (workMode == WorkMode.auto) {
                    return context.getString(StringResources.a8_quick_mapping);
                } else if (workMode == WorkMode.auto_pause) {
                    return context.getString(StringResources.a8_pause_mapping);
                }
            }
        }
        return getWorkModeName(info.getWorkModeCode());
    }

    /**
     * Counts as charging only in stop or suspend with charge state "charging"; "complete" returns
     * false here, while onRecharge accepts both states.
     */
    @Override
    public boolean deviceCharging(DeviceInfo deviceInfo) {
        RobotInfo robotInfo = getRobotInfo(deviceInfo);
        WorkMode workMode = getWorkMode(robotInfo.getWorkModeCode());
        switch (workMode) {
            case suspend:
            case stop:
                String chargeState = robotInfo.getChargeState();
                return "charging".equals(chargeState);
        }
        return false;
    }

    /**
     * Only the four pause modes return true; an unrecognised code becomes unknown, not null, and
     * so also returns false.
     */
    @Override
    public boolean deviceIsPause(DeviceInfo deviceInfo) {
        WorkMode workMode = getWorkMode(deviceInfo);
        if (workMode != null) {
            switch (workMode) {
                case auto_pause:
                case select_pause:
                case paint_pause:
                case return_dock_pause:
                    return true;
            }
        }
        return false;
    }

    /**
     * Cleaning, returning and relocating modes count as running; the four pause modes count only
     * when skipPause is true, so a caller passes true to treat a paused job as still in progress.
     * Any other mode returns false.
     */
    @Override
    public boolean deviceIsRuning(DeviceInfo deviceInfo, boolean skipPause) {
        WorkMode workMode = getWorkMode(deviceInfo);
        if (workMode != null) {
            switch (workMode) {
                case paint:
                case part:
                case select:
                case auto:
                case return_relocate:
                case return_dock:
                case return_navi:
                case relocate:
                    return true;
                case return_dock_pause:
                case paint_pause:
                case select_pause:
                case auto_pause:
                    if (skipPause) {
                        return true;
                    }
                    break;
            }
        }
        return false;
    }

    /**
     * True when the robot is stopped or suspended and its charge state is "complete" or
     * "charging"; upgradeAble uses this as its docked check.
     */
    public boolean onRecharge(DeviceInfo deviceInfo) {
        RobotInfo info = getRobotInfo(deviceInfo);
        WorkMode workMode = getWorkMode(info.getWorkModeCode());
        if (workMode == WorkMode.stop || workMode == WorkMode.suspend) {
            if ("complete".equals(info.getChargeState()) || "charging".equals(info.getChargeState())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean needsDockBeforeClean(DeviceInfo deviceInfo, boolean showTips, boolean checkWorking) {
        return SweeperUtils.isRunningOrPinning(this, deviceInfo, showTips, checkWorking);
    }

    /**
     * Uses the alternate cache slot, so this light RobotInfo, which holds only the protocol
     * version, never replaces the full info that getRobotInfo builds under the main slot.
     */
    @Override
    public RobotInfo getSimpleRobotInfo(DeviceInfo deviceInfo) {
        RobotInfo out = RobotInfoCache.getInstance().getAltInfo(deviceInfo.getDeviceId());
        if (out == null) {
            out = new RobotInfo();
            getBaseRobotInfo(deviceInfo, out);
            RobotInfoCache.getInstance().putAltInfo(deviceInfo.getDeviceId(), out);
        }
        return out;
    }

    /**
     * Each RobotInfo built by this class is marked protocol version 2 before any dp is applied.
     */
    private void getBaseRobotInfo(DeviceInfo deviceInfo, RobotInfo out) {
        out.setProtocolVersion(2);
    }

    /**
     * Returns the cached instance when one exists, so later dp changes show up only if something
     * updates that cached object or removes the entry; on a miss it builds the info from the
     * device's current dps.
     */
    @Override
    public RobotInfo getRobotInfo(DeviceInfo deviceInfo) {
        RobotInfo out = RobotInfoCache.getInstance().getInfo(deviceInfo.getDeviceId());
        if (out == null) {
            out = new RobotInfo();
            getBaseRobotInfo(deviceInfo, out);
            // The ids are applied one by one, each call with its own try block inside
            // updateRobotInfo, so one malformed dp leaves its fields unset without stopping the
            // later ids.
            updateRobotInfo(out, deviceInfo, "28");
            updateRobotInfo(out, deviceInfo, "103");
            updateRobotInfo(out, deviceInfo, "105");
            updateRobotInfo(out, deviceInfo, "106");
            updateRobotInfo(out, deviceInfo, "107");
            updateRobotInfo(out, deviceInfo, "108");
            updateRobotInfo(out, deviceInfo, "117");
            updateRobotInfo(out, deviceInfo, "118");
            updateRobotInfo(out, deviceInfo, "126");
            updateRobotInfo(out, deviceInfo, "128");
            updateRobotInfo(out, deviceInfo, "129");
            updateRobotInfo(out, deviceInfo, "130");
            updateRobotInfo(out, deviceInfo, "150");
            updateRobotInfo(out, deviceInfo, "151");
            updateRobotInfo(out, deviceInfo, "153");
            updateRobotInfo(out, deviceInfo, "154");
            updateRobotInfo(out, deviceInfo, "155");
            updateRobotInfo(out, deviceInfo, "160");
            updateRobotInfo(out, deviceInfo, "162");
            updateRobotInfo(out, deviceInfo, "199");
            // Stored only after all dps are applied, keyed by device id; deviceInfo must not be
            // null since its id is read at the start.
            RobotInfoCache.getInstance().putInfo(deviceInfo.getDeviceId(), out);
        }
        return out;
    }

    /**
     * Any exception, such as a class cast on a dp with an unexpected shape, is caught and logged
     * with the dp id; setters that ran before the failure keep their values. Unknown ids fall to
     * the default case and change nothing.
     */
    @Override
    public void updateRobotInfo(RobotInfo info, DeviceInfo deviceInfo, String dpId) {
        try {
            switch (dpId) {
                // The firmware version is also written to DeviceStore, where getTimerModes later
                // reads a firmware version for its 4.8.6 comparison.
                case "199": {
                    Map<String, Object> map = getMapOrEmpty(deviceInfo, dpId);
                    int bootId = getIntFieldOrDefault(map, "v0");
                    String firmwareVersion = getRawString(map, "v1");
                    DeviceStore.getInstance().setFirmwareVersion(firmwareVersion);
                    String hardwareVersion = getRawString(map, "v2");
                    String sn = getRawString(map, "sn");
                    String ip = getRawString(map, "ip");
                    String mac = getRawString(map, "mac");
                    String wifi = getRawString(map, "wifi");
                    info.setVersionCode(bootId);
                    info.setFirmwareVersion(firmwareVersion);
                    info.setHardwareVersion(hardwareVersion);
                    info.setSerialNumber(sn);
                    info.setIp(ip);
                    info.setMac(mac);
                    info.setWifi(wifi);
                    break;
                }

                case "130": {
                    info.setCarpetCleanMode(getDeviceValue(deviceInfo, dpId, "carpetCleanMode", null));
                    break;
                }
                // Switch dps use 2 for on; a missing value defaults to 0 and, like 1, reads as
                // off, matching the 2 or 1 that commands such as childLockSwitch send.
                case "129": {
                    info.setChildLock(getDeviceValue(deviceInfo, dpId, "childLockSwitch", Integer.valueOf(0)).intValue() == 2);
                    break;
                }
                case "128": {
                    info.setYCleanMode(getDeviceValue(deviceInfo, dpId, "yCleanMode", Integer.valueOf(0)).intValue() == 2);
                    break;
                }
                // Decodes the dp as a map of int arrays; getMaintenanceBean needs at least two
                // entries in each array to build a Record. A null map leaves every consumable
                // field unchanged.
                case "155": {
                    Map<String, int[]> map = (Map<String, int[]>) getDeviceValueAs(deviceInfo, dpId, new TypeToken<Map<String, int[]>>() {
                    }.getType());
                    if (map != null) {
                        info.setSideBrush(map.get("sideBrush"));
                        info.setRollBrush(map.get("rollingBrush"));
                        info.setHepa(map.get("hepa"));
                        info.setSensor(map.get("sensor"));
                        info.setDustbag(map.get("dustbag"));
                    }
                    break;
                }
                case "154": {
                    info.setBattery(getDeviceValue(deviceInfo, dpId, "batteryInfo", Integer.valueOf(0)).intValue());
                    break;
                }
                case "153": {
                    info.setChargeStatus(getDeviceValue(deviceInfo, dpId, "chargeStatus", ""));
                    break;
                }
                case "152": {
                    int baseType = getIntField(getMapOrEmpty(deviceInfo, dpId), "chargeBaseType", 0);
                    info.setChargeBaseType(baseType);
                    break;
                }
                case "151": {
                    Map<String, Object> map = getMapOrEmpty(deviceInfo, dpId);
                    info.setWorkMode(getRawString(map, "workMode"));
                    // workMode is replaced on every update, but subMode, status and paint_timespec
                    // are overwritten only when their key is present, so an update without them
                    // keeps the previous values.
                    if (map.get("subMode") != null) {
                        info.setSubMode(getRawString(map, "subMode"));
                    }
                    if (map.get("status") != null) {
                        info.setStatus(getRawString(map, "status"));
                    }
                    if (map.get("paint_timespec") != null) {
                        info.setPaintTimespec(getMapValue(map, "paint_timespec", (String) null));
                    }
                    break;
                }
                case "150": {
                    // ragStatus compares against 1, unlike the switch dps nearby that compare
                    // against 2.
                    boolean ragStatus = getDeviceValue(deviceInfo, dpId, "ragStatus", Integer.valueOf(0)).intValue() == 1;
                    info.setRagStatus(ragStatus);
                    break;
                }
                case "126": {
                    info.setSaveMap("on".equals(getDeviceValue(deviceInfo, dpId, "saveMap", "off")));
                    break;
                }
                case "117": {
                    info.setLedSwitch(getDeviceValue(deviceInfo, dpId, "ledSwitch", Integer.valueOf(0)).intValue() == 2);
                    break;
                }
                case "108": {
                    info.setBreakPoint(getDeviceValue(deviceInfo, dpId, "breakPoint", Integer.valueOf(0)).intValue() == 2);
                    break;
                }
                case "107": {
                    info.setDisturbTime(getDeviceValue(deviceInfo, dpId, "disturbTime", ""));
                    break;
                }
                case "106": {
                    info.setDisturbMode(getDeviceValue(deviceInfo, dpId, "disturbMode", Integer.valueOf(0)).intValue() == 2);
                    break;
                }
                case "105": {
                    boolean carpetBostSw = getDeviceValue(deviceInfo, dpId, "carpetBostSw", Integer.valueOf(0)).intValue() == 2;
                    info.setCarpetBoostSw(carpetBostSw);
                    break;
                }
                // Delegates to getCleanInfo, which returns null for a missing or malformed value;
                // in that case the previous clean info is kept.
                case "103": {
                    CleanMethod method = getCleanInfo(deviceInfo.getDps());
                    if (method != null) {
                        info.setCleanInfo(method);
                    }
                    break;
                }
                // Only "newMap" and "newZone" turn the reminder on; the default "none" and any
                // other value turn it off.
                case "118": {
                    String s = getDeviceValue(deviceInfo, dpId, "remindMapSave", "none");
                    info.setRemindMapSave("newMap".equals(s) || "newZone".equals(s));
                    break;
                }
                // Reads the raw dp value instead of a decoded map; a missing or non-numeric value
                // becomes warning code 0 before the repository lookup.
                case "28": {
                    Object warningsCodesObj = deviceInfo.getDps().get("28");
                    int warningCode = 0;
                    if (warningsCodesObj != null && warningsCodesObj instanceof Number) {
                        warningCode = ((Number) warningsCodesObj).intValue();
                    }
                    List<WarningBean> warnings = WarningRepository.getInstance().getWarnings(warningCode);
                    info.setWarnings(warnings);
                    Logger.info(warnings);
                    break;
                }
                case "162": {
                    Map<String, Object> map = getMapOrEmpty(deviceInfo, dpId);
                    int cleanArea = getIntFieldOrDefault(map, "cleanArea");
                    int cleanTime = getIntFieldOrDefault(map, "cleanTime");
                    int cleanCount = getIntFieldOrDefault(map, "cleanCount");
                    info.setCleanArea(cleanArea);
                    info.setCleanTime(cleanTime);
                    info.setCleanCount(cleanCount);
                    break;
                }
                case "160": {
                    Map<String, Object> map = getMapOrEmpty(deviceInfo, dpId);
                    int workArea = getIntFieldOrDefault(map, "workArea");
                    int workTime = getIntFieldOrDefault(map, "workTime");
                    info.setWorkArea(workArea);
                    info.setWorkTime(workTime);
                    break;
                }
                case "122": {
                    info.setCurrentMapId(getDeviceValue(deviceInfo, dpId, "currentMapId", Integer.valueOf(0)).intValue());
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("updateRobotInfo err dpId:", dpId);
        }
    }

    /**
     * The LinkedHashMap keeps the keys in insertion order, so the encoded value lists cleanMode,
     * source and sys in that order.
     */
    @Override
    public Command sendCleanMode(String mode, String source) {
        Map<String, Object> tMap = new LinkedHashMap<>();
        tMap.put("cleanMode", mode);
        tMap.put("source", source);
        tMap.put("sys", "android");
        String value = encodeBase64(tMap);
        return new Command("101", value);
    }

    /**
     * Packs area then times into one string, e.g. times 2 and area 1 give "1,2"; getCleanInfo
     * reads the first part back as suction and the second as spray. source is added only when
     * non-null.
     */
    @Override
    public Command globalCleanInfo(int times, int area, String source) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("globalCleanInfo", area + "," + times);
        if (source != null) {
            map.put("source", source);
        }
        String value = encodeBase64(map);
        return new Command("103", value);
    }

    public Map<String, Object> startZoneClean(String source, int mapId, int cleanTimes, List<LocationZone> data) {
        return SweeperUtils.getLocationCleanData(this, source, mapId, cleanTimes, data);
    }

    /**
     * Splits the map's forbidden zones by type into three dps: type 0 as wall records under "119",
     * type 1 under "120", type 2 under "121". A type with no zones is still sent, with an empty
     * string as its data. tMap is reused, so each value is encoded before the map is cleared for
     * the next one.
     */
    @Override
    public Map<String, Object> updateForbiddenZones(MapBean map) {
        List<LocationZone> mapZones = map.getForbiddenZones();
        List<float[]> paths = null;
        Map<String, Object> output = new HashMap<>();
        Map<String, Object> tMap = new HashMap<>();

        // paths is null, not an empty list, when no zone has the requested type.
        paths = getFbPathsByType(mapZones, 0);//虚拟墙
        String vrWall = paths != null ? getWallString(paths) : "";
        tMap.put("mapId" + "", map.getMapId());
        tMap.put("virtualWall", vrWall);
        String value = encodeBase64(tMap);
        output.put("119", value);

        paths = getFbPathsByType(mapZones, 1);//禁区
        String fbCleanArea = paths != null ? getFbString(paths) : "";
        tMap.clear();
        tMap.put("mapId" + "", map.getMapId());
        tMap.put("fbCleanArea", fbCleanArea);
        value = encodeBase64(tMap);
        output.put("120", value);

        paths = getFbPathsByType(mapZones, 2);//禁拖区
        String mopZone = paths != null ? getFbString(paths) : "";
        tMap.clear();
        tMap.put("mapId" + "", map.getMapId());
        tMap.put("fbMopArea", mopZone);
        value = encodeBase64(tMap);
        output.put("121", value);

        return output;
    }

    /**
     * Collects the path arrays of matching zones in list order and returns null when none match,
     * which the callers turn into an empty string.
     */
    private List<float[]> getFbPathsByType(List<LocationZone> zones, int type) {
        List<float[]> paths = null;
        for (LocationZone zone : zones) {
            if (zone.getType() != type) {
                continue;
            }
            if (paths == null) {
                paths = new ArrayList<>();
            }
            paths.add(zone.getPath());
        }
        return paths;
    }

    /**
     * Each zone becomes one 10-byte record: origin from path point 0, width as the distance from
     * point 0 to point 1, height as the distance from point 0 to the fourth point at indices 6 and
     * 7, and the angle of the first edge in hundredths of a degree. getDegree returns radians, so
     * 0.5 gives 28.6479 degrees and an sAngle of round(2864.79) = 2865.
     */
    private String getFbString(List<float[]> paths) {
        /*
        struct tagMapZone
        {
          unsigned short sX;        // x坐标, 单位:cm
          unsigned short sY;        // y坐标, 单位:cm
          unsigned short sWide;     // 宽度,  单位:cm
          unsigned short sHigh;     // 高度,  单位:cm
          unsigned short sAngle;    // 角度,  单位:0.01度
        };
         */
        ByteBuffer buffer = ByteBuffer.allocate(10 * paths.size());
        // Little-endian order matches setForbiddenZones and setWallZones, which read these records
        // back.
        buffer.order(ByteOrder.LITTLE_ENDIAN);

        for (float[] p : paths) {
            float x1 = p[0];
            float y1 = p[1];

            float x2 = p[2];
            float y2 = p[3];

            float x3 = p[6];
            float y3 = p[7];

            A8MapHelper helper = A8MapHelper.getInstance();
            double wide = helper.getDistance(x1, y1, x2, y2);
            double high = helper.getDistance(x1, y1, x3, y3);

            double angle = helper.getDegree(x1, y1, x2, y2) / Math.PI * 180;

            short sX = (short) Math.round(x1);
            short sY = (short) Math.round(y1);
            short sWide = (short) Math.round(wide);
            short sHigh = (short) Math.round(high);
            // Casting to short wraps values above 32767, e.g. 35000 becomes -30536, while putShort
            // still writes the same 16 bits.
            short sAngle = (short) Math.round(angle * 100);

            Logger.info("getFbString x:", sX, ", y:", sY, ", sw:", sWide, ", sh:", sHigh, ", sAngle:", sAngle);
            buffer.putShort(sX).putShort(sY).putShort(sWide).putShort(sHigh).putShort(sAngle);
        }

        // NO_WRAP keeps the Base64 on one line with no newline; an empty path list gives an empty
        // string.
        return Base64.encodeToString(buffer.array(), Base64.NO_WRAP);
    }

    /**
     * 将点边转成虚拟墙格式
     */
    private String getWallString(List<float[]> paths) {
        /*
        struct tagMapZone
        {
          unsigned short sX;        // x坐标, 单位:cm
          unsigned short sY;        // y坐标, 单位:cm
          unsigned short sWide;     // 宽度,  单位:cm
          unsigned short sHigh;     // 高度,  单位:cm
          unsigned short sAngle;    // 角度,  单位:0.01度
        };
         */
        ByteBuffer buffer = ByteBuffer.allocate(10 * paths.size());
        buffer.order(ByteOrder.LITTLE_ENDIAN);

        for (float[] p : paths) {
            // Wall endpoints are rounded to whole units before the distance and angle are
            // computed, so these use integer coordinates, unlike getFbString.
            short x1 = (short) Math.round(p[0]);
            short y1 = (short) Math.round(p[1]);

            short x2 = (short) Math.round(p[2]);
            short y2 = (short) Math.round(p[3]);

            A8MapHelper helper = A8MapHelper.getInstance();
            double wide = helper.getDistance(x1, y1, x2, y2);
            double angle = helper.getDegree(x1, y1, x2, y2) / Math.PI * 180;

            short sX = (short) Math.round(x1);
            short sY = (short) Math.round(y1);
            short sWide = (short) Math.round(wide);
            // Walls are sent with a fixed height of 1; setWallZones reads the height and drops it,
            // rebuilding only the two endpoints.
            short sHigh = (short) Math.round(1);
            short sAngle = (short) Math.round(angle * 100);

            Logger.info("getWallString x:", sX, ", y:", sY, ", sw:", sWide, ", sh:", sHigh, ", sAngle:", sAngle);

            buffer.putShort(sX).putShort(sY).putShort(sWide).putShort(sHigh).putShort(sAngle);
        }

        return Base64.encodeToString(buffer.array(), Base64.NO_WRAP);
    }

    /**
     * 将点边转成坐标格式
     * 8字节
     * unsigned short sX;        // x坐标, 单位:cm
     * unsigned short sY;        // y坐标, 单位:cm
     * unsigned short sWide;     // 宽度,  单位:cm
     * unsigned short sHigh;     // 高度,  单位:cm
     */
    @Override
    public String getLocationString(List<LocationZone> data) {
        // Eight bytes per zone with no angle field, so any rotation of a zone is not sent;
        // getLocationZoneData rebuilds each record as an axis-aligned rectangle. Each path needs
        // at least eight floats, since indices 6 and 7 are read.
        ByteBuffer buffer = ByteBuffer.allocate(8 * data.size());
        buffer.order(ByteOrder.LITTLE_ENDIAN);

        for (LocationZone zone : data) {
            float[] p = zone.getPath();
            float x1 = p[0];
            float y1 = p[1];

            float x2 = p[2];
            float y2 = p[3];

            float x3 = p[6];
            float y3 = p[7];

            A8MapHelper helper = A8MapHelper.getInstance();
            double wide = helper.getDistance(x1, y1, x2, y2);
            double high = helper.getDistance(x1, y1, x3, y3);

            short sX = (short) Math.round(x1);
            short sY = (short) Math.round(y1);
            short sWide = (short) Math.round(wide);
            short sHigh = (short) Math.round(high);

            Logger.info("getLocationString x:", sX, ", y:", sY, ", sw:", sWide, ", sh:", sHigh);
            buffer.putShort(sX).putShort(sY).putShort(sWide).putShort(sHigh);
        }

        return Base64.encodeToString(buffer.array(), Base64.NO_WRAP);
    }

    /**
     * Builds the "113" command from an already encoded paintData string; names is added only when
     * non-null, so the robot sees no name key otherwise.
     */
    public Command locationInfo(int mapId, int cleanTimes, String paintData, int[] names) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("mapId" + "", mapId);
        map.put("cleanTimes", cleanTimes);
        map.put("paintData", paintData);
        if (names != null)
            map.put("name", names);
        String value = encodeBase64(map);
        return new Command("113", value);
    }

    /**
     * Same fields as locationInfo plus an optional yCleanMode, but encoded with encodeMap and sent
     * under "133" rather than through encodeBase64 under "113".
     */
    @Override
    public Command locationInfoNovel(int mapId, int cleanTimes, String paintData, int[] names, int[] yCleanModes) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("mapId" + "", mapId);
        map.put("cleanTimes", cleanTimes);
        map.put("paintData", paintData);
        if (names != null)
            map.put("name", names);
        if (yCleanModes != null)
            map.put("yCleanMode", yCleanModes);
        Logger.info("locationInfoNovel ", map, ", name:", Arrays.toString(names), ", yCleanMode:", Arrays.toString(yCleanModes));
        return new Command("133", encodeMap(map));
    }

    /**
     * Returns null for empty input or when isBreakPointShown is false, the flag this class stores
     * as newProtocol; otherwise one entry per zone from chargeY, with 0 for a null value.
     */
    private int[] getLocationName1(List<LocationZone> data) {
        if (data == null || data.size() == 0) {
            return null;
        }
        boolean newProtocol = RobotStatusFacade.getRobotStatus().isBreakPointShown();
        if (!newProtocol) {
            return null;
        }

        int[] names = new int[data.size()];
        for (int i = 0, len = data.size(); i < len; i++) {
            LocationZone zone = data.get(i);
            names[i] = (zone.getChargeY() != null) ? zone.getChargeY() : 0;
        }
        return names;
    }

    /**
     * Each entry is the zone's chargeX, 0 when null, times ten plus an offset from
     * MapResources.countIndexedTypes: a count of 1 or less adds nothing and a count of n adds n -
     * 1. E.g. chargeX 3 gives 30 for a count of 1 and 31 for a count of 2. The returned counts
     * need at least one entry per zone.
     */
    @Override
    public int[] getLocationName(List<LocationZone> data) {
        if (data == null || data.size() == 0) {
            return null;
        }
        boolean newProtocol = RobotStatusFacade.getRobotStatus().isBreakPointShown();
        if (!newProtocol) {
            return null;
        }
        int[] names = new int[data.size()];
        for (int i = 0, len = data.size(); i < len; i++) {
            LocationZone zone = data.get(i);
            names[i] = (zone.getChargeX() != null) ? zone.getChargeX() : 0;
        }
        int[] indexs = MapResources.countIndexedTypes(data);

        for (int i = 0, len = names.length; i < len; i++) {
            names[i] *= 10;
            if (indexs[i] > 1) {
                names[i] += indexs[i] - 1;
            }
        }
        return names;
    }

    /**
     * Returns null unless at least one zone has a nonzero mode, so an all-zero list is never added
     * to a payload.
     */
    @Override
    public int[] getLocationYMode(List<LocationZone> data) {
        if (data == null || data.size() == 0) {
            return null;
        }
        boolean newProtocol = RobotStatusFacade.getRobotStatus().isBreakPointShown();
        if (!newProtocol) {
            return null;
        }
        int[] list = new int[data.size()];
        boolean has = false;
        for (int i = 0, len = data.size(); i < len; i++) {
            list[i] = data.get(i).getMode();
            has = has || list[i] != 0;
        }
        return has ? list : null;
    }

    /**
     * Builds the zone payload shared by locationClean and locationCleanNovel. areaId flags each
     * zone of data with 1 when append also contains it, by equals, and is added only if a flag is
     * set; e.g. data [A, B, C] with append [B] gives [0, 1, 0].
     */
    private Map<String, Object> locationInfo(int mapId, int cleanTimes, List<LocationZone> data, List<LocationZone> append) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("mapId" + "", mapId);
        params.put("cleanTimes", cleanTimes);
        params.put("paintData", getLocationString(data));
        if (append != null && append.size() > 0) {
            int[] localPart = new int[data.size()];
            boolean hasPart = false;
            for (int i = 0, len = data.size(); i < len; i++) {
                LocationZone zone = data.get(i);
                localPart[i] = (append.contains(zone)) ? 1 : 0;
                hasPart = hasPart || (localPart[i] != 0);
            }
            if (hasPart) {
                params.put("areaId", localPart);
            }
        }

        // Uses the chargeY-based names from getLocationName1, not the chargeX encoding of
        // getLocationName.
        int[] name1 = getLocationName1(data);
        if (name1 != null) {
            params.put("name", name1);
        }

        int[] locationYModes = getLocationYMode(data);
        if (locationYModes != null) {
            params.put("yCleanMode", locationYModes);
        }
        Logger.info("locationInfo:", params);
        return params;
    }

    /**
     * Produces only the "101" entry with paint mode and the given source; callers add the zone dp
     * to the returned mutable HashMap.
     */
    private Map<String, Object> locationInfo(String source) {
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> tMap = new LinkedHashMap<>();
        tMap.put("cleanMode", WorkMode.paint.name());
        tMap.put("source", source);
        tMap.put("sys", "android");
        String value = encodeBase64(tMap);
        map.put("101", value);
        return map;
    }

    /**
     * Returns "101" and "113" in one map so the mode switch and the zone payload are sent
     * together.
     */
    @Override
    public Map<String, Object> locationClean(String source, int mapId, int cleanTimes, List<LocationZone> data, List<LocationZone> list) {
        Map<String, Object> out = locationInfo(source);
        String value = encodeBase64(locationInfo(mapId, cleanTimes, data, list));
        out.put("113", value);
        return out;
    }

    /**
     * Same as locationClean but the zone payload is encoded with encodeMap and placed under "133".
     */
    @Override
    public Map<String, Object> locationCleanNovel(String source, int mapId, int cleanTimes, List<LocationZone> data, List<LocationZone> list) {
        Map<String, Object> out = locationInfo(source);
        String value = encodeMap(locationInfo(mapId, cleanTimes, data, list));
        out.put("133", value);
        return out;
    }

    /**
     * Omits the zone geometry: timerName lists, in data order, the chargeY of each zone in data
     * that list also contains and whose chargeY is non-null. With a null or empty list no
     * timerName key is written; getPaintData reads this key back as paint points.
     */
    @Override
    public Map<String, Object> locationCleanNovelTimer(String source, int mapId, int cleanTimes, List<LocationZone> data, List<LocationZone> list) {
        Map<String, Object> out = locationInfo(source);
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("mapId" + "", mapId);
        params.put("cleanTimes", cleanTimes);
        if (list != null && list.size() > 0) {
            List<Integer> localPart = new ArrayList<>();
            for (int i = 0, len = data.size(); i < len; i++) {
                LocationZone zone = data.get(i);
                if (list.contains(zone) && zone.getChargeY() != null) {
                    localPart.add(zone.getChargeY());
                }
            }
            params.put("timerName", localPart);
        }
        String value = encodeBase64(params);
        out.put("113", value);
        return out;
    }

    /**
     * Returns null when the globalCleanInfo string does not split into exactly two parts or a part
     * is not an integer, the latter caught and printed; e.g. "2,1" gives suction 2 and spray 1.
     */
    @Override
    public CleanMethod getCleanInfo(Map<String, Object> dps) {
        Map<String, Object> info = getMapOrEmpty(dps, "103");
        String cleanInfo = getRawString(info, "globalCleanInfo");
        if (cleanInfo != null) {
            try {
                String[] calues = cleanInfo.split(",");
                if (calues.length != 2)
                    return null;
                CleanMethod cleanMethod = new CleanMethod();
                cleanMethod.setSuction(Integer.parseInt(calues[0]));
                cleanMethod.setSpray(Integer.parseInt(calues[1]));
                return cleanMethod;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * encodeBase64 and encodeMap use different DpValueUtils encodings, so a dp must be read with
     * the matching decoder, e.g. "127" is written with encodeMap by setVoice and read back with
     * the byte-array decoder in getVoiceInfo. The helpers from here to getDeviceMap only forward
     * with this instance.
     */
    @Override
    public String encodeBase64(Map<String, Object> map) {
        return DpValueUtils.encodeBase64Map(this, map);
    }

    @Override
    public String encodeMap(Map<String, Object> map) {
        return DpValueUtils.encodeByteArrayDpValue(this, map);
    }

    @Override
    public String encodeValue(String dpId, Object value) {
        return DpValueUtils.encodeDpValue(this, dpId, value);
    }

    @Override
    public int getMapInt(Map<String, Object> map, String key, int defValue) {
        return DpValues.getMapInt(this, map, key, defValue);
    }

    @Override
    public <T> T getMapValue(Map<String, Object> map, String key, T defValue) {
        return (T) DpValues.getMapValue(this, map, key, defValue);
    }

    @Override
    public String getRawString(Map<String, Object> map, String key) {
        return DpValueUtils.getStringValueOrEmpty(this, map, key);
    }

    @Override
    public <T> T getValueAs(Map<String, Object> map, String key, Type t) {
        return (T) DpValueUtils.getBase64Object(this, map, key, t);
    }

    @Override
    public <T> T getDeviceValueAs(DeviceInfo deviceInfo, String dpId, Type t) {
        return (T) DpValueUtils.getDeviceDpObject(this, deviceInfo, dpId, t);
    }

    @Override
    public int getDeviceInt(DeviceInfo deviceInfo, String dpId, int defValue) {
        return DpValues.getDeviceInt(this, deviceInfo, dpId, defValue);
    }

    @Override
    public <T> T getDeviceValue(DeviceInfo deviceInfo, String dpId, T defValue) {
        return (T) DpValues.getDeviceValue(this, deviceInfo, dpId, defValue);
    }

    @Override
    public <T> T getDeviceValue(DeviceInfo deviceInfo, String dpId, String key, T defValue) {
        return (T) DpValueUtils.getDeviceDpValue(this, deviceInfo, dpId, key, defValue);
    }

    @Override
    public <T> T getValue(Map<String, Object> map, String dpId, String key, T defValue) {
        return (T) DpValueUtils.getJsonField(this, map, dpId, key, defValue);
    }

    @Override
    public Map<String, Object> parseMap(String json) {
        return DpValueUtils.parseMap(this, json);
    }

    @Override
    public int getIntField(Map<String, Object> map, String key, int defValue) {
        return DpValueUtils.getIntValue(this, map, key, defValue);
    }

    @Override
    public int getIntFieldOrDefault(Map<String, Object> map, String key) {
        return DpValueUtils.getIntValueOrDefault(this, map, key);
    }

    @Override
    public int[] getIntArray(Map map, String key) {
        return DpValueUtils.getIntArray(this, map, key);
    }

    @Override
    public String getStringField(Map<String, Object> map, String key, String defValue) {
        return DpValueUtils.getStringValue(this, map, key, defValue);
    }

    @Override
    public Map<String, Object> getMapOrEmpty(Map<String, Object> map, String key) {
        return DpValueUtils.getMapValue(this, map, key);
    }

    /**
     * Alias for getMapOrEmpty with the same arguments.
     */
    public Map<String, Object> getSubMap(Map<String, Object> map, String key) {
        return getMapOrEmpty(map, key);
    }

    @Override
    public Map<String, Object> getDeviceMap(DeviceInfo deviceInfo, String key) {
        return DpValueUtils.getDeviceMap(this, deviceInfo, key);
    }

    /** No dp of this robot reports a dust bucket. */
    @Override
    public boolean haveDustBucket(DeviceInfo deviceInfo) {
        return false;
    }

    /**
     * Overload that reads from the device's dps map; deviceInfo must not be null.
     */
    public Map<String, Object> getMapOrEmpty(DeviceInfo deviceInfo, String dpId) {
        return DpValueUtils.getMapValue(this, deviceInfo.getDps(), dpId);
    }

    /**
     * Volume from "111" is clamped to 0..100, e.g. 130 becomes 100 and -5 becomes 0. Voice pack
     * fields come from "127" via the byte-array decoder: audioId goes to progress and status to
     * label, then during "download" the download progress goes to count, otherwise the version to
     * description. A null device returns an empty ProfileInfo.
     */
    @Override
    public ProfileInfo getVoiceInfo(DeviceInfo deviceInfo) {
        ProfileInfo profileInfo = new ProfileInfo();
        if (deviceInfo == null) {
            return profileInfo;
        }
        int progress = getDeviceValue(deviceInfo, "111", "volume", Integer.valueOf(0)).intValue();
        if (progress < 0) progress = 0;
        if (progress > 100) progress = 100;
        profileInfo.setLevel(progress);

        Map<String, Object> map = getDeviceMap(deviceInfo.getDps(), "127");
        if (map != null && map.size() > 0) {
            int audioId = getIntFieldOrDefault(map, "audioId");
            String voiceStatus = getRawString(map, "status");
            profileInfo.setProgress(audioId);
            profileInfo.setLabel(voiceStatus);

            if ("download".equals(voiceStatus)) {
                int downloadProgress = getIntFieldOrDefault(map, "progress");
                profileInfo.setCount(downloadProgress);
            } else {
                String ver = getMapValue(map, "ver", (String) null);
                profileInfo.setDescription(ver);
            }
        }
        return profileInfo;
    }

    /**
     * Byte-array counterpart of encodeMap, used here for "127".
     */
    public Map<String, Object> getDeviceMap(Map<String, Object> map, String key) {
        return DpValueUtils.decodeByteArrayMap(this, map, key);
    }

    /**
     * Clears the device data held in DeviceStore; onDestroy calls it before clearCache.
     */
    public void clearCacheMap() {
        DeviceStore.getInstance().clearDeviceData();
    }

    /**
     * Returns "101" set to select mode and "104" with mapId, cleanTimes and the area ids in the
     * given order. tMap is reused, so "101" is encoded before the clear. The list is copied to an
     * Integer[], one of the two areaId shapes getSelectZoneInfo accepts.
     */
    @Override
    public Map<String, Object> selectClean(String source, int mapId, int cleanTimes, List<Integer> cleanSequence) {
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> tMap = new LinkedHashMap<>();
        tMap.put("cleanMode", "select");
        tMap.put("source", source);
        tMap.put("sys", "android");
        String value = encodeBase64(tMap);
        map.put("101", value);

        tMap.clear();
        tMap.put("mapId", mapId);
        tMap.put("cleanTimes", cleanTimes);
        Integer[] sequence = new Integer[cleanSequence.size()];
        cleanSequence.toArray(sequence);
        tMap.put("areaId", sequence);
        value = encodeBase64(tMap);
        map.put("104", value);

        return map;
    }

    /**
     * The point is packed by getPinString into two little-endian shorts and sent with mode
     * "start"; getPinToInfo decodes the data field only for that mode.
     */
    @Override
    public Command pinTo(int x, int y) {
        Map<String, Object> map = new HashMap<>();
        map.put("mode", "start");
        map.put("data", getPinString(x, y));
        String value = encodeBase64(map);
        return new Command("114", value);
    }

    /**
     * Wraps the code in a map under "197"; clearFaultCode sends code 0 through here.
     */
    public Command sendFaultCode(int code) {
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        String value = encodeBase64(map);
        return new Command("197", value);
    }


    /**
     * Sends only the stop mode through encodeValue, without a data field, so the pin path is empty
     * when getPinToInfo reads it back.
     */
    @Override
    public Command stopPinTo() {
        String s = encodeValue("mode", "stop");
        return new Command("114", s);
    }

    /**
     * Last seen raw "197" and "118" values. Both stay null until an updateDps call with
     * isFirstTime true sets them from the full device dps, and change toasts are shown only after
     * that.
     */
    private String oldFault;
    private String oldRemindMapSave;

    /**
     * Checks in order that the device is online, the battery is above 15 and the robot is docked
     * per onRecharge, showing a toast for the first failing check only; e.g. battery 15 fails and
     * 16 passes.
     */
    @Override
    public boolean upgradeAble(DeviceInfo deviceInfo) {
        if (!deviceInfo.isOnline()) {
            showShortResource(StringResources.livi_device_offline);//离线不能升级
            return false;
        }

        // The battery is read through the api returned by SweeperUtils.getSweeperApi(), not
        // directly from this instance.
        RobotApi api = SweeperUtils.getSweeperApi();
        RobotInfo robotInfo = api.getRobotInfo(deviceInfo);
        if (robotInfo.getBattery() <= 15) {
            showShortResource(StringResources.a8_upgrade_no_power_tips);//电量不足 不能升级
            return false;
        }
        boolean recharge = onRecharge(deviceInfo);

        if (!recharge) {
            showShortResource(StringResources.a8_upgrade_need_on_charging_base);//非充电桩 不能升级
            return false;
        }
        return true;
    }

    @Override
    public Command clearFaultCode() {
        return sendFaultCode(0);
    }

    /**
     * Applies paint ("113") and select ("104") dps to the current MapBean and compares "197" and
     * "118" against the baselines to show one-off toasts. The presence checks use the dps
     * argument, while setPaintInfo and setSelectZoneInfo read values from deviceInfo. A null dps
     * returns before any work.
     */
    @Override
    public void updateDps(DeviceInfo deviceInfo, Map<String, Object> dps, boolean isLocalCache, boolean isFirstTime) {
        Logger.info("A8DpTransferImpl updateDps:", dps);
        if (dps == null)
            return;
        // boxList holds at most the current MapBean, so the loops below run zero or one time.
        List<MapBean> boxList = new ArrayList<>();
        MapBean mapInfo = DeviceStore.getInstance().getCurrentDevice();
        if (mapInfo != null) {
            boxList.add(mapInfo);
        }

        boolean paintChanged = false;
        if (dps.get("113") != null) {
            boolean ret = false;
            for (MapBean i : boxList) {
                // setPaintInfo is called first in the or, so it runs on every map even after ret
                // has become true.
                ret = setPaintInfo(i, deviceInfo, true) || ret;
                paintChanged |= ret;
            }
            Logger.info("DP_PAINT_PARAMS update:", ret);
        }

        boolean refresh = false;

        if (dps.get("104") != null) {
            boolean ret = false;
            for (MapBean i : boxList) {
                ret = setSelectZoneInfo(i, deviceInfo, true) || ret;
            }
            Logger.info("DP_SELECT_PARAMS update:", ret);

            if (ret) {
                DeviceStore.getInstance().markConnected();
                refresh = true;
            }
        }
        // The first call only records baselines from the full device dps, so faults or reminders
        // already present at load produce no toast.
        if (isFirstTime) {
            Object ofault = deviceInfo.getDps().get("197");
            oldFault = ofault != null ? ofault.toString() : "";
            ofault = deviceInfo.getDps().get("118");
            oldRemindMapSave = ofault != null ? ofault.toString() : "";
        } else {
            Object omap = dps.get("197");
            if (omap != null && oldFault != null) {
                if (!oldFault.equals(omap)) {
                    int code = getValue(dps, "197", "code", Integer.valueOf(0)).intValue();
                    // Code 1 shows a download failure toast; other codes only move the baseline.
                    switch (code) {
                        case 1:
                            showLongResource(StringResources.a8_download_failure);
                            break;
                        default:
                            break;
                    }
                    oldFault = omap.toString();
                }
            }
            omap = dps.get("118");
            if (omap != null && oldRemindMapSave != null) {
                if (!oldRemindMapSave.equals(omap)) {
                    // Map-save reminders toast only when map saving is enabled on the robot; the
                    // baseline is updated either way, so a reminder missed while saving was off is
                    // not shown later.
                    if (getRobotInfo(deviceInfo).isMapSaveEnabled()) {
                        String remindMapSave = getValue(dps, "118", "remindMapSave", "none");
                        if (remindMapSave != null) {
                            switch (remindMapSave) {
                                case "newMap":
                                    showLongResource(StringResources.a8_have_new_map_tips);
                                    break;
                                case "newZone":
                                    showLongResource(StringResources.a8_have_new_zone_tips);
                                    break;
                            }
                        }
                    }
                    oldRemindMapSave = omap.toString();
                }
            }
        }

        // A select change takes precedence: the device is reemitted instead of, not as well as,
        // being marked connected.
        if (refresh) {
            DeviceStore.getInstance().reemitCurrentDevice();
        } else if (paintChanged) {
            DeviceStore.getInstance().markConnected();
        }
    }

    /**
     * Merges a JSON object of dp id to value into the device's dps, creating the map when absent.
     * Other non-null values are stored only when they differ from the stored one, which sets the
     * updated flag in the returned ControlParams. A null device, a parse failure or any other
     * exception returns null, even if earlier ids were already merged.
     */
    @Override
    public ControlParams updateDps(DeviceInfo deviceInfo, String json) {
        if (deviceInfo == null) {
            return null;
        }
        try {
            Map<String, Object> data = JsonUtils.fromJson(json, Map.class);
            Map<String, Object> dps = deviceInfo.getDps();
            if (dps == null) {
                dps = new HashMap<>();
                deviceInfo.setDps(dps);
            }
            Iterator<Map.Entry<String, Object>> it = data.entrySet().iterator();
            boolean updated = false;
            while (it.hasNext()) {
                Map.Entry<String, Object> en = it.next();
                String dpId = en.getKey();
                Object v = en.getValue();
                // "163" and "164" hold incremental map and path data and go to MapTransfer instead
                // of the dps map; a null value for either throws on toString and ends in the
                // catch.
                if ("163".equals(dpId)) {
                    increMapTr(v.toString());
                } else if ("164".equals(dpId)) {
                    increPathTr(v.toString());
                } else if (v != null) {
                    if (!v.equals(dps.get(dpId))) {
                        dps.put(dpId, v);
                        updated = true;
                    }
                }
            }
            return new ControlParams(data, updated);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("updateDps Exception ", e.toString());
        }
        return null;
    }

    /**
     * Ticks MapPatchManager before handing the Base64 map patch to MapTransfer; increPathTr does
     * the same for path data.
     */
    public void increMapTr(String base64) {
        MapPatchManager.getInstance().onPatchTick();
        mapTransfer.applyIncrementalMap(base64);
    }

    public void increPathTr(String base64) {
        MapPatchManager.getInstance().onPatchTick();
        mapTransfer.applyIncrementalPath(base64);
    }

    /**
     * True only when "114" decodes with mode "start"; a missing or empty dp gives null info and
     * false.
     */
    @Override
    public boolean isPinToing(DeviceInfo deviceInfo) {
        PinToInfo info = getPinToInfo(deviceInfo.getDps());
        return info != null && "start".equals(info.getPinName());
    }

    /**
     * Returns null when "114" is missing or empty. The raw string is parsed with parseMap, and pin
     * points are decoded only in "start" mode, so a stopped pin has null points.
     */
    @Override
    public PinToInfo getPinToInfo(Map<String, Object> map) {
        String s = getRawString(map, "114");
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        PinToInfo info = new PinToInfo();
        Map<String, Object> tMap = parseMap(s);
        Logger.info("getPinToInfo", tMap);
        info.setPinName(getRawString(tMap, "mode"));
        if ("start".equals(info.getPinName())) {
            info.setPinPoints(getPinPath(getRawString(tMap, "data")));
        }

        return info;
    }

    /**
     * Reads "113": mapId as paint id, cleanTimes as paint type, paintData decoded into rectangles,
     * and timerName, when present, as paint points. A null or empty paintData gives an empty zone
     * list rather than null.
     */
    @Override
    public PaintData getPaintData(Map<String, Object> map) {
        Map<String, Object> data = getMapOrEmpty(map, "113");
        int paintId = getIntFieldOrDefault(data, "mapId");
        int paintType = getIntFieldOrDefault(data, "cleanTimes");
        String paintData = getRawString(data, "paintData");
        List<LocationZone> paintZones = getLocationZoneData(paintData);

        PaintData vo = new PaintData();
        vo.setPaintId(paintId);
        vo.setPaintType(paintType);
        vo.setPaintZones(paintZones);
        if (data.get("timerName") != null) {
            int[] point = getIntArray(data, "timerName");
            vo.setPaintPoints(point);
        }
        return vo;
    }

    /**
     * areaId may be a decoded List of Numbers or the Integer[] that selectClean builds; any other
     * type leaves the list empty, and a non-numeric element stops filling at that point, since the
     * cast failure is caught.
     */
    @Override
    public SelectZoneInfo getSelectZoneInfo(Map<String, Object> map) {
        Map<String, Object> data = getMapOrEmpty(map, "104");
        int zoneId = getIntFieldOrDefault(data, "mapId");
        int zoneType = getIntFieldOrDefault(data, "cleanTimes");
        List<Integer> arr = new ArrayList<>();
        Object obj = null;
        try {
            obj = data.get("areaId");
            if (obj != null) {
                if (obj instanceof List) {
                    List list = (List) obj;
                    for (Object item : list) {
                        Number n = (Number) item;
                        arr.add(n.intValue());
                    }
                } else if (obj instanceof Integer[]) {
                    Integer[] list = (Integer[]) obj;
                    for (Integer item : list) {
                        arr.add(item);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        SelectZoneInfo vo = new SelectZoneInfo();
        vo.setZoneId(zoneId);
        vo.setZoneType(zoneType);
        vo.setZoneIds(arr);
        return vo;
    }

    /**
     * Inverse of getLocationString: each 8-byte record gives origin, width and height, expanded to
     * corners in the order origin, +width, +width+height, +height, e.g. x 10, y 20, w 30, h 40
     * gives 10,20, 40,20, 40,60, 10,60. Bytes past the last whole record are ignored.
     */
    @Override
    public List<LocationZone> getLocationZoneData(String locationData) {
        List<LocationZone> list = new ArrayList<>();
        if (!TextUtils.isEmpty(locationData)) {
            byte[] bytes = android.util.Base64.decode(locationData, Base64.NO_WRAP);
            ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            int count = bytes.length / 8;
            short x1 = 0, y1 = 0, w = 0, h = 0;
            for (int i = 0; i < count; i++) {
                x1 = byteBuffer.getShort();
                y1 = byteBuffer.getShort();
                w = byteBuffer.getShort();
                h = byteBuffer.getShort();

                float x2 = x1 + w;
                float y2 = y1;

                float x3 = x2;
                float y3 = y1 + h;

                float x4 = x1;
                float y4 = y3;

                Logger.info("getPaintData x0:", x1, ", y0:", y1, ", w:", w, ", h:", h);

                LocationZone zone = new LocationZone();
                zone.setType((byte) 10);

                zone.setPath(new float[]{x1, y1, x2, y2, x3, y3, x4, y4});
                list.add(zone);
            }
        }
        return list;
    }

    /**
     * Four bytes, x then y as little-endian shorts; values outside the short range wrap when cast.
     */
    private String getPinString(int x, int y) {
        ByteBuffer byteBuffer = ByteBuffer.allocate(4);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        short x1 = (short) x;
        short y1 = (short) y;
        byteBuffer.putShort(x1).putShort(y1);
        return android.util.Base64.encodeToString(byteBuffer.array(), Base64.NO_WRAP);
    }

    /**
     * Decodes every two bytes as a little-endian value into a float array, e.g. bytes 0x10 0x00
     * 0xF6 0xFF give [16, -10]. Null input or a Base64 decode error returns null, and an odd
     * trailing byte is dropped.
     */
    private float[] getPinPath(String pin) {
        Logger.info("getPinPath:", pin);
        if (pin == null)
            return null;
        try {
            byte[] vb = Base64.decode(pin, Base64.NO_WRAP);
            if (vb == null) {
                return null;
            }
            int count = vb.length / 2;
            float[] v = new float[count];
            for (int i = 0; i < count; i++) {
                int x = vb[0 + i * 2] & 0xFF;
                x |= (vb[1 + i * 2] & 0xFF) << 8;
                // The cast to short restores the sign of the 16-bit value before it widens to
                // float.
                v[i] = (short) x;
            }
            return v;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Clears DeviceStore data, map resources and warnings, then stops the TipsNotifier that init
     * started.
     */
    @Override
    public void onDestroy() {
        clearCacheMap();
        clearCache();
        TipsNotifier.getInstance().stop();
    }

    @Override
    public void init() {
        TipsNotifier.getInstance().init();
    }

    /**
     * When "122" carries func "setMap", the new current map id goes to DeviceStore.setProgress;
     * every call then passes the dps to TipsNotifier. dps must not be null.
     */
    @Override
    public void setDpData(DeviceInfo deviceInfo, Map<String, Object> dps) {

        if (dps.get("122") != null) {
            Map<String, Object> tMap = getMapOrEmpty(dps, "122");
            String func = getRawString(tMap, "func");
            if ("setMap".equals(func)) {
                int mapId = getIntFieldOrDefault(tMap, "currentMapId");
                DeviceStore.getInstance().setProgress(mapId);
            }
        }

        TipsNotifier.getInstance().onCodeChanged(dps);
    }

    @Override
    public <T> T parseValue(String json, Type t) {
        return (T) DpValueUtils.decodeBase64Object(this, json, t);
    }

    /**
     * Schedules a map check, then returns three dps to send together: a robot info request, a
     * one-picture map request and a heartbeat control whose devId is the DeviceStore token. tMap
     * is cleared between entries, so each is encoded before reuse.
     */
    @Override
    public Map<String, Object> initRobotAndMap() {

        MapPatchManager.getInstance().scheduleMapCheck();

        Map<String, Object> map = new HashMap<>();
        Map<String, Object> tMap = new HashMap<>();
        tMap.put("robotInfo", "get");
        map.put("102", encodeBase64(tMap));

        tMap.clear();
        tMap.put("getMap", "onePic");
        map.put("116", encodeBase64(tMap));

        String token = DeviceStore.getInstance().getToken();

        tMap.clear();
        tMap.put("heartCtl", true);
        tMap.put("devId", token);
        map.put("198", encodeBase64(tMap));

        return map;
    }

    /**
     * Combines a pause command and a pin-to stop into one map; if both commands ever used the same
     * dp key, the second put would replace the first.
     */
    @Override
    public Map<String, Object> stopPinToAndPause() {
        Command cmd = SweeperUtils.getSweeperApi().getDeviceSetting("pause");
        Command cmd2 = SweeperUtils.getSweeperApi().stopPinTo();
        Map<String, Object> tMap = new HashMap<>();
        tMap.put(cmd.getKey(), cmd.getValue());
        tMap.put(cmd2.getKey(), cmd2.getValue());
        return tMap;
    }

    /**
     * A timer start is only the "101" clean-mode dp with source "timer".
     */
    @Override
    public Map<String, Object> getTimerDps(String modelName) {
        Command cmd = SweeperUtils.getSweeperApi().sendCleanMode(modelName, "timer");
        Map<String, Object> map = new HashMap<>();
        map.put(cmd.getKey(), cmd.getValue());
        return map;
    }

    /**
     * Produces JSON with the time as HH:mm and the dps map, e.g. {"time":"07:30","dps":{...}}.
     */
    @Override
    public String getTimerActions(ScheduleTime time, Map<String, Object> dps) {
        Map map = new HashMap<>();
        map.put("time", time.format("HH:mm"));
        map.put("dps", dps);
        return JsonUtils.toJson(map);
    }

    /**
     * Reports through the listener: 0 for modes with no extra step, 1 after a toast when no usable
     * map exists or map saving is off, 2 to continue to selection, and 3 under the new protocol
     * when the current map has no paint locations. Only "select" and "paint" take the extra step,
     * and cleanMode must not be null because a switch on a null string throws.
     */
    @Override
    public void checkTimerNext(String cleanMode, Context context, CodeListener listener) {
        boolean ret = false;
        switch (cleanMode) {
            case "select":
            case "paint":
                ret = true;
        }
        if (ret) {
            boolean newProtocol = RobotStatusFacade.getRobotStatus().isBreakPointShown();
            if (newProtocol) {
                MapBean mapBean = DeviceStore.getInstance().getCurrentDevice();
                if (mapBean != null && !mapBean.isInvalid()) {
                    if (mapBean.getPaintLocations().size() == 0) {
                        listener.onCode(3);
                    } else {
                        listener.onCode(2);
                    }
                } else {
                    showLongResource(StringResources.a8_no_map);
                    listener.onCode(1);
                }
            } else {
                RobotInfo info = getRobotInfo(DeviceStore.getInstance().getSelectedItem());
                if (!info.isMapSaveEnabled()) {
                    showLongResource(StringResources.a8_open_save_map_tips);
                    listener.onCode(1);
                } else {
                    listener.onCode(2);
                }
            }
        } else {
            listener.onCode(0);
        }
    }

    /**
     * Opens the zone picker for "select" or a location picker for "paint", passing the mode and
     * the dps when they are a HashMap; any other mode starts nothing. The new-protocol flag
     * chooses between the two location pickers.
     */
    @Override
    public void toTimerNext(Activity activity, int requestId, String cleanMode, Map<String, Object> dps) {
        Intent intent = null;
        switch (cleanMode) {
            case "select":
                intent = new Intent(activity, DeviceTimerSelectZoneActivity.class);
                intent.putExtra("String", cleanMode);
                if (dps instanceof HashMap)
                    intent.putExtra("Serializable", (HashMap) dps);
                break;
            case "paint":
                if (RobotStatusFacade.getRobotStatus().isBreakPointShown()) {
                    intent = new Intent(activity, DeviceTimerSelectLocationNovelActivity.class);
                } else {
                    intent = new Intent(activity, DeviceTimerSelectLocationActivity.class);
                }
                intent.putExtra("String", cleanMode);
                if (dps instanceof HashMap)
                    intent.putExtra("Serializable", (HashMap) dps);
                break;
        }
        if (intent != null) {
            activity.startActivityForResult(intent, requestId);
        }
    }

    /**
     * Auto is always offered. Select and paint are added when firmware is at least 4.8.6,
     * func_version is at least 1 and the new protocol is off; with the new protocol on, only paint
     * is added. E.g. firmware 4.9.0, func_version 1 and the old protocol give auto, select and
     * paint.
     */
    @Override
    public Option[] getTimerModes() {
        List<Option> list = new ArrayList<>();
        list.add(new Option(getCleanModeName("auto"), "auto"));
        boolean func = VersionComparator.compareVersions(DeviceStore.getInstance().getFirmwareVersion(), "4.8.6") >= 0;
        boolean newzone = AppContext.getApplication().getResources().getInteger(IntegerValues.func_version) >= 1;
        boolean newProtocol = RobotStatusFacade.getRobotStatus().isBreakPointShown();
        if (func && newzone && !newProtocol) {
            list.add(new Option(getCleanModeName("select"), "select"));
            list.add(new Option(getCleanModeName("paint"), "paint"));
        } else if (newProtocol) {
            list.add(new Option(getCleanModeName("paint"), "paint"));
        }
        return list.toArray(new Option[0]);
    }

    /**
     * Parses the raw JSON once and stores the same map as both params and dps, with cleanMode
     * taken from its "101" entry; a parse failure is logged and leaves the item as it was. A null
     * item is ignored.
     */
    public void analysisCleanMode(ScheduleItem item) {
        if (item == null)
            return;
        String cleanMode = null;
        String json = item.getRawData();
        try {
            Map<String, Object> value = JsonUtils.fromJson(json, Map.class);
            cleanMode = getValue(value, "101", "cleanMode", "");
            item.setParams(value);
            item.setDps(value);
            item.setCleanMode(cleanMode);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.info("数据解析异常");
        }
    }

    /**
     * Runs the single-item parse for each schedule item; a null task or item list is ignored.
     */
    @Override
    public void analysisCleanMode(TimerTaskInfo taskInfo) {
        if (taskInfo == null || taskInfo.getItems() == null)
            return;
        List<ScheduleItem> list = taskInfo.getItems();
        for (ScheduleItem a : list) {
            analysisCleanMode(a);
        }
    }

    /**
     * Fills each history item from its own raw JSON; an item that fails to parse is skipped,
     * possibly with some fields already set, and the rest are still processed.
     */
    @Override
    public void analysisSweeperHistory(SweeperHistoryInfo historyInfo) {
        if (historyInfo == null)
            return;
        List<SweeperHistoryItem> list = historyInfo.getItems();
        if (list == null || list.size() == 0) {
            return;
        }
        for (SweeperHistoryItem item : list) {
            String json = item.getRawData();
            try {
                Map<String, Object> value = JsonUtils.fromJson(json, Map.class);
                item.setStartTime(getRawString(value, "startTime"));
                item.setSource(getRawString(value, "source"));
                item.setCleanMode(getRawString(value, "cleanMode"));
                item.setCleanArea(getIntFieldOrDefault(value, "cleanArea"));
                item.setCleanTime(getIntFieldOrDefault(value, "cleanTime"));
                item.setCleanStatus(getRawString(value, "cleanStatus"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Ignores json and reads batteryInfo from the "154" entry of tMap, defaulting to 0.
     */
    @Override
    public int getBatteryInfo(String json, Map<String, Object> tMap) {
        return getValue(tMap, "154", "batteryInfo", Integer.valueOf(0)).intValue();
    }

    /**
     * "maintain" returns a fixed Record with zero values and a final 1; each consumable key reads
     * its int array from RobotInfo and builds a Record with 0 from the first two entries, e.g.
     * [120, 150] gives 120 and 150. Unknown keys, null arrays or arrays shorter than two give
     * null.
     */
    @Override
    public Record getMaintenanceBean(RobotInfo info, String key) {
        Record record = null;
        String title = null;
        String tips = null;
        int[] value = null;
        int resId = -1, resId2 = -1;
        Resources res = AppContext.getApplication().getResources();
        switch (key) {
            case "maintain"://日常保养
                title = res.getString(StringResources.a8_routine_maintenance);
                resId = DrawableIds.a8_maintenance_routine;
                resId2 = DrawableIds.a8_maintenance_routine;
                tips = res.getString(StringResources.a8_routine_maintenance_tips);
                return new Record(key, title, resId, resId2, tips, 0, 0, 1);
            case "sensor":
                title = res.getString(StringResources.a8_sensor_maintain);
                value = info.getSensor();
                resId = DrawableIds.a8_maintenance_sensor_base;
                resId2 = DrawableIds.a8_maintenance_sensor;
                tips = res.getString(StringResources.a8_sensor_maintain_explain);
                break;
            case "rollBrush":
                title = res.getString(StringResources.a8_roll_brush);
                value = info.getRollBrush();
                resId = DrawableIds.a8_maintenance_roll_brush;
                resId2 = DrawableIds.a8_maintenance_roll_brush;
                tips = res.getString(StringResources.a8_roll_brush_explain);
                break;

            case "sideBrush":
                title = res.getString(StringResources.a8_side_brush);
                value = info.getSideBrush();
                resId = DrawableIds.a8_maintenance_side_brush;
                resId2 = DrawableIds.a8_maintenance_side_brush;
                tips = res.getString(StringResources.a8_side_brush_explain);
                break;
            case "dustbag":
                title = res.getString(StringResources.a8_sensor_dustbag);
                value = info.getDustbag();
                resId = DrawableIds.a8_maintenance_dustbag_small;
                resId2 = DrawableIds.a8_maintenance_dustbag;
                tips = res.getString(StringResources.a8_dustbag_maintain_explain);
                break;
            case "hepa":
                title = res.getString(StringResources.a8_hepa);
                value = info.getHepa();
                resId = DrawableIds.a8_maintenance_hepa;
                resId2 = DrawableIds.a8_maintenance_hepa;
                tips = res.getString(StringResources.a8_hepa_explain);
                break;
        }
        if (value != null && value.length >= 2) {
            record = new Record(key, title, resId, resId2, tips, value[0], value[1], 0);
        }
        return record;
    }

    /**
     * Resets the lifespan of the named part by sending the key under "110".
     */
    @Override
    public Command resetLifeSpan(String key) {
        String s = encodeValue("resetLifeSpan", key);
        return new Command("110", s);
    }

    @Override
    public void receivedMapData(DeviceInfo deviceInfo, byte[] mapData) {
        receivedMapData(deviceInfo, mapData, true);
    }

    /**
     * When updateMap is true the patch session in MapPatchManager is ended before the full map is
     * dispatched by device id; the two-argument overload always passes true.
     */
    @Override
    public void receivedMapData(DeviceInfo deviceInfo, byte[] mapData, boolean updateMap) {
        if (updateMap) {
            MapPatchManager.getInstance().endPatch();
        }
        mapTransfer.dispatchMapData(deviceInfo.getDeviceId(), mapData);
    }

    @Override
    public void receivedMapData(DeviceInfo deviceInfo, TransferDataBean data) {

    }

    /**
     * History map bytes are parsed by the shared MapTransfer and the result is delivered to the
     * callback.
     */
    @Override
    public void historyMapTr(byte[] data, ResultCallback<MapBean> callback) {
        mapTransfer.parseHistoryMap(data, callback);
    }

    /**
     * Switch commands here send 2 for on and 1 for off, the values updateRobotInfo compares
     * against 2; childLockSwitch, carpetBostSw, yCleanMode, breakPoint and disturbMode follow the
     * same rule.
     */
    @Override
    public Command ledSwitch(boolean on) {
        String s = encodeValue("ledSwitch", on ? 2 : 1);
        return new Command("117", s);
    }

    /**
     * Differs from the RobotInfo reader by its empty argument list; it returns the "102" request
     * that initRobotAndMap also sends.
     */
    public Command getRobotInfo() {
        String s = encodeValue("robotInfo", "get");
        return new Command("102", s);
    }

    /**
     * Each map request, here and in getAnyoneMap, schedules a map check before the command is
     * built.
     */
    @Override
    public Command getMap(String mapType) {
        MapPatchManager.getInstance().scheduleMapCheck();
        String s = encodeValue("getMap", mapType);
        return new Command("116", s);
    }

    @Override
    public Command getAnyoneMap(int mapId) {
        MapPatchManager.getInstance().scheduleMapCheck();
        Map<String, Object> tMap = new HashMap<>();
        tMap.put("getMap", "anyone");
        tMap.put("mapId", mapId);
        String value = encodeBase64(tMap);
        return new Command("116", value);
    }

    /**
     * Sends the name as hex of its bytes in the platform default charset, e.g. "ab" gives the hex
     * of 0x61 0x62; name must not be null.
     */
    @Override
    public Command cleanRecordSend(String name) {
        String data = HexUtil.getInstance().toHex(name.getBytes());
        return new Command("132", data);
    }

    @Override
    public Command childLockSwitch(boolean on) {
        String s = encodeValue("childLockSwitch", on ? 2 : 1);
        return new Command("129", s);
    }

    @Override
    public Command carpetBostSw(boolean on) {
        String s = encodeValue("carpetBostSw", on ? 2 : 1);
        return new Command("105", s);
    }

    @Override
    public Command carpetCleanMode(int mode) {
        String s = encodeValue("carpetCleanMode", mode);
        return new Command("130", s);
    }

    @Override
    public Command yCleanMode(boolean on) {
        String s = encodeValue("yCleanMode", on ? 2 : 1);
        return new Command("128", s);
    }

    /**
     * Sends "on" or "off", the strings updateRobotInfo compares for "126".
     */
    @Override
    public Command saveMap(boolean on) {
        String s = encodeValue("saveMap", on ? "on" : "off");
        return new Command("126", s);
    }

    @Override
    public Command findRobot() {
        String s = encodeValue("findRobot", 1);
        return new Command("109", s);
    }

    @Override
    public Command breakPoint(boolean on) {
        String s = encodeValue("breakPoint", (on ? 2 : 1));
        return new Command("108", s);
    }

    @Override
    public Command disturbTime(String value) {
        String s = encodeValue("disturbTime", value);
        return new Command("107", s);
    }

    @Override
    public Command disturbMode(boolean on) {
        String s = encodeValue("disturbMode", (on ? 2 : 1));
        return new Command("106", s);
    }

    @Override
    public Command sendRemote(String value) {
        String s = encodeValue("remote", value);
        return new Command("115", s);
    }

    @Override
    public Command logUpload() {
        String s = encodeValue("logUpload", "true");
        return new Command("112", s);
    }

    @Override
    public Command setVolume(int value) {
        String s = encodeValue("volume", value);
        return new Command("111", s);
    }

    /**
     * Same heartbeat map that initRobotAndMap sends, but with the caller's status and devId.
     */
    @Override
    public Command heartCtl(boolean status, String name) {
        Map<String, Object> map = new HashMap<>();
        map.put("heartCtl", status);
        map.put("devId", name);
        String value = encodeBase64(map);
        return new Command("198", value);
    }

    /**
     * The raw bytes are Base64-encoded into the map before the map itself is encoded, so the data
     * is encoded twice on the way out.
     */
    @Override
    public Command customize(int mapInt, byte[] data) {
        Map<String, Object> tMap = new HashMap<>();
        tMap.put("mapId" + "", mapInt);
        tMap.put("customize", Base64.encodeToString(data, Base64.NO_WRAP));
        String value = encodeBase64(tMap);
        return new Command("123", value);
    }

    @Override
    public Command customizeOrder(int mapInt, int[] names) {
        Map<String, Object> tMap = new HashMap<>();
        tMap.put("mapId" + "", mapInt);
        tMap.put("customizeOrder", names);
        String value = encodeBase64(tMap);
        return new Command("125", value);
    }

    /**
     * func and currentMapId mirror what setDpData reads from "122"; setDpData reacts only when
     * func is "setMap".
     */
    @Override
    public Command setCurrentMap(String func, int mapId) {
        Map<String, Object> tMap = new LinkedHashMap<>();
        tMap.put("func", func);
        tMap.put("currentMapId", mapId);
        String value = encodeBase64(tMap);
        return new Command("122", value);
    }

    @Override
    public Command setMapName(int mapId, String newName) {
        Map<String, Object> tMap = new HashMap<>();
        tMap.put("func", "setName");
        tMap.put("currentMapId", mapId);
        tMap.put("name", newName);
        String value = encodeBase64(tMap);
        return new Command("122", value);
    }

    /**
     * zoneCut, zoneMerge and setZoneRename all send "124", with partOpt choosing the operation and
     * data holding the cut points or the zone names to merge.
     */
    @Override
    public Command zoneCut(int mapId, int zoneId, int[] pointArray) {
        Map<String, Object> map = new HashMap<>();
        map.put("mapId" + "", mapId);
        map.put("areaId", zoneId);
        map.put("partOpt", "cut");
        map.put("data", pointArray);
        String value = encodeBase64(map);
        return new Command("124", value);
    }

    @Override
    public Command zoneMerge(int mapId, int[] mergeTimerNames) {
        Map<String, Object> map = new HashMap<>();
        map.put("mapId" + "", mapId);
        map.put("partOpt", "merge");
        map.put("data", mergeTimerNames);
        String value = encodeBase64(map);
        return new Command("124", value);
    }

    /**
     * name carries the cleanTimes argument and diyname the entered text.
     */
    @Override
    public Command setZoneRename(int mapId, int zoneId, int cleanTimes, String name) {
        Map<String, Object> map = new HashMap<>();
        map.put("mapId" + "", mapId);
        map.put("partOpt", "name");
        map.put("areaId", zoneId);
        map.put("name", cleanTimes);
        map.put("diyname", name);
        String value = encodeBase64(map);
        return new Command("124", value);
    }


    /**
     * Returns 1 only when the model's type is 3 and 0 for every other type.
     */
    @Override
    public int getChannel(String model) {
        return getType(model) == 3 ? 1 : 0;
    }

    @Override
    public String getModelId(DeviceInfo deviceInfo) {
        return DpTransferProvider.getModelNameOf(this, deviceInfo);
    }

    @Override
    public Command getDeviceSetting(String cmd) {
        return SweeperUtils.sendCleanModeFromApp(this, cmd);
    }

    @Override
    public String getCleanSizeText(String source) {
        return SweeperUtils.getStartSourceName(this, source);
    }

    @Override
    public String getCleanStatusName(String key) {
        return SweeperUtils.getCleanStatusName(this, key);
    }

    @Override
    public String getCleanModeName(String cleanMode) {
        return SweeperUtils.getModeName(this, cleanMode);
    }


    /**
     * Voice download request under "127", encoded with encodeMap so getVoiceInfo can read the
     * status and progress back with the byte-array decoder.
     */
    @Override
    public Map<String, Object> setVoice(int audioId, String url, String md5) {
        Logger.info("setVoice, url:", url);
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> tMap = new HashMap<>();
        tMap.put("audioId", audioId);
        tMap.put("url", url);
        tMap.put("md5", md5);
        map.put("127", encodeMap(tMap));
        return map;
    }

    /**
     * Map ids of 1 or less get the new-map label; otherwise a stored name wins, and a nameless map
     * is numbered id minus one, e.g. id 3 gives the default name with 2.
     */
    @Override
    public String getMapName(MapBean mapInfo) {
        if (mapInfo.getMapId() <= 1) {
            return getString(StringResources.a8_new_map);
        }
        String name = mapInfo.getName();
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        return getResources().getString(StringResources.a8_defaule_map_name_what, mapInfo.getMapId() - 1);
    }

    /**
     * Takes the map id from the select or paint dp of the item's params, as set by
     * analysisCleanMode; other modes return null, as does an id not found in DeviceStore's list.
     */
    @Override
    public String getTimerMapName(ScheduleItem item) {
        final Map<String, Object> params = item.getParams();
        String cleanMode = getValue(params, "101", "cleanMode", "");
        int mapId = -1;
        if ("select".equals(cleanMode)) {
            final SelectZoneInfo vo = getSelectZoneInfo(params);
            mapId = vo.getZoneId();
        } else if ("paint".equals(cleanMode)) {
            PaintData vo = getPaintData(params);
            mapId = vo.getPaintId();
        } else
            return null;
        return getMapNameById(mapId);
    }

    /**
     * Returns the name of the first map in the list with a matching id, or null when the list is
     * null or has no match.
     */
    private String getMapNameById(int mapId) {
        List<MapBean> list = DeviceStore.getInstance().getDeviceList();
        if (list != null) {
            for (MapBean a : list) {
                if (a.getMapId() == mapId) {
                    return getMapName(a);
                }
            }
        }
        return null;
    }


    /**
     * With cache true, nothing happens when the raw "113" string equals the one cached on the
     * MapBean. Zones are applied only when the dp's mapId matches this map. Returns true whenever
     * the dp was processed, even when the id did not match.
     */
    @Override
    public boolean setPaintInfo(MapBean mapInfo, DeviceInfo deviceInfo, boolean cache) {
        Logger.debug("setPaintInfo");
        String pXB = getDeviceValue(deviceInfo, "113", "");
        if (!cache || !TextUtils.equals(mapInfo.getCachePaintParams(), pXB)) {
            Map<String, Object> tMap = getMapOrEmpty(deviceInfo, "113");
            int mapId = getIntFieldOrDefault(tMap, "mapId");
            // Under the new protocol an empty zone list means the dp names zones by code, so the
            // matching saved locations become the selected ones; otherwise the decoded rectangles
            // replace the paint locations.
            if (mapId == mapInfo.getMapId()) {
                PaintData data = getPaintData(deviceInfo.getDps());
                boolean newProtocol = RobotStatusFacade.getRobotStatus().isBreakPointShown();
                if (newProtocol && (data.getPaintZones() == null || data.getPaintZones().size() == 0)) {
                    int[] paintPoints = data.getPaintPoints();
                    if (paintPoints != null && paintPoints.length > 0) {
                        List<LocationZone> list = mapInfo.getPaintLocations();
                        // The selected list is cleared and refilled in place when it exists, so
                        // any holder of that list sees the new selection; it is created only when
                        // missing.
                        List<LocationZone> paintCleanLocations = TimerManager.getInstance().filterByCodes(list, paintPoints);
                        List<LocationZone> locationCleanLocations = mapInfo.getSelectedPaintLocations();
                        if (locationCleanLocations == null) {
                            locationCleanLocations = new ArrayList<>();
                            mapInfo.setSelectedPaintLocations(locationCleanLocations);
                        } else {
                            locationCleanLocations.clear();
                        }
                        locationCleanLocations.addAll(paintCleanLocations);

                    }
                } else
                    mapInfo.setPaintLocations(data.getPaintZones());

            }
            // A map with no data yet also takes clean times and path from a dp that names another
            // map id.
            if (mapId == mapInfo.getMapId() || mapInfo.getData() == null || mapInfo.getData().length == 0) {
                mapInfo.setPaintCleanTimes(getIntFieldOrDefault(tMap, "cleanTimes"));
                mapInfo.setCleanPath(getMapValue(tMap, "paint_timespec", (String) null));
            }
            // The raw string is cached even when the ids did not match, so the same dp is not
            // processed again.
            mapInfo.setCachePaintParams(pXB);
            return true;
        }
        return false;
    }

    /**
     * Same cache rule as setPaintInfo for "104": the area id order becomes the clean sequence only
     * for a matching map id, clean times also go to a map with no data, and true is returned
     * whenever the dp was processed.
     */
    @Override
    public boolean setSelectZoneInfo(MapBean mapInfo, DeviceInfo deviceInfo, boolean cache) {
        Logger.debug("setSelectZoneInfo");
        String sXB = getDeviceValue(deviceInfo, "104", "");
        if (!cache || !TextUtils.equals(mapInfo.getCacheSelectParms(), sXB)) {
            SelectZoneInfo zoneInfo = getSelectZoneInfo(deviceInfo.getDps());
            if (zoneInfo.getZoneId() == mapInfo.getMapId()) {
                mapInfo.setCleanSequence(zoneInfo.getZoneIds());
            }
            if (zoneInfo.getZoneId() == mapInfo.getMapId() || mapInfo.getData() == null || mapInfo.getData().length == 0) {
                mapInfo.setSelectCleanTimes(zoneInfo.getZoneType());
            }
            mapInfo.setCacheSelectParms(sXB);
            return true;
        }
        return false;
    }

    /**
     * Reads the raw "119", "120" and "121" strings and passes them to the overload that parses and
     * caches them.
     */
    @Override
    public boolean setMapForbiddenInfo(MapBean mapInfo, DeviceInfo deviceInfo, boolean cache) {
        Logger.debug("forbidden==>------>", "setMapForbiddenInfo");
        String vrWall = getDeviceValue(deviceInfo, "119", "");
        String fbCleanArea = getDeviceValue(deviceInfo, "120", "");
        String fbMopZone = getDeviceValue(deviceInfo, "121", "");
        return setMapForbiddenInfo(mapInfo, vrWall, fbCleanArea, fbMopZone, cache);
    }

    /**
     * Decodes the three values directly as Base64 records, without parsing a map or checking the
     * map id, and appends to the existing zones without removing any.
     */
    @Override
    public void setMapForbiddenInfo(MapBean mapInfo, String vrWall, String fbCleanArea, String fbMopZone) {
        Logger.info("setMapForbiddenInfo virtualWall:", vrWall, ", cleanArea:", fbCleanArea, ", mopArea:", fbMopZone);
        setWallZones(vrWall, mapInfo);
        setForbiddenZones(fbCleanArea, mapInfo, (byte) 1);
        setForbiddenZones(fbMopZone, mapInfo, (byte) 2);
    }

    /**
     * Walls, clean areas and mop areas are handled independently: each is skipped when cache is on
     * and its raw string is unchanged, otherwise parsed and applied only for a matching map id.
     * Returns true if any of the three was processed.
     */
    public boolean setMapForbiddenInfo(MapBean mapInfo, String vrWall, String fbCleanArea, String fbMopZone, boolean cache) {

        boolean ret = false;
        if (!cache || !TextUtils.equals(mapInfo.getCacheVirtualWall(), vrWall)) {
            Map<String, Object> tMap = parseMap(vrWall);
            int mapId = getIntFieldOrDefault(tMap, "mapId");
            if (mapId == mapInfo.getMapId()) {
                // With cache on, old zones of this type are removed first so an update replaces
                // them; with cache off the decoded zones are appended.
                if (cache) {
                    removeForbiddeByType(mapInfo, (byte) 0);
                }
                setWallZones(tMap.get("virtualWall"), mapInfo);
            }
            mapInfo.setCacheVirtualWall(vrWall);
            ret = true;
        }

        if (!cache || !TextUtils.equals(mapInfo.getCacheFbCleanArea(), fbCleanArea)) {
            Map<String, Object> tMap = parseMap(fbCleanArea);
            int mapId = getIntFieldOrDefault(tMap, "mapId");
            if (mapId == mapInfo.getMapId()) {
                if (cache) {
                    removeForbiddeByType(mapInfo, (byte) 1);
                }
                setForbiddenZones(tMap.get("fbCleanArea"), mapInfo, (byte) 1);
            }
            mapInfo.setCacheFbCleanArea(fbCleanArea);
            ret = true;
        }

        if (!cache || !TextUtils.equals(mapInfo.getCacheFbMopArea(), fbMopZone)) {
            Map<String, Object> tMap = parseMap(fbMopZone);
            int mapId = getIntFieldOrDefault(tMap, "mapId");
            if (mapId == mapInfo.getMapId()) {
                if (cache) {
                    removeForbiddeByType(mapInfo, (byte) 2);
                }
                setForbiddenZones(tMap.get("fbMopArea"), mapInfo, (byte) 2);
            }
            mapInfo.setCacheFbMopArea(fbMopZone);
            ret = true;
        }
        return ret;
    }


    /**
     * Removing through the iterator avoids a ConcurrentModificationException while filtering the
     * list in place.
     */
    private void removeForbiddeByType(MapBean mapInfo, byte type) {
        final List<LocationZone> locationZones = mapInfo.getForbiddenZones();
        Iterator<LocationZone> it = locationZones.iterator();
        while (it.hasNext()) {
            LocationZone a = it.next();
            if (a.getType() == type) {
                it.remove();
            }
        }
    }


    /**
     * Reverse of getFbString: builds four corners from the origin, the width along the angle and
     * the height along the perpendicular, in the order origin, +width, +width+height, +height.
     * E.g. origin (0,0), w 100, h 50, angle 9000 gives about (0,0), (0,100), (-50,100), (-50,0).
     */
    private void setForbiddenZones(Object dpValue, MapBean mapInfo, byte type) {
        String value = dpValue != null ? dpValue.toString() : "";
        if (!TextUtils.isEmpty(value)) {
            byte[] bytes = Base64.decode(value, Base64.NO_WRAP);
            ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            // Bytes past the last whole 10-byte record are ignored.
            int count = bytes.length / 10;

            short x0 = 0, y0 = 0, w = 0, h = 0, a0 = 0;

            for (int i = 0; i < count; i++) {
                x0 = byteBuffer.getShort();
                y0 = byteBuffer.getShort();
                w = byteBuffer.getShort();
                h = byteBuffer.getShort();
                a0 = byteBuffer.getShort();
                Logger.debug("forbidden==>------>", "setForbiddenZones x0:", x0, ", y0:", y0, ", w:", w, ", h:", h, ", angle0:", a0);
                // Converts hundredths of a degree to radians, e.g. 9000 gives pi/2.
                float a = (float) (Math.PI * a0 / 180 / 100);
                double dX = w * Math.cos(a);
                double dY = w * Math.sin(a);

                float x1 = (float) (x0 + dX);
                float y1 = (float) (y0 + dY);

                float x3 = (float) (x0 + h * Math.cos(a + Math.PI / 2));
                float y3 = (float) (y0 + h * Math.sin(a + Math.PI / 2));

                float x2 = (float) (x3 + dX);
                float y2 = (float) (y3 + dY);

                LocationZone a1 = new LocationZone();
                a1.setType(type);
                a1.setPath(new float[]{x0, y0, x1, y1, x2, y2, x3, y3});
                mapInfo.getForbiddenZones().add(a1);
            }
        }
    }

    /**
     * Reads the same 10-byte records but keeps only the origin and the point one width along the
     * angle, as a two-point path of type 0; the height is read and dropped. E.g. (10,10), w 50,
     * angle 0 gives (10,10), (60,10).
     */
    private void setWallZones(Object dpValue, MapBean mapInfo) {
        String value = dpValue != null ? dpValue.toString() : "";
        if (!TextUtils.isEmpty(value)) {
            byte[] bytes = Base64.decode(value, Base64.NO_WRAP);
            Logger.debug(Arrays.toString(bytes));
            ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            int count = bytes.length / 10;

            short x0 = 0, y0 = 0, w = 0, h = 0, a0 = 0;

            for (int i = 0; i < count; i++) {
                x0 = byteBuffer.getShort();
                y0 = byteBuffer.getShort();
                w = byteBuffer.getShort();
                h = byteBuffer.getShort();
                a0 = byteBuffer.getShort();
                Logger.debug("forbidden==>------>", "setWallZones x0:", x0, ", y0:", y0, ", w:", w, ", h:", h, ", angle0:", a0);
                float a = (float) (Math.PI * a0 / 180 / 100);
                double dX = w * Math.cos(a);
                double dY = w * Math.sin(a);

                float x1 = (float) (x0 + dX);
                float y1 = (float) (y0 + dY);
                LocationZone a1 = new LocationZone();
                a1.setType((byte) 0);
                a1.setPath(new float[]{x0, y0, x1, y1});
                mapInfo.getForbiddenZones().add(a1);
            }
        }
    }
}
