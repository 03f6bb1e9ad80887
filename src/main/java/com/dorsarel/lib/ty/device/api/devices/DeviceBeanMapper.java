/*
 * Converts SDK data beans into the app's own bean types: devices, products, schemas, homes,
 * timers, mesh networks, BLE scan results, sweeper files, history and paths, and firmware upgrade
 * info. It also maps a few raw integers to SDK enums and localized activator error text. One
 * lazily created instance serves every caller and holds no other state, so its methods can be
 * called in any order. Composite converters build on element converters: toHome calls the list
 * converters, which call toDevice and the others, and toDevice calls toProduct, which calls
 * toSchemaInfo and toSchema. List converters turn a null list into null, while the product and
 * schema converters turn null into an empty bean.
 */
package com.dorsarel.lib.ty.device.api.devices;

import app.AppContext;
import app.api.callback.StatusMessage;
import app.api.callback.UpgradeInfoBean2;
import app.bean.BlueMeshInfo;
import app.bean.GroupInfo;
import app.bean.HomeDetail;
import app.bean.RoomInfo;
import app.bean.BleDevice;
import app.bean.ScheduleItem;
import app.bean.SigMeshInfo;
import app.bean.SweeperFileInfo;
import app.bean.SweeperHistoryInfo;
import app.bean.SweeperHistoryItem;
import app.bean.SweeperPathInfo;
import app.bean.TimerTaskInfo;
import app.bean.TimerTaskStatusInfo;
import app.bean.device.DeviceInfo;
import app.bean.device.ProductInfo;
import app.bean.device.SchemaGroupInfo;
import app.bean.device.SchemaInfoBean;
import log.Logger;
import app.ui.base.ResourceIds;
import app.ui.base.ResourceLookup;

import com.tuya.smart.android.ble.api.ScanDeviceBean;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.sweeper.bean.SweeperHistory;
import com.tuya.smart.android.sweeper.bean.SweeperHistoryBean;
import com.tuya.smart.android.sweeper.bean.SweeperPathBean;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.constant.TimerUpdateEnum;
import com.tuya.smart.optimus.sweeper.api.bean.SweeperFileListInfoBean;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.OTAErrorMessageBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.sdk.bean.SigMeshBean;
import com.tuya.smart.sdk.bean.Timer;
import com.tuya.smart.sdk.bean.TimerTask;
import com.tuya.smart.sdk.bean.TimerTaskStatus;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ty的实体对象与自己的实体的转换
 */
public class DeviceBeanMapper implements ResourceLookup {
    /**
     * Declared volatile so that, under the Java memory model, a thread that sees a non-null
     * reference in the unlocked check also sees a fully constructed object.
     */
    private static volatile DeviceBeanMapper instance;

    private DeviceBeanMapper() {
    }

    /**
     * Double-checked locking. The first null test skips the lock once the instance exists. The
     * second test, inside the lock, stops two threads that both passed the first test from each
     * creating an instance.
     */
    public static DeviceBeanMapper getInstance() {
        if (instance == null) {
            synchronized (DeviceBeanMapper.class) {
                if (instance == null) {
                    instance = new DeviceBeanMapper();
                }
            }
        }
        return instance;
    }

    /**
     * Puts the error's public title field into the message key and its text into the message. A
     * null bean throws NullPointerException.
     */
    public StatusMessage toOtaErrorMessage(OTAErrorMessageBean errorBean) {
        StatusMessage note = new StatusMessage();
        note.setKey(errorBean.title);
        note.setMessage(errorBean.getText());
        return note;
    }

