/*
 * Implements the device interface for homes, device activation by network or Bluetooth, timers,
 * cleaning files and BLE scanning. Each call goes to a DeviceApiProvider static with this instance
 * first and the caller's arguments in order. No fields are kept. Calls that return LifeCallback
 * hand back the provider's handle. bluetoothActivatorDevice and startLeScan return nothing and
 * report only through their callback.
 */
package app.api.impl;

import android.content.Context;

import app.api.request.Requester;
import app.bean.BleDevice;
import app.bean.HomeDetail;
import app.bean.SweeperFileInfo;
import app.bean.TimerTaskInfo;
import app.bean.device.DeviceInfo;
import app.core.callback.ResultCallback;
import app.core.request.DeviceApi;
import app.core.request.DeviceApiProvider;
import app.core.request.LifeCallback;

import com.dorsarel.lib.base.life.LifeOwner;

import java.util.List;

public class DeviceApiImpl implements DeviceApi {
    @Override
    public DeviceApi with(LifeOwner lifeOwner) {
        // The LifeOwner is not stored, and the result is this same object.
        return this;
    }

    @Override
    public LifeCallback initDevices(boolean deviceInit, ResultCallback<Boolean> callback) {
        return DeviceApiProvider.initDevices(this, deviceInit, callback);
    }

    @Override
    public long getHomeId() {
        // The value comes straight from the provider, with no callback.
        return DeviceApiProvider. getHomeId(this);
    }

    @Override
    public LifeCallback getHomeDetail(long id, boolean clearDeviceCache, ResultCallback<HomeDetail> callback) {
        // clearDeviceCache travels with the home id. The provider decides, per call, whether
        // cached devices are dropped before the detail is loaded.
        return DeviceApiProvider.getHomeDetail(this, id, clearDeviceCache, callback);
    }

    @Override
    public LifeCallback removeDevice(DeviceInfo deviceInfo, ResultCallback<Boolean> callback) {
        return DeviceApiProvider.removeDevice(this, deviceInfo, callback);
    }

    @Override
    public LifeCallback updateHomeName(long id, String devId, ResultCallback<Boolean> callback) {
        return DeviceApiProvider.updateHomeName(this, id, devId, callback);
    }

    @Override
    public void logout() {
        DeviceApiProvider.logoutDevices(this);
    }

    @Override
    public void stopLeScan() {
        // The name pairs this with startLeScan, but the provider method it reaches is
        // clearDeviceCache.
        DeviceApiProvider.clearDeviceCache(this);
    }

    @Override
    public void clear() {
        DeviceApiProvider.clearDevices(this);
    }

    @Override
    public void updateDeviceById(String id) {
        DeviceApiProvider.updateDeviceById(this, id);
    }

    @Override
    public LifeCallback getActivatorToken(ResultCallback<String> callback) {
        return DeviceApiProvider.getActivatorToken(this, callback);
    }

    @Override
    public void bluetoothStopActivator(String source) {
        DeviceApiProvider.stopBluetoothActivator(this, source);
    }

    @Override
    public void bluetoothActivatorDevice(BleDevice device, String str2, String str3, String str4, long timeout, ResultCallback<DeviceInfo> callback) {
        // Nothing is returned, so unlike addDevice there is no LifeCallback to cancel. The outcome
        // arrives only through the callback, and timeout is passed to the provider unchanged.
        DeviceApiProvider.startBluetoothActivation(this, device, str2, str3, str4, timeout, callback);
    }

    @Override
    public LifeCallback addDevice(Context context, String mac, String password, String type, ResultCallback<Requester> callback) {
        // The callback yields a Requester, not a device, and comes from the provider's
        // activateDevice.
        return DeviceApiProvider.activateDevice(this, context, mac, password, type, callback);
    }

    @Override
    public LifeCallback activatorDevice(Context context, String mac, String password, int deviceType, long timeout, String type, ResultCallback<Requester> callback) {
        // Compared with addDevice, this adds deviceType and timeout between password and type. The
        // int and long cannot be swapped by mistake, but the three Strings can, so their order
        // must match activateDeviceWithTimeout exactly.
        return DeviceApiProvider.activateDeviceWithTimeout(this, context, mac, password, deviceType,
                timeout, type, callback);
    }

    @Override
    public LifeCallback getTimerList(String type, ResultCallback<TimerTaskInfo> callback) {
        return DeviceApiProvider.getTimerList(this, type, callback);
    }

    @Override
    public LifeCallback addTimer(String devId, String content, String date,
                                 boolean isEdit, ResultCallback<Boolean> callback) {
        // isEdit is forwarded with the timer content and date. updateTimer takes the same leading
        // arguments plus type and isContentUpdate.
        return DeviceApiProvider.requestTimerAdd(this, devId, content, date, isEdit, callback);
    }

    @Override
    public LifeCallback deleteTimers(List<String> ids, String devId, ResultCallback<Boolean> callback) {
        return DeviceApiProvider.requestDeleteTimers(this, ids, devId, callback);
    }

    @Override
    public LifeCallback updateTimerStatus(String devId, String id, int status, ResultCallback<Boolean> callback) {
        return DeviceApiProvider.updateTimerStatus(this, devId, id, status, callback);
    }

    @Override
    public LifeCallback getSweeperFileList(String type, ResultCallback<List<SweeperFileInfo>> callback) {
        return DeviceApiProvider.getSweeperFileList(this, type, callback);
    }

    @Override
    public LifeCallback updateTimer(String devId, String content, String date, String type,
                                    boolean isEdit, boolean isContentUpdate, ResultCallback<Boolean> callback) {
        return DeviceApiProvider.requestTimerUpdate(this, devId, content, date, type, isEdit, isContentUpdate,
                callback);
    }

    @Override
    public void startLeScan(ResultCallback<BleDevice> callback) {
        // Results arrive as BleDevice values through the callback. No handle is returned.
        DeviceApiProvider.startLeScan(this, callback);
    }
}
