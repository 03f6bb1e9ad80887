/*
 * Resolves the shared DeviceControlApi through ApiRegistry, falling back from a LIB_DEVICE module
 * class to the built-in SweeperApiImpl. It also provides static helpers that take the api as their
 * first argument. Five helpers forward to the api, filling fixed values for the arguments they
 * lack: controlDevice, controlDeviceByMap, getCleanRecordDetails, the four-argument
 * getSweeperHistoryData and getLatestTransferData. The rest ignore the api. They return
 * ApiStubs.stubCallback(cb) or ApiStubs.stubCall(), call ApiStubs.stubCall(), return null or do
 * nothing.
 */
package app.core.request;

import app.core.callback.ResultCallback;
import app.bean.Command;
import app.module.ModuleLoader;
import app.module.ModuleType;
import app.api.callback.TaskCallback;
import app.api.impl.SweeperApiImpl;

import com.dorsarel.lib.base.life.LifeOwner;
import com.dorsarel.lib.livi.base.entity.keep.map.TransferDataBean;

import java.util.List;
import java.util.Map;

public final class DeviceControlProvider {
    /**
     * Lookup order: the registry's DeviceControlApi slot, then ModuleLoader from LIB_DEVICE, then
     * SweeperApiImpl. This slot is separate from the DeviceApi slot DeviceApiProvider uses, so the two
     * facades never overwrite each other.
     */
    public static DeviceControlApi getDeviceControlApi() {
        DeviceControlApi api = ApiRegistry.getInstance().getDeviceControlApi();
        if (api == null) {
            // A non-null loaded object is cast, so a class that does not implement
            // DeviceControlApi throws ClassCastException instead of reaching the SweeperApiImpl
            // fallback.
            api = (DeviceControlApi) ModuleLoader.createInstance(ModuleType.LIB_DEVICE, "DeviceControlApiImpl");
            if (api != null) ApiRegistry.getInstance().setDeviceControlApi(api);
        }
        if (api == null) {
            // Stored in the registry so later calls return it directly.
            api = new SweeperApiImpl();
            ApiRegistry.getInstance().setDeviceControlApi(api);
        }
        return api;
    }
    public static DeviceControlApi getDeviceControlApiWith(LifeOwner owner) {
        // Each call resolves the shared instance again before handing the owner to its with().
        return getDeviceControlApi().with(owner);
    }
    /**
     * Forwards to the Command overload that takes a callback, with toastError fixed to true.
     */
    public static LifeCallback controlDevice(DeviceControlApi api, Command message, ResultCallback cb) { return api.deviceControl(message, true, cb); }
    public static LifeCallback changeAutoUpgradeSwitchState(DeviceControlApi api, int open, ResultCallback cb) { return ApiStubs.stubCallback(cb); }
    /**
     * Does not forward: message and logEnabled are dropped and only cb is passed on.
     */
    public static LifeCallback controlDeviceWithFlag(DeviceControlApi api, Command message, boolean logEnabled, ResultCallback cb) { return ApiStubs.stubCallback(cb); }
    public static LifeCallback getCleanRecord(DeviceControlApi api, String year, int start, int count, ResultCallback cb) { return ApiStubs.stubCallback(cb); }
    /**
     * This overload takes getAll and is a stub. The overload further down has no boolean and is
     * the one that forwards to the api.
     */
    public static LifeCallback getSweeperHistoryData(DeviceControlApi api, String devId, int startPosition, int count, boolean getAll, ResultCallback cb) { return ApiStubs.stubCallback(cb); }
    /**
     * The raw Map goes to the Map<String, Object> overload through an unchecked conversion, so its
     * contents are not type-checked at compile time. toastError is fixed to true.
     */
    public static LifeCallback controlDeviceByMap(DeviceControlApi api, Map dpMap, ResultCallback cb) { return api.deviceControl(dpMap, true, cb); }
    /**
     * Keeps a toastError parameter but never reaches the api; only cb is passed on.
     */
    public static LifeCallback deviceControl(DeviceControlApi api, Map dpMap, boolean toastError, ResultCallback cb) { return ApiStubs.stubCallback(cb); }
    /**
     * Supplies "" for mapName and null for body before forwarding.
     */
    public static LifeCallback getCleanRecordDetails(DeviceControlApi api, String recordId, int state, ResultCallback cb) { return api.getCleanRecordDetails(recordId, state, "", null, cb); }
    public static LifeCallback requestTransferDetail(DeviceControlApi api, String mapId, int mapIndex, String name, TransferDataBean body, ResultCallback cb) { return ApiStubs.stubCallback(cb); }
    public static LifeCallback getSweeperCurrentPath(DeviceControlApi api, String dpCode, ResultCallback cb) { return ApiStubs.stubCallback(cb); }
    /**
     * Returns the result of ApiStubs.stubCall() as the LifeCallback; sweeperSn and body are
     * unused.
     */
    public static LifeCallback sendTransferData(DeviceControlApi api, String sweeperSn, TransferDataBean body) { return ApiStubs.stubCall(); }
    public static LifeCallback getSweeperByteData(DeviceControlApi api, String devId, String action, boolean enableP2P, ResultCallback cb) { return ApiStubs.stubCallback(cb); }
    public static LifeCallback deleteCleanRecords(DeviceControlApi api, String devId, List files, ResultCallback cb) { return ApiStubs.stubCallback(cb); }
    /**
     * Returns null for every argument, so callers get no URL from this helper.
     */
    public static String getCloudFileUrl(DeviceControlApi api, String deviceId, String fileName) { return null; }
    public static void startDeviceControl(DeviceControlApi api) { }
    /**
     * Empty body; cb is never called.
     */
    public static void requestCallbackOnly(DeviceControlApi api, ResultCallback cb) { }
    public static void controlDeviceNoResult(DeviceControlApi api, Command message) { ApiStubs.stubCall(); }
    public static void startControlByName(DeviceControlApi api, String name) { ApiStubs.stubCall(); }
    public static void initOtaForDevice(DeviceControlApi api, String s, TaskCallback callback) { ApiStubs.stubCall(); }
    public static void deviceControlWithoutUi(DeviceControlApi api, String dpName, String command, Object icon) { ApiStubs.stubCall(); }
    public static LifeCallback removeDevice(DeviceControlApi api, ResultCallback cb) { return ApiStubs.stubCallback(cb); }
    /**
     * Arguments are passed by position: version becomes startAt and versionCode becomes
     * cleanDuration in the interface method, with toastError true.
     */
    public static LifeCallback getSweeperHistoryData(DeviceControlApi api, String s, int version, int versionCode, ResultCallback cb) { return api.getSweeperHistoryData(s, version, versionCode, true, cb); }
    public static LifeCallback renameDevice(DeviceControlApi api, String name, ResultCallback cb) { return ApiStubs.stubCallback(cb); }
    public static void stopDeviceControl(DeviceControlApi api) { ApiStubs.stubCall(); }
    public static LifeCallback getAutoUpgradeSwitchState(DeviceControlApi api, ResultCallback cb) { return ApiStubs.stubCallback(cb); }
    public static LifeCallback initCloudConfig(DeviceControlApi api, String cloudPath, ResultCallback cb) { return ApiStubs.stubCallback(cb); }
    public static void destroyDeviceControl(DeviceControlApi api) { ApiStubs.stubCall(); }
    /**
     * Passes an empty deviceId and a null TransferDataBean; this request has no callback.
     */
    public static LifeCallback getLatestTransferData(DeviceControlApi api) { return api.getLatestTransferData("", null); }
    public static LifeCallback getOtaInfo(DeviceControlApi api, ResultCallback cb) { return ApiStubs.stubCallback(cb); }
    public static LifeCallback subscribeDevice(DeviceControlApi api, ResultCallback cb) { return ApiStubs.stubCallback(cb); }
    /**
     * Empty body; no P2P session is ended here.
     */
    public static void endP2P(DeviceControlApi api) { }
    /**
     * Empty body; no P2P session is started here.
     */
    public static void startP2P(DeviceControlApi api) { }
    public static void startOta(DeviceControlApi api) { ApiStubs.stubCall(); }
    public static void destoryOta(DeviceControlApi api) { ApiStubs.stubCall(); }
    public static void removeTransferListeners(DeviceControlApi api) { ApiStubs.stubCall(); }
}