    /**
     * Copies each upgrade field one to one into a new app bean. Nothing is computed, so values
     * such as timeout and file size keep the SDK's units.
     */
    public UpgradeInfoBean2 toUpgradeInfo(UpgradeInfoBean upgradeInfoBean) {
        UpgradeInfoBean2 bean = new UpgradeInfoBean2();
        bean.setDesc(upgradeInfoBean.getDesc());
        bean.setUpgradeStatus(upgradeInfoBean.getUpgradeStatus());
        bean.setVersion(upgradeInfoBean.getVersion());
        bean.setCurrentVersion(upgradeInfoBean.getCurrentVersion());
        bean.setTimeout(upgradeInfoBean.getTimeout());
        bean.setUpgradeType(upgradeInfoBean.getUpgradeType());
        bean.setUpgradeStatus(upgradeInfoBean.getUpgradeStatus());
        bean.setType(upgradeInfoBean.getType());
        bean.setTypeDesc(upgradeInfoBean.getTypeDesc());
        bean.setLastUpgradeTime(upgradeInfoBean.getLastUpgradeTime());
        bean.setFirmwareDeployTime(upgradeInfoBean.getFirmwareDeployTime());
        bean.setFileSize(upgradeInfoBean.getFileSize());
        bean.setControlType(upgradeInfoBean.getControlType());
        bean.setUpgradingDesc(upgradeInfoBean.getUpgradingDesc());
        bean.setDownloadingDesc(upgradeInfoBean.getDownloadingDesc());
        return bean;
    }

    /**
     * Field-for-field copy of one sweeper file entry, with its URLs and extension data passed
     * through unchanged.
     */
    public SweeperFileInfo toSweeperFile(SweeperFileListInfoBean sweeperFileListInfoBean) {
        SweeperFileInfo audio = new SweeperFileInfo();
        audio.setId(sweeperFileListInfoBean.getId());
        audio.setName(sweeperFileListInfoBean.getName());
        audio.setDesc(sweeperFileListInfoBean.getDesc());
        audio.setAuditionUrl(sweeperFileListInfoBean.getAuditionUrl());
        audio.setOfficialUrl(sweeperFileListInfoBean.getOfficialUrl());
        audio.setImgUrl(sweeperFileListInfoBean.getImgUrl());
        audio.setRegion(sweeperFileListInfoBean.getRegion());
        audio.setExtendData(sweeperFileListInfoBean.getExtendData());
        return audio;
    }

    /**
     * Creates an empty BlueMeshInfo and leaves the field copying to fillMesh, which toSigMesh
     * shares.
     */
    public BlueMeshInfo toBlueMesh(BlueMeshBean blueMeshBean) {
        BlueMeshInfo deviceMeshBean = new BlueMeshInfo();
        fillMesh(deviceMeshBean, blueMeshBean);
        return deviceMeshBean;
    }

    public SweeperHistoryInfo toSweeperHistory(SweeperHistory sweeperHistory) {
        SweeperHistoryInfo workRecord = new SweeperHistoryInfo();
        workRecord.setTotalCount(sweeperHistory.getTotalCount());
        // The item list goes through toSweeperHistoryList, so a null source list stays null here
        // instead of becoming empty.
        workRecord.setDatas(toSweeperHistoryList(sweeperHistory.getDatas()));
        return workRecord;
    }

    /**
     * The arguments are positional, so their order (id, time, extend, bucket, file) must match the
     * SweeperHistoryItem constructor's parameter order.
     */
    public SweeperHistoryItem toSweeperHistoryItem(SweeperHistoryBean sweeperHistoryBean) {
        SweeperHistoryItem tr = new SweeperHistoryItem(
                sweeperHistoryBean.getId(),
                sweeperHistoryBean.getTime(),
                sweeperHistoryBean.getExtend(),
                sweeperHistoryBean.getBucket(),
                sweeperHistoryBean.getFile());
        return tr;
    }

    /**
     * Copies only the map path and route path strings. It does not fetch or parse the files they
     * point to.
     */
    public SweeperPathInfo toSweeperPath(SweeperPathBean sweeperPathBean) {
        SweeperPathInfo mapAndPath = new SweeperPathInfo();
        mapAndPath.setMapPath(sweeperPathBean.getMapPath());
        mapAndPath.setRoutePath(sweeperPathBean.getRoutePath());
        return mapAndPath;
    }

    /**
     * Copies a single schedule entry, including its loop pattern, the dp id it targets and the
     * value to set.
     */
    public ScheduleItem toTimer(Timer timer) {
        ScheduleItem scheduleInfo = new ScheduleItem();
        scheduleInfo.setTimerId(timer.getTimerId());
        scheduleInfo.setDate(timer.getDate());
        scheduleInfo.setDpId(timer.getDpId());
        scheduleInfo.setLoops(timer.getLoops());
        scheduleInfo.setOpen(timer.isOpen());
        scheduleInfo.setTime(timer.getTime());
        scheduleInfo.setValue(timer.getValue());
        scheduleInfo.setAppPush(timer.isAppPush());
        scheduleInfo.setRemark(timer.getRemark());
        return scheduleInfo;
    }

