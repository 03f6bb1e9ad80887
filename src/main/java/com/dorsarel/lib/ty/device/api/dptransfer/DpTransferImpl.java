/*
 * Routes robot dp operations to one of two lazily created delegates, picked by a numeric device
 * type, from a process-wide singleton. Device-based calls get the type from getTypeId, which goes
 * through DpTransferProvider. getBatteryInfo instead looks the type up by device id through
 * getType, using the module table parsed once from the modules/modules.json asset. Delegates come
 * from ModuleLoader unless injected first with the setters, and fall back to RobotApiImpl. Several
 * timer and mode methods only log an error, and others hand this instance to static
 * DpTransferProvider helpers.
 */
package com.dorsarel.lib.ty.device.api.dptransfer;

import android.app.Activity;
import android.content.Context;

import app.AppContext;
import app.bean.Option;
import app.bean.RobotInfo;
import app.bean.ScheduleItem;
import app.bean.ScheduleTime;
import app.bean.SweeperHistoryInfo;
import app.bean.TimerTaskInfo;
import app.bean.device.DeviceInfo;
import app.api.request.CodeListener;
import app.bitmap2.JsonUtils;
import app.module.ModuleLoader;
import app.module.ModuleType;
import app.core.request.ControlParams;
import app.core.request.DpTransferApi;
import app.core.request.DpTransferProvider;
import app.api.impl.RobotApiImpl;
import log.Logger;
import storage.AssetUtils;

import com.dorsarel.lib.livi.base.entity.keep.ModuleInfo;
import com.dorsarel.lib.livi.base.entity.keep.PidInfoBean;
import com.dorsarel.lib.livi.base.entity.keep.PidsBean;
import com.dorsarel.lib.livi.base.entity.keep.map.TransferDataBean;

import java.util.HashMap;
import java.util.Map;

public class DpTransferImpl implements DpTransferApi {

    /**
     * Lazily created singleton; volatile so the double-checked lock in getInstance publishes a
     * fully built object.
     */
    private static volatile DpTransferImpl instance;

    /**
     * Delegate for types 2 and 3. It is loaded on the first getImpl call unless set earlier
     * through setA8DpTransfer, and is volatile for the double-checked lock in getImpl.
     */
    private volatile DpTransferApi a8DpTransfer;
    /**
     * Delegate for type 1, loaded and published the same way as a8DpTransfer.
     */
    private volatile DpTransferApi a5DpTransfer;
    /**
     * Maps device id to module entry; filled once by getModules and only touched under that
     * method's lock.
     */
    private Map<String, ModuleInfo> modules;

    public static DpTransferImpl getInstance() {
        // The unsynchronized first check skips the lock once the instance exists; the second check
        // stops two racing threads from both constructing one.
        if (instance == null) {
            synchronized (DpTransferImpl.class) {
                if (instance == null) {
                    instance = new DpTransferImpl();
                }
            }
        }
        return instance;
    }

    /**
     * A delegate injected before the first getImpl call for types 2 or 3 means ModuleLoader is
     * never asked; setting it later replaces the loaded one.
     */
    public void setA8DpTransfer(DpTransferApi a8DpTransfer) {
        this.a8DpTransfer = a8DpTransfer;
    }

    public void setA5DpTransfer(DpTransferApi a5DpTransfer) {
        this.a5DpTransfer = a5DpTransfer;
    }

    /**
     * Logs a fixed error message; the methods that call it do no other work and return an empty or
     * null value.
     */
    private void showImplErr() {
        Logger.error("请使用get(DeviceBean)");
    }

    @Override
    public String getModelId(DeviceInfo deviceInfo) {
        return DpTransferProvider.getModelNameOf(this, deviceInfo);
    }

    public void analysisCleanMode(ScheduleItem item) {
        showImplErr();
    }

    @Override
    public void analysisCleanMode(TimerTaskInfo item) {
        showImplErr();
    }

