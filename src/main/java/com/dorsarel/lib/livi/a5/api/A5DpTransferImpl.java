/*
 * Adapts one robot vacuum family to the shared device-data API. Commands become single-entry maps
 * from a numeric data-point id to a value. Device state is read from those ids into a RobotInfo
 * cached per device id, and incoming reports are merged into the device's stored dps. Fault
 * bitmasks, schedules, supported modes and map transfers are also decoded here. Value reads go
 * through DpValues, and resource and toast calls go through ResourceUtils and ToastUtils, each
 * with this object passed as the provider; model and timer lookups are delegated to
 * DpTransferProvider.
 */
package com.dorsarel.lib.livi.a5.api;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.SparseArray;

import app.AppContext;
import app.base.resource.ResourceProvider;
import app.base.resource.ResourceUtils;
import app.base.toast.ToastProvider;
import app.base.toast.ToastUtils;
import app.bean.MapBean;
import app.bean.Option;
import app.bean.RobotInfo;
import app.bean.ScheduleItem;
import app.bean.ScheduleTime;
import app.bean.SweeperHistoryInfo;
import app.bean.TimerTaskInfo;
import app.bean.device.DeviceInfo;
import app.bean.device.ProductInfo;
import app.bean.device.SchemaGroupInfo;
import app.bean.device.SchemaInfoBean;
import app.api.request.CodeListener;
import app.device.state.DeviceStore;
import app.core.request.ControlParams;
import app.core.request.DpTransferApi;
import app.core.request.DpTransferProvider;
import app.toast.ToastHolder;
import app.toast.Toaster;
import app.bitmap2.JsonUtils;
import app.res.drawable.StringIds;
import app.core.callback.ResultCallback;
import log.Logger;