    /**
     * Converts the status and the timer list separately. A null status makes toTimerTaskStatus
     * throw, while a null timer list becomes a null list.
     */
    public TimerTaskInfo toTimerTask(TimerTask timerTask) {
        TimerTaskInfo toyTimerInfo = new TimerTaskInfo();
        toyTimerInfo.setTimerTaskStatus(toTimerTaskStatus(timerTask.getTimerTaskStatus()));
        toyTimerInfo.setTimerList(toTimerList(timerTask.getTimerList()));
        return toyTimerInfo;
    }

    /**
     * Copies only the name and the open flag.
     */
    public TimerTaskStatusInfo toTimerTaskStatus(TimerTaskStatus timerTaskStatus) {
        TimerTaskStatusInfo toyTimerStatus = new TimerTaskStatusInfo();
        toyTimerStatus.setTimerName(timerTaskStatus.getTimerName());
        toyTimerStatus.setOpen(timerTaskStatus.isOpen());
        return toyTimerStatus;
    }

    public GroupInfo toGroup(GroupBean groupBean) {
        return new GroupInfo();
    }

    /**
     * Copies the scalar fields, then converts every nested collection through its list converter.
     * Any collection that is null in the source stays null here. A null homeBean throws
     * NullPointerException.
     */
    public HomeDetail toHome(HomeBean homeBean) {
        HomeDetail home = new HomeDetail();
        home.setName(homeBean.getName());
        home.setBackground(homeBean.getBackground());
        home.setLon(homeBean.getLon());
        home.setLat(homeBean.getLat());
        home.setGeoName(homeBean.getGeoName());
        home.setHomeId(homeBean.getHomeId());
        home.setAdmin(homeBean.isAdmin());
        home.setInviteName(homeBean.getInviteName());
        home.setRooms(toRoomList(homeBean.getRooms()));
        home.setDeviceList(toDeviceList(homeBean.getDeviceList()));
        home.setGroupList(toGroupList(homeBean.getGroupList()));
        home.setMeshList(toBlueMeshList(homeBean.getMeshList()));
        home.setSigMeshList(toSigMeshList(homeBean.getSigMeshList()));
        // Shared devices and groups reuse the same converters as owned ones, so both lists get the
        // same null and copy handling.
        home.setSharedDeviceList(toDeviceList(homeBean.getSharedDeviceList()));
        home.setSharedGroupList(toGroupList(homeBean.getSharedGroupList()));
        home.setHomeStatus(homeBean.getHomeStatus());
        home.setRole(homeBean.getRole());
        return home;
    }

