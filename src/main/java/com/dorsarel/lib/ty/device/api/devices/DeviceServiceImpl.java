/*
 * Implements the device API by wrapping each device, home and timer operation in a lifecycle-bound
 * task and handing that task to the TuyaDeviceApi singleton, which reports its result into it.
 * Most operations follow one order: impl.createLifeRun ties the caller's callback to lifePage, the
 * task gets a name, the factory is given the task, then impl.execute runs it. The shared state is
 * the impl field, set through setImpl, and lifePage, set through with; impl must be set before any
 * task-building call. Home setup is a chain: initDevices runs initHome, which lists homes or
 * creates one, then fetches that home's details. The chosen home id is cached per username in
 * DeviceStore and read back by getHomeId.
 */
package com.dorsarel.lib.ty.device.api.devices;

import android.content.Context;
import android.text.TextUtils;

import app.core.callback.ResultCallback;
import app.AppContext;
import app.api.request.Requester;
import app.bean.BleDevice;
import app.bean.HomeDetail;
import app.bean.ScheduleItem;
import app.bean.SweeperFileInfo;
import app.bean.TimerTaskInfo;
import app.bean.device.DeviceInfo;
import app.core.request.AccountApiProvider;
import app.core.request.ApiLog;
import app.core.request.DeviceApi;
import app.core.request.DeviceApiProvider;
import app.core.request.LifeCallback;
import app.core.request.LogTarget;
import app.core.request.TuyaUiApiProvider;
import app.device.state.DeviceStore;
import app.device.state.SessionManager;
import app.res.drawable2.AppStrings;

import com.dorsarel.lib.base.life.LifeOwner;
import com.dorsarel.lib.livi.base.entity.keep.UserBean;
import com.tuya.smart.home.sdk.api.ITuyaHome;

import java.util.ArrayList;
import java.util.List;

public class DeviceServiceImpl implements DeviceApi, LogTarget {

    /**
     * Page whose lifetime bounds the tasks; it stays null until with is called, and while it is
     * null the finishing checks in the home callbacks are skipped.
     */
    private LifeOwner lifePage;
    /**
     * Delegate that builds and runs tasks and handles BLE and timer lookups; it is null until
     * setImpl, so calling any method that uses it first throws NullPointerException.
     */
    private DeviceApiImpl impl;

    /**
     * Package-private, so instances are created within this package, and impl must then be
     * supplied through setImpl.
     */
    DeviceServiceImpl() {
    }

    private TuyaDeviceApi getFactory() {
        return TuyaDeviceApi.getInstance();
    }

    /**
     * Stores the home's id under the current username in DeviceStore so getHomeId can read it
     * back, then passes the same id to setDelay. It does nothing for a null home or when no user
     * is logged in, so a failed create leaves any earlier cached id in place.
     */
    private void saveHome(HomeDetail home) {
        if (null == home) {
            return;
        }
        UserBean user = getUser();
        if (null == user) {
            return;
        }
        DeviceStore.getInstance().cacheTimestamp(home.getId(), user.getUsername());
        TuyaUiApiProvider.obtainTuyaUiApi().setDelay(home.getId());
    }

    @Override
    public LifeCallback addDevice(Context context, String ssid, String password, String homeId, ResultCallback<Requester> callback) {
        // Activation is delegated to the provider, which receives this instance.
        return DeviceApiProvider.activateDevice(this, context, ssid, password, homeId, callback);
    }

    @Override
    public void onResponse(LifeCallback task, String deviceId, String dpsData) {
        ApiLog.logResponse(this, task, deviceId, dpsData);
    }

    @Override
    public void info(String message) {
        // Each log method forwards to ApiLog with this as the target: info maps to logError, warn
        // to logInfo, warnObjects to logDump and dump to logErrorObjects.
        ApiLog.logError(this, message);
    }

    @Override
    public void error(String tag, String msg, String dps) {
        ApiLog.logError(this, tag, msg, dps);
    }

    @Override
    public void infoObjects(Object... objects) {
        ApiLog.logInfoObjects(this, objects);
    }

    @Override
    public LifeCallback activatorDevice(Context context, String ssid, String password, int timeout, long homeId, String token, ResultCallback<Requester> callback) {
        // Same order as the other task methods: the task wraps the caller's callback and is bound
        // to lifePage, the factory is given it to report into, and only afterwards does
        // impl.execute run it.
        LifeCallback result = impl.createLifeRun(this.lifePage, callback);
        result.setTaskName("设备配网");
        getFactory().startActivation(context, ssid, password, timeout, homeId, token, result);
        impl.execute(result);
        return result;
    }