    @Override
    public void analysisSweeperHistory(SweeperHistoryInfo info) {
        showImplErr();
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
    public void checkTimerNext(String pid, Context context, CodeListener listener) {
        DpTransferProvider.checkTimerNextDevice(this, pid, context, listener);
    }

    @Override
    public void clearCache() {
        // Both delegates are created here if not yet loaded; getImpl never returns null for types
        // 1 and 2, so neither call can hit a null.
        getImpl(1).clearCache();
        getImpl(2).clearCache();
    }

    @Override
    public void clearRobotCache() {
        // Clears both maps of the shared RobotInfoCache for every device, unlike removeRobotCache,
        // which drops one device id.
        RobotInfoCache.getInstance().clearAll();
    }

    @Override
    public void removeRobotCache2(DeviceInfo deviceInfo) {
        DpTransferProvider.clearRobotCacheFor(this, deviceInfo);
    }

    @Override
    public int getBatteryInfo(String deviceId, Map<String, Object> dps) {
        // Here the type comes from the module table by id, so an unknown id gives type 4, no
        // delegate, and a result of 0.
        DpTransferApi api = getImpl(getType(deviceId));
        if (api != null) {
            return api.getBatteryInfo(deviceId, dps);
        }
        return 0;
    }

    @Override
    public String getCleanModeName(String deviceId) {
        showImplErr();
        return "";
    }

    @Override
    public DpTransferApi getImpl(int type) {
        // Only types 1, 2 and 3 are mapped; any other value, such as the default 4 from getType,
        // returns null, and callers fall back to their default result.
        if (type == 1) { // A5
            if (a5DpTransfer == null) {
                synchronized (this) {
                    if (a5DpTransfer == null) {
                        // Loaded by class name from the module; if that yields null, RobotApiImpl
                        // is used so later calls always get a delegate.
                        a5DpTransfer = (DpTransferApi) ModuleLoader.createInstance(
                                ModuleType.LIB_A5, "A5DpTransferImpl");
                        if (a5DpTransfer == null) {
                            a5DpTransfer = new RobotApiImpl();
                        }
                    }
                }
            }
            return a5DpTransfer;
        }
        // Types 2 and 3 share one delegate.
        if (type == 2 || type == 3) { // A8
            if (a8DpTransfer == null) {
                synchronized (this) {
                    if (a8DpTransfer == null) {
                        a8DpTransfer = (DpTransferApi) ModuleLoader.createInstance(
                                ModuleType.LIB_A8, "A8DpTransferImpl");
                        if (a8DpTransfer == null) {
                            a8DpTransfer = new RobotApiImpl();
                        }
                    }
                }
            }
            return a8DpTransfer;
        }
        return null;
    }

    @Override
    public String getModel(String deviceId) {
        // For an id missing from modules.json the model defaults to "A8", the same default used
        // when a parsed entry has no model.
        Map<String, ModuleInfo> map = getModules();
        ModuleInfo module = map.get(deviceId);
        return module != null ? module.getModel() : "A8";
    }

    @Override
    public String getModelName(String deviceId) {
        Map<String, ModuleInfo> map = getModules();
        ModuleInfo module = map.get(deviceId);
        return module != null ? module.getName() : "";
    }

    /**
     * synchronized makes the one-time parse run once even when several callers arrive first at the
     * same time.
     */
    @Override
    public synchronized Map<String, ModuleInfo> getModules() {
        if (modules == null) {
            // The map is assigned before parsing, so if reading or parsing throws, it stays empty
            // or partly filled and the asset is not read again.
            modules = new HashMap<>();
            try {
                byte[] data = AssetUtils.readBytes(AppContext.getApplication(), "modules/modules.json");
                String json = new String(data, "utf-8");
                PidsBean pids = JsonUtils.fromJson(json, PidsBean.class);
                for (Map.Entry<String, PidInfoBean> entry : pids.getPids().entrySet()) {
                    String key = entry.getKey();
                    PidInfoBean value = entry.getValue();
                    String model = value.getModel();
                    // Each PidInfoBean is copied into a ModuleInfo keyed by its pids key, with a
                    // null model replaced by "A8".
                    modules.put(key, new ModuleInfo(key, value.getType(),
                            model == null ? "A8" : model, value.getModelName(), value.getStyle()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return modules;
    }

    @Override
    public RobotInfo getRobotInfo(DeviceInfo deviceBean) {
        // Routing pattern repeated by the device methods below: getTypeId picks the delegate, and
        // when none matches the method returns null, false or an empty string, or does nothing.
        DpTransferApi api = getImpl(getTypeId(deviceBean));
        if (api != null) {
            return api.getRobotInfo(deviceBean);
        }
        return null;
    }

    @Override
    public RobotInfo getSimpleRobotInfo(DeviceInfo deviceInfo) {
        DpTransferApi api = getImpl(getTypeId(deviceInfo));
        if (api != null) {
            return api.getSimpleRobotInfo(deviceInfo);
        }
        return null;
    }

    @Override
    public String getTimerActions(ScheduleTime time, Map<String, Object> dps) {
        showImplErr();
        return null;
    }

    @Override
    public Map<String, Object> getTimerDps(String deviceId) {
        showImplErr();
        return null;
    }

    @Override
    public String getTimerMapName(ScheduleItem item) {
        return DpTransferProvider.getTimerModeName(this, item);
    }

    @Override
    public Option[] getTimerModes() {
        showImplErr();
        return null;
    }

    @Override
    public int getType(String deviceId) {
        Map<String, ModuleInfo> map = getModules();
        ModuleInfo module = map.get(deviceId);
        // Unknown ids report type 4, which getImpl maps to no delegate.
        return module != null ? module.getType() : 4;
    }

    @Override
    public String getWorkModeName(RobotInfo robotInfo) {
        // Routes by the type stored on the RobotInfo itself rather than by a device lookup.
        DpTransferApi api = getImpl(robotInfo.getDeviceType());
        if (api != null) {
            return api.getWorkModeName(robotInfo);
        }
        return "";
    }

    @Override
    public boolean haveDustBucket(DeviceInfo deviceBean) {
        DpTransferApi api = getImpl(getTypeId(deviceBean));
        if (api != null) {
            return api.haveDustBucket(deviceBean);
        }
        return false;
    }

    @Override
    public void receivedMapData(DeviceInfo deviceBean, TransferDataBean data) {
        DpTransferApi api = getImpl(getTypeId(deviceBean));
        if (api != null) {
            api.receivedMapData(deviceBean, data);
        }
    }

    @Override
    public void receivedMapData(DeviceInfo deviceBean, byte[] data) {
        DpTransferApi api = getImpl(getTypeId(deviceBean));
        if (api != null) {
            api.receivedMapData(deviceBean, data);
        }
    }

    @Override
    public void removeRobotCache(String deviceId) {
        // Drops both the primary and the alternate cached entries for this id.
        RobotInfoCache.getInstance().removeInfo(deviceId);
    }

    @Override
    public void setDpData(DeviceInfo deviceBean, Map<String, Object> dps) {
        DpTransferApi api = getImpl(getTypeId(deviceBean));
        if (api != null) {
            api.setDpData(deviceBean, dps);
        }
    }

    @Override
    public void toTimerNext(Activity activity, int timerType, String deviceId, Map<String, Object> params) {
        DpTransferProvider.toTimerNextPage(this, activity, timerType, deviceId, params);
    }

    @Override
    public ControlParams updateDps(DeviceInfo deviceBean, String json) {
        DpTransferApi api = getImpl(getTypeId(deviceBean));
        if (api != null) {
            return api.updateDps(deviceBean, json);
        }
        return null;
    }

    @Override
    public void updateDps(DeviceInfo deviceBean, Map<String, Object> dps, boolean checkWorking, boolean diff) {
        DpTransferApi api = getImpl(getTypeId(deviceBean));
        if (api != null) {
            api.updateDps(deviceBean, dps, checkWorking, diff);
        }
    }

    @Override
    public void updateRobotInfo(RobotInfo robotInfo,
                                DeviceInfo deviceBean,
                                String json) {
        DpTransferApi api = getImpl(getTypeId(deviceBean));
        if (api != null) {
            api.updateRobotInfo(robotInfo, deviceBean, json);
        }
    }

    @Override
    public boolean upgradeAble(DeviceInfo deviceBean) {
        DpTransferApi api = getImpl(getTypeId(deviceBean));
        if (api != null) {
            return api.upgradeAble(deviceBean);
        }
        return false;
    }
}