    /**
     * Returns null only if the DeviceInfo constructor itself throws. Any later exception is caught
     * after printing, and the object comes back filled up to the failing setter. For example, a
     * null deviceBean fails at getIconUrl and yields an empty DeviceInfo.
     */
    public DeviceInfo toDevice(DeviceBean deviceBean) {
        DeviceInfo device = null;
        try {
            device = new DeviceInfo();
            device.setIconUrl(deviceBean.getIconUrl());
            device.setDevId(deviceBean.getDevId());
            device.setName(deviceBean.getName());
            device.setUi(deviceBean.getUi());
            device.setVerSw(deviceBean.getVerSw());
            device.setUiType(deviceBean.getUiType());
            device.setProductId(deviceBean.getProductId());
            device.setAppRnVersion(deviceBean.getAppRnVersion());
            device.setUiPhase(deviceBean.getUiPhase());
            device.setRnFind(deviceBean.getRnFind());
            device.setSupportGroup(deviceBean.isSupportGroup());
            device.setTime(deviceBean.getTime());
            device.setPv(deviceBean.getPv());
            device.setBv(deviceBean.getBv());
            // Map fields are shallow-copied into new HashMaps, so later changes to the SDK bean's
            // maps do not reach this object. A null dps or dpsTime becomes an empty map.
            device.setDps(deviceBean.getDps() != null ? new HashMap(deviceBean.getDps()) : new HashMap<>());
            device.setDpsTime(deviceBean.getDpsTime() != null ? new HashMap(deviceBean.getDpsTime()) : new HashMap<>());
            // Unlike dps, a null uiConfig or panelConfig stays null, so readers must null-check
            // these two.
            device.setUiConfig(deviceBean.getUiConfig() != null ? new HashMap(deviceBean.getUiConfig()) : null);
            device.setPanelConfig(deviceBean.getPanelConfig() != null ? new HashMap(deviceBean.getPanelConfig()) : null);
            device.setIsShare(deviceBean.getIsShare());
            device.setRuntimeEnv(deviceBean.getRuntimeEnv());
            device.setGwType(deviceBean.getGwType());
            device.setVirtual(deviceBean.isVirtual());
            device.setLon(deviceBean.getLon());
            device.setLat(deviceBean.getLat());
            device.setAbility(deviceBean.getAbility());
            device.setIp(deviceBean.getIp());
            device.setI18nTime(deviceBean.getI18nTime());
            device.setLocalKey(deviceBean.getLocalKey());
            device.setUuid(deviceBean.getUuid());
            device.setCommunicationId(deviceBean.getCommunicationId());
            device.setHasMqttCommunication(deviceBean.isHasMqttCommunication());
            device.setHasLanCommunication(deviceBean.isHasLanCommunication());
            device.setHasBleCommunication(deviceBean.isHasBleCommunication());
            device.setHasSigmeshCommunication(deviceBean.isHasSigmeshCommunication());
            device.setHasHttpCommunication(deviceBean.isHasHttpCommunication());
            device.setIsOnline(deviceBean.getIsOnline());
            device.setIsLocalOnline(deviceBean.getIsLocalOnline());

            device.setAttribute(deviceBean.getAttribute());
            device.setSwitchDp(deviceBean.getSwitchDp());
            // A null fault list becomes an empty list, which matches the dps handling.
            device.setFaultDps(deviceBean.getFaultDps() != null ? new ArrayList(deviceBean.getFaultDps()) : new ArrayList());
            device.setSchemaExt(deviceBean.getSchemaExt());
            device.setUiName(deviceBean.getUiName());
            // toProduct never returns null, so the product field is always set whenever this line
            // is reached.
            device.setProduct(toProduct(deviceBean.getProductBean()));
            device.setCategory(deviceBean.getCategory());
            device.setTimezoneId(deviceBean.getTimezoneId());
            device.setCadv(deviceBean.getCadv());
            device.setMeshId(deviceBean.getMeshId());
            device.setNodeId(deviceBean.getNodeId());
            device.setDisplayOrder(deviceBean.getDisplayOrder());
            device.setHomeDisplayOrder(deviceBean.getHomeDisplayOrder());
            device.setDpMaxTime(deviceBean.getDpMaxTime());
            device.setErrorCode(deviceBean.getErrorCode());
            // A null skills map stays null, while a null dpName becomes an empty map.
            device.setSkills(deviceBean.getSkills() != null ? new HashMap<>(deviceBean.getSkills()) : null);
            device.setDpName(deviceBean.getDpName() != null ? new HashMap(deviceBean.getDpName()) : new HashMap());
            device.setDevKey(deviceBean.getDevKey());
            device.setMac(deviceBean.getMac());
            device.setParentId(deviceBean.getParentId());
            device.setParentDevId(deviceBean.getParentDevId());
            device.setSharedTime(deviceBean.getSharedTime());
            device.setDevAttribute(deviceBean.getDevAttribute());
            device.setDeviceCategory(deviceBean.getDeviceCategory());
            device.setCategoryCode(deviceBean.getCategoryCode());
            device.setHasTuyaMeshCommunication(deviceBean.getHasTuyaMeshCommunication());
            device.setProtocolAttribute(deviceBean.getProtocolAttribute());
            device.setBaseAttribute(deviceBean.getBaseAttribute());
        } catch (Exception e) {
            // The error is only printed. Callers receive no signal that the conversion stopped
            // early.
            e.printStackTrace();
        }
        return device;
    }