    @Override
    public LifeCallback addTimer(String deviceId, String loops, String time, boolean timerState,
                                 ResultCallback<Boolean> callback) {
        LifeCallback result = impl.createLifeRun(this.lifePage, callback);
        result.setTaskName("增加定时任务");
        getFactory().addTimer(deviceId, loops, time, timerState, result);
        impl.execute(result);
        return result;
    }

    @Override
    public void warn(String warn) {
        ApiLog.logInfo(this, warn);
    }

    @Override
    public void warnObjects(Object... objects) {
        ApiLog.logDump(this, objects);
    }

    @Override
    public void bluetoothActivatorDevice(BleDevice device, String password, String ssid, String token,
                                         long homeId, ResultCallback<DeviceInfo> callback) {
        // BLE activation and scanning bypass the task wrapper and go straight to impl, so lifePage
        // does not bound them and no task is returned.
        impl.bluetoothActivatorDevice(device, password, ssid, token, homeId, callback);
    }

    @Override
    public void bluetoothStopActivator(String uuid) {
        impl.bluetoothStopActivator(uuid);
    }

    @Override
    public void dump(Object... objects) {
        ApiLog.logErrorObjects(this, objects);
    }

    public LifeCallback checkDeviceState(DeviceInfo device, ResultCallback<Boolean> callback) {
        LifeCallback result = impl.createLifeRun(this.lifePage, callback);
        result.setTaskName("检查设备状态");
        // The state is checked by publishing DPS for the device; the Boolean result reaches the
        // caller through the task.
        getFactory().publishDps(device, result);
        impl.execute(result);
        return result;
    }

    @Override
    public void clear() {
        impl.clear();
    }

    public LifeCallback createHome(String homeName, ResultCallback<HomeDetail> callback) {
        LifeCallback result = impl.createLifeRun(this.lifePage, callback);
        result.setTaskName("创建家庭");
        getFactory().createHome(homeName, result);
        impl.execute(result);
        return result;
    }

    @Override
    public LifeCallback deleteTimers(List<String> timers, String loopModel,
                                     ResultCallback<Boolean> callback) {
        LifeCallback result = impl.createLifeRun(this.lifePage, callback);
        result.setTaskName("删除定时任务");
        getFactory().deleteTimers(timers, loopModel, result);
        impl.execute(result);
        return result;
    }

    @Override
    public LifeCallback getActivatorToken(ResultCallback<String> callback) {
        // getHomeId yields -1 only when no user is logged in; then the callback is answered
        // synchronously with code -2 and null is returned, so callers must allow a null task.
        long homeId = getHomeId();
        if (homeId == -1) {
            callback.onResult(-2, "homeId == 0", null);
            return null;
        }
        LifeCallback result = impl.createLifeRun(this.lifePage, callback);
        result.setTaskName("获取配网 token");
        getFactory().getActivatorToken(homeId, result);
        impl.execute(result);
        return result;
    }

    // Delivers fixed test devices instead of querying them.
    public LifeCallback getDevices(ResultCallback<List<DeviceInfo>> callback) {
        // Builds the list from getTestDevice with ids "3" and "4", stores it in DeviceStore, then
        // answers the callback synchronously with code 0 and returns null because no task is
        // created.
        List<DeviceInfo> list = new ArrayList<>();
        list.add(getTestDevice("3"));
        list.add(getTestDevice("4"));
        DeviceStore.getInstance().updateDeviceList(list);
        callback.onResult(0, null, list);
        return null;
    }


    @Override
    public LifeCallback getHomeDetail(long homeId, boolean is, ResultCallback<HomeDetail> callback) {
        // Without a home handle for this id, the callback gets -2 at once and no task is made.
        ITuyaHome tuyaHome = impl.getTuyaHome(homeId);
        if (tuyaHome == null) {
            callback.onResult(-2, "tuyaHome == null", null);
            return null;
        }
        long time = System.currentTimeMillis();
        infoObjects("getHomeDetail time:", time);
        // DeviceStore is paused and the sync time recorded before the fetch starts; the wrapper
        // below clears the pause before forwarding any result, whether success or failure.
        DeviceStore.getInstance().setPaused(true);
        DeviceStore.getInstance().setSyncTime(time);
        ResultCallback<HomeDetail> resultCallback = new ResultCallback<HomeDetail>() {
            @Override
            public void onResult(int code, String error, HomeDetail result) {
                DeviceStore.getInstance().setPaused(false);
                callback.onResult(code, error, result);
            }
        };
        LifeCallback result = impl.createLifeRun(this.lifePage, resultCallback);
        result.setTaskName("获取家庭的详细信息（获取家庭下的所有数据，包括设备、群组、房间等）");
        getFactory().fetchHomes(tuyaHome, is, result);
        // The task runs only when the factory has attached a runnable to it; otherwise it is
        // returned without being executed.
        if (result.getRunnable() != null) {
            impl.execute(result);
        }
        return result;
    }

