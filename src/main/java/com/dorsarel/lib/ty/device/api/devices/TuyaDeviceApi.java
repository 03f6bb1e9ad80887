/*
 * Singleton facade over the home SDK for device activation, homes, timers, datapoint publishing,
 * device rename and removal, and sweeper file lists. Request methods do not call the SDK directly.
 * Each stores a Runnable on the given LifeCallback with setRunnable, and that Runnable issues the
 * SDK call through a small adapter callback. The adapter logs errors back through onResponse and
 * reports an int code: 0 for success, -2 or -1 for failure, and 1 or 2 for activation progress.
 * The same instance also acts as ResourceProvider for localized strings and as LogTarget, with its
 * logging methods routed to ApiLog. fetchHomes keeps state across calls to throttle repeated home
 * fetches.
 */
package com.dorsarel.lib.ty.device.api.devices;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import app.base.resource.ResourceProvider;
import app.base.resource.ResourceUtils;
import app.bean.HomeDetail;
import app.bean.SweeperFileInfo;
import app.bean.TimerTaskInfo;
import app.bean.device.DeviceInfo;
import app.core.request.ApiLog;
import app.core.request.CodeListener;
import app.core.request.DpTransferProvider;
import app.core.request.LifeCallback;
import app.core.request.LogTarget;
import app.api.request.Requester;
import app.res.drawable2.AppStrings;