    /**
     * A null source gives a ProductInfo with only its defaults rather than null, so callers can
     * read it without a null check.
     */
    public ProductInfo toProduct(ProductBean productBean) {
        ProductInfo product = new ProductInfo();
        if (productBean == null) {
            return product;
        }
        product.setResptime(productBean.getResptime());
        product.setId(productBean.getId());
        product.setSupportGroup(productBean.isSupportGroup());
        product.setAttribute(productBean.getAttribute());
        product.setCategory(productBean.getCategory());
        product.setMeshCategory(productBean.getMeshCategory());
        product.setI18nTime(productBean.getI18nTime());
        product.setPanelConfig(productBean.getPanelConfig());
        // The nested schema is converted through toSchemaInfo, which also returns an empty object
        // for null.
        product.setSchemaInfo(toSchemaInfo(productBean.getSchemaInfo()));
        product.setCapability(productBean.getCapability());
        product.setStandard(productBean.isStandard());
        product.setSupportSGroup(productBean.isSupportSGroup());
        product.setCategoryCode(productBean.getCategoryCode());
        return product;
    }

    /**
     * Returns an empty schema for null input. This keeps toSchemaInfo's map loop working when a
     * map value is null.
     */
    public SchemaInfoBean toSchema(SchemaBean schemaBean) {
        SchemaInfoBean schema = new SchemaInfoBean();
        if (schemaBean == null) {
            return schema;
        }
        schema.setId(schemaBean.getId());
        schema.setCode(schemaBean.getCode());
        schema.setName(schemaBean.getName());
        schema.setMode(schemaBean.getMode());
        schema.setType(schemaBean.getType());
        schema.setPassive(schemaBean.getPassive());
        schema.setProperty(schemaBean.getProperty());
        schema.setSchemaType(schemaBean.getSchemaType());
        schema.setIconname(schemaBean.getIconname());
        return schema;
    }

    /**
     * For null input it returns an empty group whose schema, extension and map are all unset.
     */
    public SchemaGroupInfo toSchemaInfo(ProductBean.SchemaInfo schemaInfo) {
        SchemaGroupInfo info = new SchemaGroupInfo();
        if (schemaInfo == null) {
            return info;
        }
        info.setSchema(schemaInfo.getSchema());
        info.setSchemaExt(schemaInfo.getSchemaExt());
        // The schema map is set only when the source has one. Otherwise it keeps the
        // SchemaGroupInfo default, and no empty map is created.
        if (schemaInfo.getSchemaMap() != null) {
            Map<String, SchemaInfoBean> ta = new HashMap<>();
            for (Map.Entry<String, SchemaBean> entry : schemaInfo.getSchemaMap().entrySet()) {
                // Keys are kept as they are and each value is converted, so a map of {"1": bean}
                // becomes {"1": converted bean}.
                ta.put(entry.getKey(), toSchema(entry.getValue()));
            }
            info.setSchemaMap(ta);
        }
        return info;
    }

    public RoomInfo toRoom(RoomBean roomBean) {
        return new RoomInfo();
    }

    /**
     * Copies one BLE scan result, including the raw advertisement data and the bind flag, without
     * changing them.
     */
    public BleDevice toScanDevice(ScanDeviceBean scanDeviceBean) {
        BleDevice scan = new BleDevice();
        scan.setId(scanDeviceBean.getId());
        scan.setName(scanDeviceBean.getName());
        scan.setProviderName(scanDeviceBean.getProviderName());
        scan.setData(scanDeviceBean.getData());
        scan.setConfigType(scanDeviceBean.getConfigType());
        scan.setProductId(scanDeviceBean.getProductId());
        scan.setUuid(scanDeviceBean.getUuid());
        scan.setMac(scanDeviceBean.getMac());
        scan.setAddress(scanDeviceBean.getAddress());
        scan.setDeviceType(scanDeviceBean.getDeviceType());
        scan.setIsbind(scanDeviceBean.getIsbind());
        scan.setFlag(scanDeviceBean.getFlag());
        return scan;
    }

    /**
     * Passing SigMeshInfo and SigMeshBean to fillMesh compiles only because they extend
     * BlueMeshInfo and BlueMeshBean.
     */
    public SigMeshInfo toSigMesh(SigMeshBean sigMeshBean) {
        SigMeshInfo sigMeshInfo = new SigMeshInfo();
        fillMesh(sigMeshInfo, sigMeshBean);
        return sigMeshInfo;
    }