    @Override
    public long getHomeId() {
        UserBean user = getUser();
        if (user == null) {
            return -1;
        }
        // Reads back the id saved by saveHome for this username; -1 means no logged-in user.
        return DeviceStore.getInstance().getCachedTimestamp(user.getUsername());
    }

    public DeviceApi getImpl() {
        // Returns the same delegate as getApiImpl, typed as the DeviceApi interface.
        return getApiImpl();
    }

    public DeviceApiImpl getApiImpl() {
        return impl;
    }


    public void getNextTimer(DeviceInfo device, ResultCallback<ScheduleItem> callback) {
        // Delegated directly to impl without a task, so no LifeCallback is created or returned.
        this.impl.getNextTimer(device, callback);
    }

    @Override
    public LifeCallback getSweeperFileList(String deviceId, ResultCallback<List<SweeperFileInfo>> callback) {
        LifeCallback result = impl.createLifeRun(this.lifePage, callback);
        result.setTaskName("获取语音文件列表");
        getFactory().getFileList(deviceId, result);
        impl.execute(result);
        return result;
    }

    @Override
    public String getTag() {
        return DeviceApiImpl.TAG;
    }

    public DeviceInfo getTestDevice(String id) {
        DeviceInfo one = null;
        // Unknown ids leave one null and return null, and a null id throws NullPointerException
        // from the string switch. Only device "3" gets a time zone.
        switch (id) {
            case "3":
                one = new DeviceInfo();
                one.setName("Examplebot A8");
                one.setId("3");
                one.setTimeZone("Asia/Shanghai");
                break;
            case "4":
                one = new DeviceInfo();
                one.setName("Examplebot A5");
                one.setId("4");
                break;
        }
        return one;
    }

    @Override
    public LifeCallback getTimerList(String deviceId, ResultCallback<TimerTaskInfo> callback) {
        LifeCallback result = impl.createLifeRun(this.lifePage, callback);
        result.setTaskName("获取定时任务下所有定时");
        getFactory().getTimerList(deviceId, result);
        impl.execute(result);
        return result;
    }

    protected UserBean getUser() {
        return SessionManager.getInstance().getUser();
    }

    @Override
    public LifeCallback initDevices(boolean needRefresh, ResultCallback<Boolean> callback) {
        impl.addHomeChangeListener();
        warn("初始化设备");
        // Holds the callbacks so that they can refer to each other.
        class HomeCallbacks {
            ResultCallback<HomeDetail> homeCallback;
            ResultCallback<HomeDetail> detailCallback;
            LifeCallback task;
        }
        final HomeCallbacks callbacks = new HomeCallbacks();
        // First step after initHome: a null home passes the code and error on with false;
        // otherwise that home's details are fetched with the needRefresh flag, and detailCallback
        // receives them.
        callbacks.homeCallback = new ResultCallback<HomeDetail>() {
            @Override
            public void onResult(int code, String error, HomeDetail result) {
                // If the page is finishing, the result is dropped and the caller's callback is
                // never invoked.
                if (lifePage != null && lifePage.isFinishing()) {
                    return;
                }
                if (result == null) {
                    callback.onResult(code, error, false);
                    return;
                }
                getHomeDetail(result.getId(), needRefresh, callbacks.detailCallback);
            }
        };
        callbacks.detailCallback = new ResultCallback<HomeDetail>() {
            @Override
            public void onResult(int code, String error, HomeDetail result) {
                if (lifePage != null && lifePage.isFinishing()) {
                    return;
                }
                // Reports true whenever details arrived, regardless of the code.
                callback.onResult(code, error, result != null);
            }
        };
        // Only the home-list task from initHome is returned; the later create and detail tasks are
        // made inside callbacks and are not returned to the caller.
        callbacks.task = initHome(callbacks.homeCallback);
        return callbacks.task;
    }