import com.dorsarel.lib.livi.base.entity.keep.CleanRecordBean;
import com.dorsarel.lib.livi.base.entity.keep.ModuleInfo;
import com.dorsarel.lib.livi.base.entity.keep.map.TransferDataBean;
import com.dorsarel.lib.ty.device.api.dptransfer.DpValueReader;
import com.dorsarel.lib.ty.device.api.dptransfer.DpValues;
import com.dorsarel.lib.ty.device.api.dptransfer.RobotInfoCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class A5DpTransferImpl implements A5Api, DpValueReader, ResourceProvider, Toaster {

    /**
     * Decoder shared by incremental, full and history map transfers.
     */
    private MapDecoder mapTransfer;

    public A5DpTransferImpl() {
        mapTransfer = new MapDecoder();
    }

    /**
     * Each command gets its own mutable one-entry map; for example, setPower(true) yields {"1":
     * true}.
     */
    private Map<String, Object> newMap(String dpid, Object value) {
        Map<String, Object> dps = new HashMap<>();
        dps.put(dpid, value);
        return dps;
    }

    /**
     * Checks run in order and stop at the first failure, each showing its own toast: the device
     * must be online, must have more than 15 battery, and must report a standby or charging work
     * state.
     */
    @Override
    public boolean upgradeAble(DeviceInfo deviceInfo) {
        if (!deviceInfo.isOnline()) {
            showShortResource(StringIds.livi_device_offline);
            return false;
        }

        // Robot info is read through DpTransferProvider rather than through this object's
        // getRobotInfo.
        RobotInfo info = DpTransferProvider.getDpTransfer().getRobotInfo(deviceInfo);

        // Exactly 15 is refused: a reading of 15 returns false, while 16 passes on to the state
        // check.
        if (info.getBattery() <= 15) {
            showShortResource(StringIds.a8_upgrade_no_power_tips);
            return false;
        }

        try {
            // A work state that is not a RobotState name, or is null, throws here and is caught
            // below, returning false with no toast.
            RobotState state = RobotState.valueOf(info.getWorkState());
            switch (state) {
                case standby:
                case charging:
                case charge_done:
                    return true;
                default:
                    showShortResource(StringIds.a8_upgrade_need_on_charging_base);
                    return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void setDpData(DeviceInfo deviceInfo, Map<String, Object> map) {

    }

    /**
     * Only sets type 1, matching getType; deviceInfo is not read.
     */
    private RobotInfo getBaseRobotInfo(DeviceInfo deviceInfo, RobotInfo info) {
        info.setType(1);
        return info;
    }

    @Override
    public int getBatteryInfo(String station, Map<String, Object> dps) {
        // Reads dp 6, the battery id also used by getRobotInfo, from the given map, falling back
        // to 0; station is not used.
        return getMapInt(dps, "6", 0);
    }

    @Override
    public Map<String, Object> setMode(String mode) {
        return newMap("3", mode);
    }

    @Override
    public Map<String, Object> setSuction(String suction) {
        return newMap("14", suction);
    }

    @Override
    public Map<String, Object> setWater(String val) {
        return newMap("20", val);
    }

    @Override
    public Map<String, Object> setPower(boolean val) {
        return newMap("1", val);
    }

    @Override
    public Map<String, Object> setClean(boolean val) {
        return newMap("2", val);
    }

    @Override
    public Map<String, Object> setDirection(String direction) {
        return newMap("4", direction);
    }

    @Override
    public Map<String, Object> findDevice() {
        return newMap("13", true);
    }

    /**
     * Maps a maintenance type to its reset dp; for example, 2 gives {"12": true}, while 0 and any
     * unlisted value, negatives included, reset dp 10.
     */
    @Override
    public Map<String, Object> resetMaintain(int type) {
        String dpid;
        switch (type) {
            case 1:
                dpid = "11";
                break;
            case 2:
                dpid = "12";
                break;
            case 3:
                dpid = "22";
                break;
            case 0:
            default:
                dpid = "10";
                break;
        }

        return newMap(dpid, true);
    }


    /**
     * Model and module lookups go to the provider's current transfer rather than being answered
     * here.
     */
    @Override
    public String getModel(String modelCode) {
        return DpTransferProvider.getDpTransfer().getModel(modelCode);
    }

    @Override
    public String getModelName(String model) {
        return DpTransferProvider.getDpTransfer().getModelName(model);
    }

    @Override
    public Map<String, ModuleInfo> getModules() {
        return DpTransferProvider.getDpTransfer().getModules();
    }

    /**
     * The work-state name is looked up as a status key in A5Resources.
     */
    @Override
    public String getWorkModeName(RobotInfo info) {
        return A5Resources.getInstance().getStatusTextByName(info.getWorkState());
    }

    /**
     * Mode localization and record parsing receive this object as their reader and resource
     * provider.
     */
    @Override
    public String getCleanModeName(String mode) {
        return CleanRecordUtils.localizeCleanMode(this, mode);
    }

    @Override
    public void decodeRecord(CleanRecordBean.DatasBean bean) {
        CleanRecordUtils.parseRecordValue(this, bean);
    }


    @Override
    public void clearCache() {
    }

    /**
     * Clears device data held in DeviceStore; this method itself does not call RobotInfoCache.
     */
    @Override
    public void clearCacheMap() {
        // 清除设备数据
        DeviceStore.getInstance().clearDeviceData();
    }

    @Override
    public void removeRobotCache(String station) {
        RobotInfoCache.getInstance().removeInfo(station);
    }

    /**
     * Type, model and model-name lookups pass this object along to DpTransferProvider.
     */
    @Override
    public int getTypeId(DeviceInfo deviceInfo) {
        return DpTransferProvider.getTypeOf(this, deviceInfo);
    }

    @Override
    public String getModelCode(DeviceInfo deviceInfo) {
        return DpTransferProvider.getModelOf(this, deviceInfo);
    }

    @Override
    public String getModelId(DeviceInfo deviceInfo) {
        return DpTransferProvider.getModelNameOf(this, deviceInfo);
    }

    @Override
    public boolean haveDustBucket(DeviceInfo deviceInfo) {
        return false;
    }

    /**
     * An error code of 0 yields null, not an empty list, so callers must check for null.
     */
    @Override
    public List<String> getFaults(int errCode) {
        if (errCode == 0) {
            return null;
        } else {
            List<String> list = new ArrayList<>();

            SparseArray<Integer> textRes = A5Resources.getInstance().getFaultTextIds();

            int size = textRes.size();

            // 每一位对应一种故障
            for (int i = 0; i < size; i++) {
                // Bit i of errCode selects the fault text keyed i; for example, errCode 5 (binary
                // 101) gives the texts keyed 0 and 2. Bits at or above the table size are ignored.
                int mask = (1 << i) & errCode;
                if (mask > 0) {
                    int key = textRes.get(i);
                    // Text is resolved through the application context, not through this object's
                    // getString.
                    String text = AppContext.getApplication().getString(key);
                    list.add(text);
                }
            }

            return list;
        }
    }

    @Override
    public String getTimerMapName(ScheduleItem data) {
        return DpTransferProvider.getTimerModeName(this, data);
    }

    /**
     * Produces a JSON object holding the time, formatted by time.format with the HH:mm pattern,
     * and the dps nested under "dps"; key order follows HashMap iteration.
     */
    @Override
    public String getTimerActions(ScheduleTime time, Map<String, Object> dps) {
        Map<String, Object> map = new HashMap<>();
        map.put("time", time.format("HH:mm"));
        map.put("dps", dps);
        return JsonUtils.toJson(map);
    }

    @Override
    public Map<String, Object> getTimerDps(String map) {
        Map<String, Object> dps = new HashMap<>();
        // The argument is the clean mode, stored under dp 3 as setMode does.
        dps.put("3", map);
        return dps;
    }

    /**
     * Offers only the smart mode, labeled through getCleanModeName.
     */
    @Override
    public Option[] getTimerModes() {
        String mode = CleanMode.smart.name();

        Option[] options = new Option[1];
        options[0] = new Option(getCleanModeName(mode), mode);
        return options;
    }

    @Override
    public void updateDps(DeviceInfo deviceInfo, Map<String, Object> dps, boolean isDelay, boolean updateStatus) {

    }

    @Override
    public void receivedMapData(DeviceInfo deviceInfo, TransferDataBean tranData) {
        Logger.info("receivedMapData devId:", deviceInfo.getDevId());

        // The decoder is keyed by the value of dp 19, not by getDevId, and gets an empty string
        // when that dp is missing.
        String devId = getDeviceValue(deviceInfo, "19", "");
        // Incremental data takes priority when both fields are set; with neither field set,
        // nothing is decoded.
        if (tranData.getData() != null) {
            mapTransfer.applyIncrementalMap(devId, tranData);
        } else if (tranData.getDataList() != null) {
            mapTransfer.transferFullMap(devId, tranData);
        }
    }

    @Override
    public void updateRobotInfo(RobotInfo robotInfo, DeviceInfo deviceInfo, String msgBody) {

    }

    @Override
    public void receivedMapData(DeviceInfo deviceInfo, byte[] tranData) {

    }

    @Override
    public void historyMapTr(TransferDataBean historyMapTranBean, ResultCallback<MapBean> callback) {
        // Uses the currently selected device, answering code -2 with no map when none is selected.
        DeviceInfo deviceInfo = DeviceStore.getInstance().getSelectedItem();
        if (deviceInfo == null) {
            callback.onResult(-2, "device == null", null);
            return;
        }
        String devId = getDeviceValue(deviceInfo, "19", "");
        mapTransfer.transferHistoryMap(devId, historyMapTranBean, callback);
    }

    /**
     * Parses the item's raw JSON into a dps map and copies dp 3 into its mode; on a parse failure
     * the item keeps its previous mode and dps.
     */
    public void analysisCleanMode(ScheduleItem itemBean) {
        if (itemBean == null) return;
        String dpsStr = itemBean.getRawData();
        try {
            Map<String, Object> dps = JsonUtils.fromJson(dpsStr, Map.class);
            String modeStr = getMapValue(dps, "3", "");
            itemBean.setMode(modeStr);
            itemBean.setDps(dps);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.trace("数据解析异常");
        }
    }

    @Override
    public void analysisCleanMode(TimerTaskInfo timerGroup) {
        // A null group or null item list is ignored; each item is parsed on its own, so one bad
        // item does not stop the rest.
        if (timerGroup == null || timerGroup.getItems() == null) return;

        for (ScheduleItem itemBean : timerGroup.getItems()) {
            analysisCleanMode(itemBean);
        }
    }

    @Override
    public void analysisSweeperHistory(SweeperHistoryInfo historyInfo) {
    }

    @Override
    public void checkTimerNext(String station, Context context, CodeListener listener) {
        DpTransferProvider.checkTimerNextDevice(this, station, context, listener);
    }

    @Override
    public void toTimerNext(Activity activity, int requestCode, String timerId, Map<String, Object> tempDps) {
        DpTransferProvider.toTimerNextPage(this, activity, requestCode, timerId, tempDps);
    }

    /**
     * Merges a JSON dp report into the device's stored dps, creating the map if the device has
     * none. Only non-null values that differ from the stored ones are written. For example, stored
     * {"6": 80} and message {"6": 80, "1": true} write only dp 1 and set allowCheck true. Null
     * values never remove a dp. The returned params carry the whole parsed message, and any parse
     * or merge error returns null.
     */
    @Override
    public ControlParams updateDps(DeviceInfo deviceInfo, String msgBody) {
        if (deviceInfo == null) {
            return null;
        }

        try {
            Map<String, Object> data = JsonUtils.fromJson(msgBody, Map.class);
            Map<String, Object> oldData = deviceInfo.getDps();
            if (oldData == null) {
                oldData = new HashMap<>();
                deviceInfo.setDps(oldData);
            }
            Set<Map.Entry<String, Object>> set = data.entrySet();
            Iterator<Map.Entry<String, Object>> iter = set.iterator();
            boolean allowCheck = false;
            while (iter.hasNext()) {
                Map.Entry<String, Object> entry = iter.next();
                String key = entry.getKey();
                Object value = entry.getValue();
                if (value != null && !value.equals(oldData.get(key))) {
                    oldData.put(key, value);
                    allowCheck = true;
                }
            }
            return new ControlParams(data, allowCheck);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("updateDps Exception ", e.toString());
        }
        return null;
    }

    /**
     * A cache hit is returned as it is; dps are read only when RobotInfoCache has no entry for
     * this device id, so this method never refreshes a cached entry.
     */
    @Override
    public RobotInfo getRobotInfo(DeviceInfo deviceInfo) {
        String station = deviceInfo.getDevId();
        RobotInfo info = RobotInfoCache.getInstance().getInfo(station);
        if (info == null) {
            info = getBaseRobotInfo(deviceInfo, new RobotInfo());
            // 开关机
            Boolean power = getDeviceValue(deviceInfo, "1", false);
            info.setPower(power);
            // 清扫
            Boolean recharge = getDeviceValue(deviceInfo, "2", false);
            info.setClean(recharge);
            // 模式
            String cmd = getDeviceValue(deviceInfo, "3", "");
            info.setMode(cmd);
            String status = getDeviceValue(deviceInfo, "5", "");
            info.setStatus(status);
            // 电池电量
            int battery = getDeviceInt(deviceInfo, "6", 0);
            info.setBattery(battery);
            int fault = getDeviceInt(deviceInfo, "7", 0);
            info.setFault(fault);
            int dustSensor = getDeviceInt(deviceInfo, "8", 0);
            // dp 8 is stored as clean time and dp 9 as clean area.
            info.setCleanTime(dustSensor);
            int dustUsed = getDeviceInt(deviceInfo, "9", 0);
            info.setCleanArea(dustUsed);
            // 设置吸力
            String suction = getDeviceValue(deviceInfo, "14", "");
            info.setSuction(suction);
            int mainBrush = getDeviceInt(deviceInfo, "16", 0);
            info.setMainBrushTime(mainBrush);
            int assisBrush = getDeviceInt(deviceInfo, "17", 0);
            info.setSideBrushTime(assisBrush);
            int filter = getDeviceInt(deviceInfo, "18", 0);
            info.setFilterTime(filter);
            // 水箱
            String water = getDeviceValue(deviceInfo, "20", "");
            info.setWater(water);
            int addVal = getDeviceInt(deviceInfo, "21", 0);
            info.setWaterState(addVal);
            // Cached under getDevId, the same kind of key removeRobotCache takes as station.
            RobotInfoCache.getInstance().putInfo(station, info);
        }
        return info;
    }

    @Override
    public RobotInfo getSimpleRobotInfo(DeviceInfo deviceInfo) {
        String station = deviceInfo.getDevId();
        // Uses a separate alternate cache, and the entry holds only the base type, with no dp
        // values.
        RobotInfo info = RobotInfoCache.getInstance().getAltInfo(station);
        if (info == null) {
            info = getBaseRobotInfo(deviceInfo, new RobotInfo());
            RobotInfoCache.getInstance().putAltInfo(station, info);
        }
        return info;
    }

    @Override
    public int getType(String modelCode) {
        return 1;
    }

    /**
     * Builds the mode list from the range in dp 3's schema property; a missing product, schema,
     * schema map or dp 3 entry gives an empty list.
     */
    @Override
    public List<CleanMode> getSupportModes(DeviceInfo deviceInfo) {
        List<CleanMode> modes = new ArrayList<>();
        ProductInfo deviceSchema = deviceInfo.getProduct();
        if (deviceSchema == null) {
            return modes;
        }

        SchemaGroupInfo dpSchema = deviceSchema.getSchemaInfo();
        if (dpSchema == null) {
            return modes;
        }

        Map<String, SchemaInfoBean> schemaItemMap = dpSchema.getSchemaMap();
        if (schemaItemMap == null) {
            return modes;
        }

        SchemaInfoBean itemBean = schemaItemMap.get("3");
        if (itemBean == null) {
            return modes;
        }

        String dpValueDesc = itemBean.getProperty();
        Map<String, Object> dataMap = JsonUtils.fromJson(dpValueDesc, Map.class);

        Object object = dataMap.get("range");
        if (object != null && object instanceof List) {
            List<String> rangeList = (List<String>) object;

            // Names that are not CleanMode constants are skipped; for example, range ["smart",
            // "foo", "mop"] gives [smart, mop].
            for (String rangeStr : rangeList) {
                try {
                    CleanMode cleanMode = CleanMode.valueOf(rangeStr);
                    modes.add(cleanMode);
                } catch (Exception e) {
                    // 可能不在CleanMode的范围内
                    e.printStackTrace();
                }
            }
        }
        return modes;
    }

    /**
     * Returns this object for any type id.
     */
    @Override
    public DpTransferApi getImpl(int typeId) {
        return this;
    }

    /**
     * The four readers hand this object to DpValues along with the device or map, the dp id and
     * the fallback.
     */
    @Override
    public int getDeviceInt(DeviceInfo deviceInfo, String dpid, int def) {
        return DpValues.getDeviceInt(this, deviceInfo, dpid, def);
    }

    @Override
    public int getMapInt(Map<String, Object> map, String key, int def) {
        return DpValues.getMapInt(this, map, key, def);
    }

    @Override
    public <T> T getDeviceValue(DeviceInfo deviceInfo, String dpid, T def) {
        return (T) DpValues.getDeviceValue(this, deviceInfo, dpid, def);
    }

    @Override
    public <T> T getMapValue(Map<String, Object> map, String key, T def) {
        return (T) DpValues.getMapValue(this, map, key, def);
    }

    /**
     * Resource calls route through ResourceUtils with this object as the provider.
     */
    @Override
    public Context getContext() {
        return ResourceUtils.getContext(this);
    }

    @Override
    public Resources getResources() {
        return ResourceUtils.getResources(this);
    }

    @Override
    public String getString(int res) {
        return ResourceUtils.getString(this, res);
    }

    @Override
    public String getFormattedString(int res, Object... params) {
        return ResourceUtils.getFormattedString(this, res, params);
    }

    /**
     * Toast calls route through ToastHolder and ToastUtils with this object as the toaster.
     */
    @Override
    public ToastProvider getCurrentToast() {
        return ToastHolder.getToaster(this);
    }

    @Override
    public void showShortResource(int res) {
        ToastUtils.showShort(this, res);
    }

    @Override
    public void showShort(CharSequence text) {
        ToastUtils.showShort(this, text);
    }

    @Override
    public void showLongResource(int res) {
        ToastUtils.showLong(this, res);
    }

    @Override
    public void showLong(CharSequence text) {
        ToastUtils.showLong(this, text);
    }

    @Override
    public void showToast(CharSequence text, int duration) {
        ToastUtils.show(this, text, duration);
    }

    /**
     * Calls clearAll on RobotInfoCache, whereas removeRobotCache removes a single station.
     */
    @Override
    public void clearRobotCache() {
        // 清除RobotInfo缓存
        RobotInfoCache.getInstance().clearAll();
    }

    /**
     * Per-device removal is delegated to DpTransferProvider, unlike removeRobotCache, which
     * removes by station directly.
     */
    @Override
    public void removeRobotCache2(DeviceInfo deviceInfo) {
        DpTransferProvider.clearRobotCacheFor(this, deviceInfo);
    }
}