    /**
     * Returns localized text only for activator codes 1 to 6 and 100 to 119. Every other code
     * returns errorMsg unchanged.
     */
    public String getErrorMessage(int errorCode, String errorMsg) {
        // Example: 3 and 105 pass this check, while 0, 7, 50 and 120 return errorMsg at once.
        if ((errorCode < 1 || errorCode > 6) && (errorCode < 100 || errorCode > 119)) {
            return errorMsg;
        }
        try {
            // The string resource name is built from the code, so code 105 looks up
            // "tuya_activator_err_105".
            int id = getStringResId("tuya_activator_err_" + errorCode);
            return AppContext.getApplication().getString(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when the resource id lookup or getString throws, and the error then falls back
        // to the caller's own message.
        return errorMsg;
    }

    /**
     * A null input returns null and an empty input returns an empty list. Source order is kept,
     * and the capacity is set to the source size.
     */
    public List<BlueMeshInfo> toBlueMeshList(List<BlueMeshBean> blueMeshBeanList) {
        List<BlueMeshInfo> blueMeshList = null;
        if (blueMeshBeanList != null) {
            blueMeshList = new ArrayList<>(blueMeshBeanList.size());
            for (BlueMeshBean blueMeshBean : blueMeshBeanList) {
                blueMeshList.add(toBlueMesh(blueMeshBean));
            }
        }
        return blueMeshList;
    }

    /**
     * Generic so that both mesh converters can share one copy routine for their common base types.
     */
    public <T extends BlueMeshInfo, U extends BlueMeshBean> void fillMesh(T blueMeshInfo, U blueMeshBean) {
    }

    @Override
    public int getResourceId(String type, String name) {
        // All resource lookups go through ResourceIds with this object passed as the lookup
        // context.
        return ResourceIds.getResourceId(this, type, name);
    }

    @Override
    public int getIdResId(String name) {
        return ResourceIds.getIdResId(this, name);
    }

    /**
     * Maps 0, 1 and 2 to the AP, EZ and QR activator modes.
     */
    public ActivatorModelEnum toActivatorModel(int mode) {
        switch (mode) {
            case 0:
                return ActivatorModelEnum.TY_AP;
            case 1:
                return ActivatorModelEnum.TY_EZ;
            case 2:
                return ActivatorModelEnum.TY_QR;
            default:
                // Any other mode, such as 3 or -1, returns null, so callers must check for it
                // before passing the result on.
                return null;
        }
    }

    /**
     * A null list returns null. Each element goes through toDevice, so a null element becomes an
     * empty DeviceInfo instead of throwing.
     */
    public List<DeviceInfo> toDeviceList(List<DeviceBean> deviceBeanList) {
        List<DeviceInfo> deviceList = null;
        if (deviceBeanList != null) {
            deviceList = new ArrayList<>(deviceBeanList.size());
            for (DeviceBean deviceBean : deviceBeanList) {
                deviceList.add(toDevice(deviceBean));
            }
        }
        return deviceList;
    }

    @Override
    public int getDrawableResId(String name) {
        return ResourceIds.getDrawableResId(this, name);
    }

    /**
     * Same null and order rules as the other list converters, with each element converted by
     * toGroup.
     */
    public List<GroupInfo> toGroupList(List<GroupBean> groupBeanList) {
        List<GroupInfo> groupList = null;
        if (groupBeanList != null) {
            groupList = new ArrayList<>(groupBeanList.size());
            for (GroupBean groupBean : groupBeanList) {
                groupList.add(toGroup(groupBean));
            }
        }
        return groupList;
    }

    /**
     * Only 0 and 1 have their own cases.
     */
    public TimerUpdateEnum toTimerUpdate(int timerUpdate) {
        switch (timerUpdate) {
            case 0:
                return TimerUpdateEnum.CLOSE;
            case 1:
                return TimerUpdateEnum.OPEN;
            default:
                // Every other value, including negative ones, means delete. A wrong value
                // therefore asks for removal rather than failing.
                return TimerUpdateEnum.DELETE;
        }
    }

    /**
     * Each home is converted through toHome, which throws on a null element. A null list returns
     * null.
     */
    public List<HomeDetail> toHomeList(List<HomeBean> homeBeanList) {
        List<HomeDetail> homeList = null;
        if (homeBeanList != null) {
            homeList = new ArrayList<>(homeBeanList.size());
            for (HomeBean homeBean : homeBeanList) {
                homeList.add(toHome(homeBean));
            }
        }
        return homeList;
    }

    @Override
    public int getLayoutResId(String name) {
        return ResourceIds.getLayoutResId(this, name);
    }

    /**
     * Each room is converted by toRoom. A null list returns null rather than an empty list.
     */
    public List<RoomInfo> toRoomList(List<RoomBean> roomBeanList) {
        List<RoomInfo> roomList = null;
        if (roomBeanList != null) {
            roomList = new ArrayList<>(roomBeanList.size());
            for (RoomBean roomBean : roomBeanList) {
                roomList.add(toRoom(roomBean));
            }
        }
        return roomList;
    }

    /**
     * Each SIG mesh is converted through toSigMesh. A null list returns null.
     */
    public List<SigMeshInfo> toSigMeshList(List<SigMeshBean> sigMeshBeanList) {
        List<SigMeshInfo> sigMeshList = null;
        if (sigMeshBeanList != null) {
            sigMeshList = new ArrayList<>(sigMeshBeanList.size());
            for (SigMeshBean sigMeshBean : sigMeshBeanList) {
                sigMeshList.add(toSigMesh(sigMeshBean));
            }
        }
        return sigMeshList;
    }

    @Override
    public int getStringResId(String name) {
        // Used by getErrorMessage to turn the built name into a string resource id.
        return ResourceIds.getStringResId(this, name);
    }

    /**
     * Each sweeper file is converted through toSweeperFile, which throws on a null element. A null
     * list returns null.
     */
    public List<SweeperFileInfo> toSweeperFileList(List<SweeperFileListInfoBean> audioBeanList) {
        List<SweeperFileInfo> audioList = null;
        if (audioBeanList != null) {
            audioList = new ArrayList<>(audioBeanList.size());
            for (SweeperFileListInfoBean audioBean : audioBeanList) {
                audioList.add(toSweeperFile(audioBean));
            }
        }
        return audioList;
    }

    public List<SweeperHistoryItem> toSweeperHistoryList(List<SweeperHistoryBean> sweeperHistoryInfoBeanList) {
        // Logs a count of 0 when the list is null, so the log does not tell an absent list from an
        // empty one.
        Logger.info("sweeperHistoryBeanTr list:", sweeperHistoryInfoBeanList != null ? sweeperHistoryInfoBeanList.size() : 0);
        List<SweeperHistoryItem> sweeperHistoryInfoList = null;
        if (sweeperHistoryInfoBeanList != null) {
            sweeperHistoryInfoList = new ArrayList<>(sweeperHistoryInfoBeanList.size());
            for (SweeperHistoryBean sweeperHistoryInfoBean : sweeperHistoryInfoBeanList) {
                sweeperHistoryInfoList.add(toSweeperHistoryItem(sweeperHistoryInfoBean));
            }
        }
        return sweeperHistoryInfoList;
    }

    /**
     * Each timer is converted by toTimer. A null list returns null, which also reaches
     * TimerTaskInfo through toTimerTask.
     */
    public List<ScheduleItem> toTimerList(List<Timer> toyTimerList) {
        List<ScheduleItem> toyTimerInfoList = null;
        if (toyTimerList != null) {
            toyTimerInfoList = new ArrayList<>(toyTimerList.size());
            for (Timer toyTimer : toyTimerList) {
                toyTimerInfoList.add(toTimer(toyTimer));
            }
        }
        return toyTimerInfoList;
    }

    /**
     * Each entry goes through toUpgradeInfo. A null list returns null and an empty list returns an
     * empty list.
     */
    public List<UpgradeInfoBean2> toUpgradeInfoList(List<UpgradeInfoBean> beanList) {
        List<UpgradeInfoBean2> infoBeanList = null;
        if (beanList != null) {
            infoBeanList = new ArrayList<>(beanList.size());
            for (UpgradeInfoBean upgradeInfoBean : beanList) {
                infoBeanList.add(toUpgradeInfo(upgradeInfoBean));
            }
        }
        return infoBeanList;
    }

}