    public LifeCallback initHome(ResultCallback<HomeDetail> callback) {
        warn("初始化家庭");
        // Holds the callbacks so that they can refer to each other.
        class HomeListCallbacks {
            ResultCallback<List<HomeDetail>> listCallback;
            ResultCallback<HomeDetail> createCallback;
            LifeCallback task;
        }
        HomeListCallbacks callbacks = new HomeListCallbacks();
        // A null list passes the error through, an empty list leads to creating a home, and
        // otherwise the first home is taken, cached and reported.
        callbacks.listCallback = new ResultCallback<List<HomeDetail>>() {
            @Override
            public void onResult(int code, String error, List<HomeDetail> result) {
                if (lifePage != null && lifePage.isFinishing()) {
                    return;
                }
                if (result == null) {
                    callback.onResult(code, error, null);
                    return;
                }
                if (result.size() == 0) {
                    String homeName = AppContext.getApplication().getString(AppStrings.livi_default_home_name);
                    // The user here comes from AccountApiProvider, while saveHome and getHomeId
                    // read the user from SessionManager.
                    UserBean user = AccountApiProvider.obtainAccountApi().getUser();
                    if (user != null) {
                        if (!TextUtils.isEmpty(user.getNickName())) {
                            homeName = user.getNickName();
                        } else if (!TextUtils.isEmpty(user.getUsername())) {
                            homeName = user.getUsername();
                            if (user.getRegFrom() == 0) {
                                int end = homeName.indexOf("@");
                                if (end > 0) {
                                    homeName = homeName.substring(0, end);
                                }
                            }
                        }
                    }
                    createHome(homeName, callbacks.createCallback);
                    return;
                }
                // When there are several homes, only the first in the list is used.
                HomeDetail home = result.get(0);
                saveHome(home);
                callback.onResult(code, error, home);
            }
        };
        callbacks.createCallback = new ResultCallback<HomeDetail>() {
            @Override
            public void onResult(int code, String error, HomeDetail result) {
                if (lifePage != null && lifePage.isFinishing()) {
                    return;
                }
                // A failed create passes null, which saveHome ignores; the code and error still
                // reach the caller.
                saveHome(result);
                callback.onResult(code, error, result);
            }
        };
        callbacks.task = queryHomeList(callbacks.listCallback);
        return callbacks.task;
    }

    @Override
    public void logout() {
        DeviceApiProvider.logoutDevices(this);
    }

    public LifeCallback queryHomeList(ResultCallback<List<HomeDetail>> callback) {
        LifeCallback result = impl.createLifeRun(this.lifePage, callback);
        result.setTaskName("获取家庭列表");
        // This task's result feeds the list callback built in initHome.
        getFactory().queryHomeList(result);
        impl.execute(result);
        return result;
    }

    @Override
    public LifeCallback removeDevice(DeviceInfo device, ResultCallback<Boolean> callback) {
        LifeCallback result = impl.createLifeRun(this.lifePage, callback);
        result.setTaskName("移除设备");
        getFactory().removeDevice(device, result);
        impl.execute(result);
        return result;
    }

    public LifeCallback renameDevice(String deviceId, String name, ResultCallback<Boolean> callback) {
        LifeCallback result = impl.createLifeRun(this.lifePage, callback);
        result.setTaskName("修改设备名称");
        getFactory().renameDevice(deviceId, name, result);
        impl.execute(result);
        return result;
    }

    public void setImpl(DeviceApiImpl impl) {
        this.impl = impl;
    }

    @Override
    public void startLeScan(ResultCallback<BleDevice> callback) {
        impl.startLeScan(callback);
    }

    @Override
    public void stopLeScan() {
        impl.stopLeScan();
    }

    @Override
    public void updateDeviceById(String deviceId) {
        DeviceApiProvider.updateDeviceById(this, deviceId);
    }

    @Override
    public LifeCallback updateHomeName(long homeId, String newName, ResultCallback<Boolean> callback) {
        // Same guard as getHomeDetail: with no home handle the callback gets an immediate -2 and
        // the method returns a null task.
        ITuyaHome tuyaHome = impl.getTuyaHome(homeId);
        if (tuyaHome == null) {
            callback.onResult(-2, "tuyaHome == null", null);
            return null;
        }
        LifeCallback result = impl.createLifeRun(this.lifePage, callback);
        result.setTaskName("修改家庭名称");
        getFactory().updateHome(tuyaHome, newName, result);
        impl.execute(result);
        return result;
    }

    @Override
    public LifeCallback updateTimer(String devId, String loops, String timerId, String time,
                                    boolean state, boolean repeat, ResultCallback<Boolean> callback) {
        LifeCallback result = impl.createLifeRun(this.lifePage, callback);
        result.setTaskName("更新定时");
        getFactory().updateTimer(devId, loops, timerId, time, state, repeat, result);
        impl.execute(result);
        return result;
    }

    @Override
    public LifeCallback updateTimerStatus(String devId, String timerId, int status, ResultCallback<Boolean> callback) {
        LifeCallback result = impl.createLifeRun(this.lifePage, callback);
        result.setTaskName("修改普通定时状态或删除定时器");
        getFactory().updateTimerStatus(devId, timerId, status, result);
        impl.execute(result);
        return result;
    }

    @Override
    public DeviceApi with(LifeOwner lifePage) {
        // Stores the page for every later task and finishing check, and calls createHandler on it;
        // a null page throws here. Returns this so calls can be chained, as in
        // with(page).initDevices(...).
        this.lifePage = lifePage;
        lifePage.createHandler();
        return this;
    }
}
