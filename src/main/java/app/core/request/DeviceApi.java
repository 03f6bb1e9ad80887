/*
 * Declares device-management operations: home details and name, device add, activation and
 * removal, timers, sweeper file lists, and Bluetooth scanning and activation. Asynchronous
 * requests take a ResultCallback typed by their result and return a LifeCallback. The scan,
 * Bluetooth, logout, update and clear methods return void and report, if at all, through their
 * callback. with(LifeOwner) returns a DeviceApi, so a caller can bind an owner and chain the next
 * call.
 */
package app.core.request;

import android.content.Context;

import app.core.callback.ResultCallback;
import app.bean.BleDevice;
import app.bean.HomeDetail;
import app.bean.SweeperFileInfo;
import app.bean.TimerTaskInfo;
import app.bean.device.DeviceInfo;
import app.api.request.Requester;

import com.dorsarel.lib.base.life.LifeOwner;

import java.util.List;

/** 设备管理接口门面 */
public interface DeviceApi {
    LifeCallback getHomeDetail(long homeId, boolean refresh, ResultCallback<HomeDetail> cb);
    LifeCallback removeDevice(DeviceInfo deviceInfo, ResultCallback<Boolean> cb);
    LifeCallback updateHomeName(long homeId, String name, ResultCallback<Boolean> cb);
    LifeCallback initDevices(boolean force, ResultCallback<Boolean> cb);
    LifeCallback getActivatorToken(ResultCallback<String> cb);
    LifeCallback getTimerList(String deviceId, ResultCallback<TimerTaskInfo> cb);
    /**
     * enabled and confirmed are separate flags; updateTimerStatus below changes only days and an
     * int status.
     */
    LifeCallback updateTimer(String timerId, String deviceId, String features, String days, boolean enabled, boolean confirmed, ResultCallback<Boolean> cb);
    LifeCallback updateTimerStatus(String timerId, String days, int status, ResultCallback<Boolean> cb);
    LifeCallback addTimer(String features, String days, String time, boolean enabled, ResultCallback<Boolean> cb);
    LifeCallback deleteTimers(List<String> names, String deviceId, ResultCallback<Boolean> cb);
    LifeCallback addDevice(Context ctx, String ssid, String psw, String token, ResultCallback<Requester> cb);
    /**
     * DeviceApiProvider.activateDevice calls this with type 0 and tokenId 100.
     */
    LifeCallback activatorDevice(Context ctx, String ssid, String psw, int type, long tokenId, String token, ResultCallback<Requester> cb);
    LifeCallback getSweeperFileList(String deviceId, ResultCallback<List<SweeperFileInfo>> cb);
    DeviceApi with(LifeOwner owner);
    long getHomeId();
    void startLeScan(ResultCallback<BleDevice> cb);
    void stopLeScan();
    /**
     * Returns nothing; the activated device arrives only through cb.
     */
    void bluetoothActivatorDevice(BleDevice bleDevice, String ssid, String psw, String token, long tokenId, ResultCallback<DeviceInfo> cb);
    void bluetoothStopActivator(String name);
    void logout();
    void updateDeviceById(String deviceId);
    void clear();
}