import com.tuya.smart.android.device.builder.TuyaTimerBuilder;
import com.tuya.smart.android.device.enums.TimerDeviceTypeEnum;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.home.sdk.constant.TimerUpdateEnum;
import com.tuya.smart.optimus.sdk.TuyaOptimusSdk;
import com.tuya.smart.optimus.sweeper.api.ITuyaSweeperKitSdk;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TuyaDeviceApi implements ResourceProvider, LogTarget {
    /**
     * Created lazily by getInstance with double-checked locking; volatile ensures other threads
     * see only a fully constructed instance.
     */
    private static volatile TuyaDeviceApi instance;
    /**
     * Every LifeCallback passed to fetchHomes is appended here, including callbacks whose own
     * request is skipped by the throttle. The field is package-visible, so other classes in this
     * package can reach the list.
     */
    List<LifeCallback<HomeDetail>> pendingHomeCallbacks = new ArrayList<>();
    /**
     * Set to true when fetchHomes starts a request. Together with lastHomeFetchTime it decides
     * whether the next call is throttled.
     */
    boolean homeFetching = false;
    /**
     * Wall-clock milliseconds of the last home fetch that was actually started, compared against
     * the current time in fetchHomes.
     */
    private long lastHomeFetchTime;

    private TuyaDeviceApi() {
    }

    public static TuyaDeviceApi getInstance() {
        if (instance == null) {
            synchronized (TuyaDeviceApi.class) {
                if (instance == null) {
                    instance = new TuyaDeviceApi();
                }
            }
        }
        return instance;
    }

    /**
     * 获取指定格式字符串
     *
     * @param resId 字符串资源ID
     * @param args  格式参数
     */
    @Override
    public String getFormattedString(int resId, Object... args) {
        return ResourceUtils.getFormattedString(this, resId, args);
    }

    /**
     * Prepares a network activation without starting it. The activator is created here, while
     * starting, cancelling and progress handling are stored on the LifeCallback. Results use code
     * 0 for an activated device, 1 for intermediate steps (device_bind_start, device_find,
     * device_bind_success), 2 for a finish triggered by progress, and -2 for errors.
     */
    void startActivation(Context context, String ssid, String password, int deviceType, long timeOut, String token, LifeCallback<Requester> callback) {
        // Only context, ssid, device type and timeout are dumped; the password and token are not
        // passed to the log.
        warnObjects(context, ssid, deviceType, timeOut);
        ITuyaSmartActivatorListener listener = new ITuyaSmartActivatorListener() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                onResponse(callback, errorCode, errorMsg);
                String message = errorMsg;
                // Error code "1006" is reported with the localized connection-timed-out text
                // instead of the SDK message; every other code keeps the SDK message.
                if (TextUtils.equals("1006", errorCode)) {
                    message = getString(AppStrings.livi_connection_timed_out);
                }
                callback.onResult(-2, message, null);
                // bindLifeOwner(null, null) follows each terminal result here, whether error,
                // success or progress finish, but not the step reports.
                callback.bindLifeOwner(null, null);
            }

            @Override
            public void onActiveSuccess(DeviceBean deviceBean) {
                warn("onActiveSuccess");
                // The SDK's DeviceBean is mapped to the app's DeviceInfo and wrapped in a
                // Requester for the result.
                DeviceInfo deviceInfo = DeviceBeanMapper.getInstance().toDevice(deviceBean);
                callback.onResult(0, null, new Requester(deviceInfo));
                callback.bindLifeOwner(null, null);
            }

            @Override
            public void onStep(String step, Object data) {
                infoObjects("onStep, step:", step, ", data:", data);
                // Only these two step names are forwarded, each with code 1 and the step name as
                // the message. Any other step is logged above and otherwise dropped.
                switch (step) {
                    case "device_find":
                        // Concatenation turns the step data into a String, which becomes "null"
                        // when data is null.
                        callback.onResult(1, "device_find", new Requester("" + data));
                        return;
                    case "device_bind_success":
                        DeviceInfo deviceInfo = null;
                        // When the payload is not a DeviceBean, a Requester holding a null
                        // DeviceInfo is still reported for the bind step.
                        if (data != null && data instanceof DeviceBean) {
                            DeviceBean bean = (DeviceBean) data;
                            deviceInfo = DeviceBeanMapper.getInstance().toDevice(bean);
                        }
                        callback.onResult(1, "device_bind_success", new Requester(deviceInfo));
                        return;
                }
            }
        };
        // DeviceBeanMapper translates the numeric deviceType into the SDK activator model, and the
        // listener above receives the activator's events.
        ActivatorBuilder builder = new ActivatorBuilder().setContext(context)
                .setSsid(ssid)
                .setPassword(password)
                .setActivatorModel(DeviceBeanMapper.getInstance().toActivatorModel(deviceType))
                .setTimeOut(timeOut)
                .setToken(token)
                .setListener(listener);
        ITuyaActivator activator = TuyaHomeSdk.getActivatorInstance().newActivator(builder);
        // Order matters here. The activator is stored as the tag before anything else so the
        // progress listener can find it. Next, device_bind_start is reported with code 1, and only
        // then is activator.start() called.
        callback.setRunnable(() -> {
            callback.setTag(activator);
            callback.onResult(1, "device_bind_start", null);
            activator.start();
        });
        // Cancelling destroys the activator and swallows any exception, so the tag and progress
        // listener are still cleared afterwards.
        callback.setCancelTask(() -> {
            try {
                activator.onDestroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
            callback.setTag((Object) null);
            callback.setProgressListener((CodeListener) null);
        });
        // Progress codes act on the activator held in the tag. Before the Runnable has run, or
        // after a cancel, the tag is null and the code is ignored.
        callback.setProgressListener((int progress) -> {
            Object tag = callback.getTag();
            if (tag == null || !(tag instanceof ITuyaActivator)) {
                return;
            }
            ITuyaActivator activator0 = (ITuyaActivator) tag;
            // 1 stops the activator before reporting, 2 only reports
            switch (progress) {
                // With no break, case 1 falls into case 2's report. Progress values other than 1
                // and 2 do nothing.
                case 1:
                    // A failing stop is printed and ignored so that the code-2 result is still
                    // reported.
                    try {
                        activator0.stop();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                case 2:
                    callback.onResult(2, null, null);
                    callback.bindLifeOwner(null, null);
                    break;
            }
        });
    }

    /**
     * The adapter callbacks in this package report SDK errors here before they notify their
     * LifeCallback. The entry is logged through ApiLog.logResponse together with the callback.
     */
    @Override
    public void onResponse(LifeCallback callback, String code, String msg) {
        ApiLog.logResponse(this, callback, code, msg);
    }

    /**
     * Passes homeId as the first argument to the SDK's updateHome, with zero for both numeric
     * arguments and an empty string. The outcome arrives through TaskResultCallback.
     */
    void updateHome(ITuyaHome home, String homeId, LifeCallback<Boolean> callback) {
        callback.setRunnable(() -> {
            warnObjects(homeId);
            TaskResultCallback taskResultCallback = new TaskResultCallback(TuyaDeviceApi.this, callback);
            home.updateHome(homeId, 0, 0, "", taskResultCallback);
        });
    }

    /**
     * Throttles home fetches. A call is skipped when a fetch is marked as in progress and was
     * started less than 10000 ms ago. Example: a fetch starts at t=0; a call at t=4000 only joins
     * pendingHomeCallbacks and gets no Runnable, while a call at t=12000 starts a new fetch. When
     * homeFetching is false, every call starts a fetch regardless of timing.
     */
    void fetchHomes(ITuyaHome home, boolean local, LifeCallback<HomeDetail> callback) {
        pendingHomeCallbacks.add(callback);
        long now = System.currentTimeMillis();
        // skip when a fetch was started less than 10 s ago
        if (!(homeFetching && now - lastHomeFetchTime < 10000)) {
            homeFetching = true;
            lastHomeFetchTime = now;
            callback.setRunnable(() -> {
                warnObjects(local);
                HomeResultCallback resultCallback = new HomeResultCallback(TuyaDeviceApi.this, callback);
                // local selects the SDK's cached home data instead of requesting the home detail;
                // both paths report through HomeResultCallback.
                if (local) {
                    home.getHomeLocalCache(resultCallback);
                } else {
                    home.getHomeDetail(resultCallback);
                }
            });
        }
    }

    /**
     * The LogTarget methods map onto ApiLog as follows: info goes to logError, error to logError
     * with code and message, infoObjects to logInfoObjects, warn to logInfo, warnObjects to
     * logDump, and dump to logErrorObjects.
     */
    @Override
    public void info(String msg) {
        ApiLog.logError(this, msg);
    }

    /**
     * Each rename creates a fresh device instance and hands it to RenameDeviceCallback, which
     * destroys it once the SDK answers.
     */
    void renameDevice(String devId, String newName, LifeCallback<Boolean> callback) {
        callback.setRunnable(() -> {
            warnObjects(devId);
            ITuyaDevice mDevice = TuyaHomeSdk.newDeviceInstance(devId);
            RenameDeviceCallback renameDeviceCallback = new RenameDeviceCallback(TuyaDeviceApi.this, mDevice, callback);
            mDevice.renameDevice(newName, renameDeviceCallback);
        });
    }

    @Override
    public void error(String msg, String code, String message) {
        ApiLog.logError(this, msg, code, message);
    }

    /**
     * taskId must parse as a decimal long, because Long.parseLong throws NumberFormatException
     * inside the Runnable for anything else, such as "12a". minuteTime is passed as the builder's
     * devId and dateTime as loops, and open maps to status 1 or 0.
     */
    void updateTimer(String taskId, String minuteTime, String actions, String dateTime, boolean open, boolean appNotify, LifeCallback<Boolean> callback) {
        callback.setRunnable(() -> {
            warnObjects(minuteTime, actions, dateTime);
            BoolResultCallback resultCallback = new BoolResultCallback(TuyaDeviceApi.this, callback);
            TuyaTimerBuilder builder = new TuyaTimerBuilder.Builder()
                    .timerId(Long.parseLong(taskId))
                    .devId(minuteTime)
                    .deviceType(TimerDeviceTypeEnum.DEVICE)
                    .actions(actions)
                    .loops(dateTime)
                    .aliasName(null)
                    .status(open ? 1 : 0)
                    .appPush(appNotify)
                    .build();
            TuyaHomeSdk.getTimerInstance().updateTimer(builder, resultCallback);
        });
    }

    /**
     * Uses the same builder as updateTimer but without a timer id. A new timer is always created
     * with status 1, and the result goes through DeviceResultCallback rather than
     * BoolResultCallback.
     */
    void addTimer(String minuteTime, String actions, String dateTime, boolean appNotify, LifeCallback<Boolean> callback) {
        callback.setRunnable(() -> {
            warnObjects(minuteTime, actions, dateTime);
            DeviceResultCallback resultCallback = new DeviceResultCallback(TuyaDeviceApi.this, callback);
            TuyaTimerBuilder builder = new TuyaTimerBuilder.Builder()
                    .taskName(null)
                    .devId(minuteTime)
                    .deviceType(TimerDeviceTypeEnum.DEVICE)
                    .actions(actions)
                    .loops(dateTime)
                    .aliasName(null)
                    .status(1)
                    .appPush(appNotify)
                    .build();
            TuyaHomeSdk.getTimerInstance().addTimer(builder, resultCallback);
        });
    }

    @Override
    public void infoObjects(Object... args) {
        ApiLog.logInfoObjects(this, args);
    }

    /**
     * Requests an activation token for homeId from the activator instance; the token string is
     * delivered through TokenCallback.
     */
    void getActivatorToken(long homeId, LifeCallback<String> callback) {
        callback.setRunnable(() -> {
            warnObjects(homeId);
            TokenCallback resultCallback = new TokenCallback(TuyaDeviceApi.this, callback);
            TuyaHomeSdk.getActivatorInstance().getActivatorToken(homeId, resultCallback);
        });
    }

    /**
     * Asks the home manager for the home list, which is delivered as List<HomeDetail> through
     * HomeListCallback. Unlike the other requests, it writes no dump first.
     */
    void queryHomeList(LifeCallback<List<HomeDetail>> callback) {
        callback.setRunnable(() -> {
            HomeListCallback resultCallback = new HomeListCallback(TuyaDeviceApi.this, callback);
            TuyaHomeSdk.getHomeManagerInstance().queryHomeList(resultCallback);
        });
    }

    @Override
    public void warn(String msg) {
        ApiLog.logInfo(this, msg);
    }

    /**
     * Wraps the single minuteTime in a one-element list, and DeviceBeanMapper turns the int
     * timerId into the SDK's update enum, so one call changes one entry under loop.
     */
    void updateTimerStatus(String minuteTime, String loop, int timerId, LifeCallback<Boolean> callback) {
        callback.setRunnable(() -> {
            warnObjects(minuteTime, loop, timerId);
            BoolResultCallback resultCallback = new BoolResultCallback(TuyaDeviceApi.this, callback);
            List<String> list = new ArrayList();
            list.add(minuteTime);
            TuyaHomeSdk.getTimerInstance().updateTimerStatus(loop, TimerDeviceTypeEnum.DEVICE, list, DeviceBeanMapper.getInstance().toTimerUpdate(timerId), resultCallback);
        });
    }

    /**
     * Deletion reuses updateTimerStatus with TimerUpdateEnum.DELETE and applies it to every entry
     * of minuteTimers in one SDK call.
     */
    void deleteTimers(List<String> minuteTimers, String loop, LifeCallback<Boolean> callback) {
        callback.setRunnable(() -> {
            warnObjects(minuteTimers, loop);
            BoolResultCallback callback2 = new BoolResultCallback(TuyaDeviceApi.this, callback);
            TuyaHomeSdk.getTimerInstance().updateTimerStatus(loop, TimerDeviceTypeEnum.DEVICE, minuteTimers, TimerUpdateEnum.DELETE, callback2);
        });
    }

    @Override
    public void warnObjects(Object... args) {
        ApiLog.logDump(this, args);
    }

    /**
     * Sends a datapoint command chosen by the device's transfer type id. Types 2 and 3 publish
     * {"16":"get_both"}, and type 1 publishes {"1":true}. Any other id is reported as -1 "offline"
     * without publishing; for example, type 0 reaches the default branch.
     */
    void publishDps(DeviceInfo deviceInfo, LifeCallback<Boolean> callback) {
        callback.setRunnable(() -> {
            warnObjects(deviceInfo);
            // The device instance is created for this call only; PublishDpsCallback destroys it
            // when the SDK answers.
            ITuyaDevice mDevice = TuyaHomeSdk.newDeviceInstance(deviceInfo.getDevId());
            PublishDpsCallback dpsCallback = new PublishDpsCallback(TuyaDeviceApi.this, mDevice, callback);
            JSONObject jsonObject;
            String dpsStr;
            int type = DpTransferProvider.getDpTransfer().getTypeId(deviceInfo);
            switch (type) {
                case 3:
                case 2:
                    jsonObject = new JSONObject();
                    try {
                        jsonObject.put("16", "get_both");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onResult(-1, "json error", false);
                        return;
                    }
                    dpsStr = jsonObject.toString();
                    infoObjects("dps:", dpsStr);
                    mDevice.publishDps(dpsStr, dpsCallback);
                    break;
                case 1:
                    jsonObject = new JSONObject();
                    try {
                        jsonObject.put("1", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onResult(-1, "json error", false);
                        return;
                    }
                    dpsStr = jsonObject.toString();
                    infoObjects("dps:", dpsStr);
                    mDevice.publishDps(dpsStr, dpsCallback);
                    break;
                default:
                    callback.onResult(-1, "offline", false);
            }
        });
    }

    @Override
    public void dump(Object... args) {
        ApiLog.logErrorObjects(this, args);
    }

    /**
     * As with rename, a new device instance serves a single removal, and RemoveDeviceCallback
     * destroys it after the SDK replies.
     */
    void removeDevice(DeviceInfo deviceInfo, LifeCallback<Boolean> callback) {
        callback.setRunnable(() -> {
            warnObjects(deviceInfo);
            ITuyaDevice mDevice = TuyaHomeSdk.newDeviceInstance(deviceInfo.getDevId());
            RemoveDeviceCallback removeDeviceCallback = new RemoveDeviceCallback(this, mDevice, callback);
            mDevice.removeDevice(removeDeviceCallback);
        });
    }

    /**
     * Creates a home with homeName, zero for both numeric arguments, an empty string and an empty
     * list. HomeCallbackAdapter reports the outcome as a HomeDetail.
     */
    void createHome(String homeName, LifeCallback<HomeDetail> callback) {
        callback.setRunnable(() -> {
            warnObjects(homeName);
            HomeCallbackAdapter homeCallbackAdapter = new HomeCallbackAdapter(TuyaDeviceApi.this, callback);
            TuyaHomeSdk.getHomeManagerInstance().createHome(homeName, 0.0, 0.0, "", new ArrayList<>(), homeCallbackAdapter);
        });
    }

    /**
     * Each call creates a new sweeper-kit file-download instance for devId and asks it for the
     * file list, which arrives through SweeperFileListCallback.
     */
    void getFileList(String devId, LifeCallback<List<SweeperFileInfo>> callback) {
        callback.setRunnable(() -> {
            warnObjects(devId);
            TuyaOptimusSdk.getManager(ITuyaSweeperKitSdk.class).newFileDownloadInstance(devId).getFileList(new SweeperFileListCallback(TuyaDeviceApi.this, callback));
        });
    }

    /**
     * String lookups delegate to ResourceUtils with this instance as the provider; startActivation
     * uses this method for its timeout message.
     */
    @Override
    public String getString(int id) {
        return ResourceUtils.getString(this, id);
    }

    /**
     * Passes null as the first argument and devId with the DEVICE type; the timers come back as
     * TimerTaskInfo through TimerTaskCallback.
     */
    void getTimerList(String devId, LifeCallback<TimerTaskInfo> callback) {
        callback.setRunnable(() -> {
            warnObjects(devId);
            TimerTaskCallback timerTaskCallback = new TimerTaskCallback(TuyaDeviceApi.this, callback);
            TuyaHomeSdk.getTimerInstance().getTimerList(null, devId, TimerDeviceTypeEnum.DEVICE, timerTaskCallback);
        });
    }

    /**
     * 获取Context
     */
    @Override
    public Context getContext() {
        return ResourceUtils.getContext(this);
    }

    /**
     * Returns DeviceApiImpl's TAG constant rather than a tag of its own.
     */
    @Override
    public String getTag() {
        return DeviceApiImpl.TAG;
    }

    /**
     * 获取Resources
     */
    @Override
    public Resources getResources() {
        return ResourceUtils.getResources(this);
    }
}
