/*
 * Resolves the shared DeviceApi from ApiRegistry, trying a LIB_DEVICE module class and then the
 * built-in DeviceApiImpl, and caches whichever it finds. The static helpers take a DeviceApi
 * argument, but only activateDevice uses it. The other helpers return ApiStubs.stubCallback(cb),
 * call ApiStubs.stubCall(), return 0 or do nothing.
 */
package app.core.request;

import android.content.Context;

import app.core.callback.ResultCallback;
import app.bean.BleDevice;
import app.bean.device.DeviceInfo;
import app.module.ModuleLoader;
import app.module.ModuleType;
import app.api.impl.DeviceApiImpl;

import com.dorsarel.lib.base.life.LifeOwner;

import java.util.List;

public final class DeviceApiProvider {
    /** 返回设备相关接口门面 */
    public static DeviceApi getDeviceApi() {
        DeviceApi api = ApiRegistry.getInstance().getDeviceApi();
        if (api == null) {
            // A non-null loaded object is cast to DeviceApi, so a class that does not implement it
            // throws ClassCastException here rather than falling back.
            api = (DeviceApi) ModuleLoader.createInstance(ModuleType.LIB_DEVICE, "DeviceApiImpl");
            if (api != null) ApiRegistry.getInstance().setDeviceApi(api);
        }
        // Registering the built-in instance means later calls return it straight from the registry
        // without asking the loader again.
        if (api == null) {
            api = new DeviceApiImpl();
            ApiRegistry.getInstance().setDeviceApi(api);
        }
        return api;
    }

    /** 绑定生命周期并返回设备接口（可链式调用） */
    public static DeviceApi getDeviceApiWith(LifeOwner owner) {
        // Resolves the shared instance on each call; binding the owner is left to that instance's
        // with().
        return getDeviceApi().with(owner);
    }

    /**
     * Ignores api, homeId and name; only cb is passed on.
     */
    public static LifeCallback updateHomeName(DeviceApi api, long homeId, String name, ResultCallback cb) { return ApiStubs.stubCallback(cb); }
    public static LifeCallback getHomeDetail(DeviceApi api, long id, boolean clearDeviceCache, ResultCallback cb) { return ApiStubs.stubCallback(cb); }
    public static LifeCallback activateDeviceWithTimeout(DeviceApi api, Context ctx, String ssid, String psw, int type, long tokenId, String token, ResultCallback cb) { return ApiStubs.stubCallback(cb); }
    /** 激活设备（简化参数）。 */
    public static LifeCallback activateDevice(DeviceApi api, Context context, String ssid, String psw, String token, ResultCallback cb) {
        // Fills the two missing activatorDevice arguments: type 0 and tokenId 100. api is
        // dereferenced, so it must not be null.
        return api.activatorDevice(context, ssid, psw, 0, 100, token, cb);
    }
    public static LifeCallback getActivatorToken(DeviceApi api, ResultCallback cb) { return ApiStubs.stubCallback(cb); }
    public static LifeCallback removeDevice(DeviceApi api, DeviceInfo deviceInfo, ResultCallback cb) { return ApiStubs.stubCallback(cb); }
    public static LifeCallback getSweeperFileList(DeviceApi api, String deviceId, ResultCallback cb) { return ApiStubs.stubCallback(cb); }
    public static LifeCallback updateTimerStatus(DeviceApi api, String timerId, String days, int status, ResultCallback cb) { return ApiStubs.stubCallback(cb); }
    public static LifeCallback requestTimerUpdate(DeviceApi api, String timerId, String deviceId, String features, String days, boolean enabled, boolean confirmed, ResultCallback cb) { return ApiStubs.stubCallback(cb); }
    public static LifeCallback requestTimerAdd(DeviceApi api, String deviceId, String days, String time, boolean enabled, ResultCallback cb) { return ApiStubs.stubCallback(cb); }
    public static LifeCallback requestDeleteTimers(DeviceApi api, List ids, String deviceId, ResultCallback cb) { return ApiStubs.stubCallback(cb); }
    public static LifeCallback initDevices(DeviceApi api, boolean deviceInit, ResultCallback cb) { return ApiStubs.stubCallback(cb); }
    public static void clearDevices(DeviceApi api) { ApiStubs.stubCall(); }
    /**
     * Empty body: cb is never invoked, so a caller waiting on it gets no result.
     */
    public static void startBluetoothActivation(DeviceApi api, BleDevice bleDevice, String ssid, String psw, String token, long tokenId, ResultCallback cb) { }
    public static void stopBluetoothActivator(DeviceApi api, String token) { }
    /**
     * Returns 0 for any api, after ApiStubs.stubCall().
     */
    public static long getHomeId(DeviceApi api) { ApiStubs.stubCall(); return 0; }
    public static LifeCallback getTimerList(DeviceApi api, String deviceId, ResultCallback cb) { return ApiStubs.stubCallback(cb); }
    /**
     * Empty body; no scan starts and cb is never called.
     */
    public static void startLeScan(DeviceApi api, ResultCallback cb) { }
    public static void updateDeviceById(DeviceApi api, String deviceId) { ApiStubs.stubCall(); }
    public static void logoutDevices(DeviceApi api) { ApiStubs.stubCall(); }
    public static void clearDeviceCache(DeviceApi api) { }
}
