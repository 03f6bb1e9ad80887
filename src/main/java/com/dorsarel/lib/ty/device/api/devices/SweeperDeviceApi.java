/*
 * Exposes sweeper-robot operations as package methods, among them data-point publishing, renaming,
 * removal, OTA switch and info, cloud config, byte, path and history data, and media records. Most
 * of them hand a lambda to the caller's LifeCallback through setRunnable. Inside it they log
 * inputs, fetch a device or OTA handle from DeviceControlApiImpl where one is needed, and call the
 * SDK or a named cloud API with a small adapter callback. The adapters turn the outcome into
 * onResult with code 0 on success or -2 on failure, logging errors through onResponse. The single
 * shared instance also serves those adapters as log target and resource provider.
 */
package com.dorsarel.lib.ty.device.api.devices;

import android.content.Context;
import android.content.res.Resources;

import app.base.resource.ResourceProvider;
import app.base.resource.ResourceUtils;
import app.bean.SweeperHistoryInfo;
import app.bean.SweeperPathInfo;
import app.core.request.ApiLog;
import app.core.request.LifeCallback;
import app.core.request.LogTarget;
import app.api.callback.UpgradeInfoBean2;
import app.device.state.DeviceStore;
import app.res.drawable2.AppStrings;

import com.dorsarel.lib.livi.base.entity.keep.CleanRecordBean;
import com.dorsarel.lib.livi.base.entity.keep.map.TransferDataBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.optimus.sdk.TuyaOptimusSdk;
import com.tuya.smart.optimus.sweeper.api.ITuyaSweeperKitSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaOta;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SweeperDeviceApi implements ResourceProvider,
        LogTarget {
    /**
     * Volatile so that a thread skipping the lock in getInstance sees a fully constructed object
     * rather than a partly published reference.
     */
    private static volatile SweeperDeviceApi instance;

    private SweeperDeviceApi() {
    }

    /**
     * Double-checked locking: the unlocked check avoids synchronizing once the instance exists,
     * and the second check inside the lock stops two racing threads from both constructing one.
     */
    public static SweeperDeviceApi getInstance() {
        if (instance == null) {
            synchronized (SweeperDeviceApi.class) {
                if (instance == null) {
                    instance = new SweeperDeviceApi();
                }
            }
        }
        return instance;
    }

    /**
     * Sends an already serialized JSON object of data points to the device and maps the SDK
     * outcome onto the callback: 0 with true on success, -2 with false on error after logging the
     * raw code and message.
     */
    private void publishDps(ITuyaDevice device, String str, LifeCallback<Boolean> callback) {
        warnObjects("dps:" + str);
        device.publishDps(str, new IResultCallback() {

            @Override
            public void onError(String code, String message) {
                SweeperDeviceApi.this.onResponse(callback, code, message);
                String msg = message;
                // errors starting with "(32" are shown with a localized message
                if (msg != null && msg.indexOf("(32") == 0) {
                    msg = SweeperDeviceApi.this.
                            getString(AppStrings.livi_publish_dps_err);
                    // Only this branch marks the device store ready; other errors leave that flag
                    // as it was.
                    DeviceStore.getInstance().setReady(true);
                }
                callback.onResult(-2,
                        msg, false);
            }

            @Override
            public void onSuccess() {
                callback.onResult(0, null, true);
            }
        });
    }

    /**
     * The status value goes to the SDK unchanged; when no OTA handle exists the callback gets -2
     * with null data rather than false.
     */
    void setAutoUpgradeSwitch(DeviceControlApiImpl
                                      impl, final int status,
                              final LifeCallback<Boolean> callback) {
        callback.setRunnable(() -> {
            ITuyaOta tuyaOta = impl.getTuyaOta();
            if (tuyaOta == null) {
                callback.onResult(-2, "tuyaOta == null", null);
                return;
            }
            tuyaOta.changeAutoUpgradeSwitchState(status, new OperationCallback(this, callback));
        });
    }

    /**
     * Looks the device up when the runnable runs, then renames it, with the outcome coming back
     * through a HomeOperationCallback.
     */
    void renameDevice(DeviceControlApiImpl
                              impl, String str, LifeCallback<Boolean> callback) {
        callback.setRunnable(() -> {
            ITuyaDevice tuyaDevice = impl.getTuyaDevice();
            if (tuyaDevice == null) {
                callback.onResult(-2, "tuyaDevice == null", false);
                return;
            }
            warnObjects(str);
            tuyaDevice.renameDevice(str, new HomeOperationCallback(this, callback));
        });
    }

    /**
     * Publishes all entries of the map in one message: a map holding "1" to true and "3" to 50 is
     * serialized to one JSON object and sent as a single dps string.
     */
    void publishDpsMap(DeviceControlApiImpl
                               impl, Map<String, Object> map,
                       LifeCallback<Boolean> callback) {
        callback.setRunnable(() -> {
            ITuyaDevice tuyaDevice = impl.getTuyaDevice();
            if (tuyaDevice == null) {
                callback.onResult(-2, "tuyaDevice == null", false);
                return;
            }
            warnObjects(map);
            publishDps(tuyaDevice, new JSONObject(map).toString(), callback);
        });
    }

    /**
     * Reads the device handle only when the runnable runs, so the handle current at that moment is
     * used; compare setDpsOnDevice, which takes the handle up front.
     */
    void setDpsAsync(DeviceControlApiImpl
                             deviceControlApiImpl, String str,
                     Object obj, LifeCallback<Boolean> callback) {
        callback.setRunnable(() ->
                setDps(deviceControlApiImpl.getTuyaDevice(),
                        str, obj, callback));
    }

    /**
     * Runs straight away instead of through setRunnable, wrapping one key and value into a JSON
     * object such as {"2":"auto"} before publishing.
     */
    void setDps(ITuyaDevice tuyaDevice, String dpsKey,
                Object obj,
                LifeCallback<Boolean> callback) {
        if (tuyaDevice == null) {
            callback.onResult(-2, "tuyaDevice == null", false);
            return;
        }
        warnObjects(dpsKey, obj);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(dpsKey, obj);
            publishDps(tuyaDevice, jsonObject.toString(),
                    callback);
        } catch (JSONException exception) {
            exception.printStackTrace();
            callback.onResult(-2, exception.toString(), false);
        }
    }

    /**
     * Parameters come in the order offset then limit, the reverse of getSweeperHistory; both times
     * go to the cloud API untouched, and the reply is parsed into a CleanRecordBean.
     */
    void getCleaningHistory(String str, int offset, int limit,
                            long startTime, long endTime,
                            LifeCallback<CleanRecordBean> lifeCallback) {
        lifeCallback.setRunnable(() -> {
            warnObjects(str, offset, limit, startTime, endTime);
            Map<String, Object> hashMap = new HashMap<>();
            hashMap.put("devId", str);
            hashMap.put("offset", offset);
            hashMap.put("limit", limit);
            hashMap.put("startTime", startTime);
            hashMap.put("endTime", endTime);
            TuyaHomeSdk.getRequestInstance().requestWithApiName("tuya.m.sweeper.cleaning.history.get", "1.0", hashMap,
                    CleanRecordBean.class, new CleanRecordCallback(this, lifeCallback));
        });
    }

    /**
     * A missing device handle fails at once with -2 and false; otherwise removal is left to the
     * SDK and its result arrives through DeviceOperationCallback.
     */
    void removeDevice(DeviceControlApiImpl impl,
                      LifeCallback<Boolean> callback) {
        callback.setRunnable(() -> {
            ITuyaDevice tuyaDevice = impl.getTuyaDevice();
            if (tuyaDevice == null) {
                callback.onResult(-2, "tuyaDevice == null", false);
                return;
            }
            tuyaDevice.removeDevice(new DeviceOperationCallback(this, callback));
        });
    }

    /**
     * Captures the given device handle at call time and defers only the publish, unlike
     * setDpsAsync, which looks the handle up later.
     */
    void setDpsOnDevice(ITuyaDevice tuyaDevice, String key,
                        Object obj,
                        LifeCallback<Boolean> callback) {
        callback.setRunnable(() -> {
            setDps(tuyaDevice, key, obj, callback);
        });
    }

    /**
     * Works from the device id alone, so unlike the handle-based methods there is no null check
     * before the SDK call.
     */
    void subscribeDevice(String deviceId, LifeCallback<Boolean> lifeCallback) {
        lifeCallback.setRunnable(() -> {
            warnObjects(deviceId);
            TuyaHomeSdk.getTransferInstance().subscribeDevice(deviceId, new TimerOperationCallback(this, lifeCallback));
        });
    }

    /**
     * Asks the sweeper kit to set up cloud configuration for the device; the adapter passes back a
     * String result.
     */
    void initCloudConfig(String deviceId, LifeCallback<String> lifeCallback) {
        lifeCallback.setRunnable(() -> {
            warnObjects(deviceId);
            TuyaOptimusSdk.getManager(ITuyaSweeperKitSdk.class).getSweeperInstance().initCloudConfig(deviceId, new CloudConfigCallback(this, lifeCallback));
        });
    }

    /**
     * Same flow as initCloudConfig but calls the SDK's update, with its own adapter class for the
     * result.
     */
    void updateCloudConfig(String deviceId, LifeCallback<String> lifeCallback) {
        lifeCallback.setRunnable(() -> {
            warnObjects(deviceId);
            TuyaOptimusSdk.getManager(ITuyaSweeperKitSdk.class).getSweeperInstance().updateCloudConfig(deviceId, new CloudConfigUpdateCallback(this, lifeCallback));
        });
    }

    /**
     * apiName is passed straight to the SDK to pick which byte data to fetch; the bytes come back
     * unparsed as a byte array.
     */
    void getSweeperByteData(String deviceId, String apiName,
                             LifeCallback<byte[]> lifeCallback) {
        lifeCallback.setRunnable(() -> {
            warnObjects(deviceId, apiName);
            TuyaOptimusSdk.getManager(ITuyaSweeperKitSdk.class).getSweeperInstance().getSweeperByteData(deviceId, apiName, new SweeperByteDataCallback(this, lifeCallback));
        });
    }

    /**
     * Takes limit before offset, the opposite order to getCleaningHistory; the adapter converts
     * the SDK history into SweeperHistoryInfo.
     */
    void getSweeperHistory(String deviceId, int limit, int offset, LifeCallback<SweeperHistoryInfo> lifeCallback) {
        lifeCallback.setRunnable(() -> {
            warnObjects(deviceId, limit, offset);
            TuyaOptimusSdk.getManager(ITuyaSweeperKitSdk.class).getSweeperInstance().getSweeperHistoryData(deviceId, limit, offset, new SweeperHistoryCallback(this, lifeCallback));
        });
    }

    /**
     * Fails with -2 and null data when no OTA handle exists; otherwise the SDK reply reaches a
     * callback typed to a list of UpgradeInfoBean2.
     */
    void getOtaInfo(DeviceControlApiImpl impl,
                    LifeCallback<List<UpgradeInfoBean2>> lifeCallback) {
        lifeCallback.setRunnable(() -> {
            ITuyaOta tuyaOta = impl.getTuyaOta();
            if (tuyaOta == null) {
                lifeCallback.onResult(-2, "tuyaOta == null", null);
                return;
            }
            tuyaOta.getOtaInfo(new OtaInfoCallback(this, lifeCallback));
        });
    }

    /**
     * Requests one page of media records for a sub record, with the page size fixed at 500 and
     * start forwarded as the string the caller supplies.
     */
    void getMediaDetail(String deviceId, int subRecordId,
                        String start,
                        LifeCallback<TransferDataBean> lifeCallback) {
        lifeCallback.setRunnable(() -> {
            warnObjects(deviceId);
            Map<String, Object> hashMap = new HashMap<>();
            hashMap.put("devId", deviceId);
            hashMap.put("subRecordId", subRecordId);
            hashMap.put("start", start);
            hashMap.put("size", 500);
            TuyaHomeSdk.getRequestInstance().requestWithApiName("tuya.m.device.media.detail", "2.0", hashMap,
                    TransferDataBean.class, new TransferDataCallback(this, lifeCallback));
        });
    }

    /**
     * Same request shape as getMediaDetail but without a sub record id and against the
     * latest-media API; start and the fixed size of 500 page the reply.
     */
    void getLatestMedia(String deviceId, String str,
                        LifeCallback<TransferDataBean> lifeCallback) {
        lifeCallback.setRunnable(() -> {
            warnObjects(deviceId);
            Map<String, Object> hashMap = new HashMap<>();
            hashMap.put("devId", deviceId);
            hashMap.put("start", str);
            hashMap.put("size", 500);
            TuyaHomeSdk.getRequestInstance().requestWithApiName("tuya.m.device.media.latest", "2.0", hashMap,
                    TransferDataBean.class, new LatestTransferDataCallback(this, lifeCallback));
        });
    }

    /**
     * An empty list fails with -2 before any request is sent, and the Boolean callback then gets
     * null rather than false.
     */
    void deleteCleaningHistory(String str, List<String> list, LifeCallback<Boolean> lifeCallback) {
        lifeCallback.setRunnable(() -> {
            warnObjects(str, list);
            Map<String, Object> hashMap = new HashMap<>();
            hashMap.put("devId", str);
            int size = list.size();
            if (size == 0) {
                lifeCallback.onResult(-2, "size == 0", null);
                return;
            }
            // at most 100 ids are sent, comma-separated
            if (size > 100) {
                size = 100;
            }
            // Seeding with the first id avoids a leading comma: ["a","b","c"] becomes "a,b,c".
            // With 150 ids only the first 100 are joined, and the remaining 50 are neither sent
            // nor reported.
            StringBuilder sb = new StringBuilder();
            sb.append(list.get(0));
            for (int i = 1; i < size; i++) {
                sb.append(",");
                sb.append(list.get(i));
            }
            hashMap.put("uuid", sb.toString());
            TuyaHomeSdk.getRequestInstance().requestWithApiName("tuya.m.sweeper.cleaning.history.delete", "1.0", hashMap,
                    Boolean.class, new BooleanCallback(this, lifeCallback));
        });
    }

    /**
     * Fetches the current cleaning path; the adapter converts the SDK bean into SweeperPathInfo.
     */
    void getCurrentPath(String deviceId, LifeCallback<SweeperPathInfo> lifeCallback) {
        lifeCallback.setRunnable(() -> {
            warnObjects(deviceId);
            TuyaOptimusSdk.getManager(ITuyaSweeperKitSdk.class).getSweeperInstance().getSweeperCurrentPath(deviceId, new SweeperPathCallback(this, lifeCallback));
        });
    }

    /**
     * Reads the auto-upgrade switch state as an Integer, the counterpart of setAutoUpgradeSwitch;
     * a missing OTA handle gives -2 with null.
     */
    void getAutoUpgradeSwitch(DeviceControlApiImpl
                                      impl, LifeCallback<Integer> callback) {
        callback.setRunnable(() -> {
            ITuyaOta tuyaOta = impl.getTuyaOta();
            if (tuyaOta == null) {
                callback.onResult(-2, "tuyaOta == null", null);
                return;
            }
            tuyaOta.getAutoUpgradeSwitchState(new IntegerDataCallback(this, callback));
        });
    }

    /**
     * The LogTarget methods below hand this object to ApiLog as the source, so the adapters' log
     * lines carry the tag from getTag.
     */
    @Override
    public void info(String str) {
        ApiLog.logError(this, str);
    }

    @Override
    public void error(String tag, String msg, String methodName) {
        ApiLog.logError(this, tag, msg, methodName);
    }

    @Override
    public void infoObjects(Object... args) {
        ApiLog.logErrorObjects(this, args);
    }

    @Override
    public void warn(String msg) {
        ApiLog.logInfo(this, msg);
    }

    @Override
    public void warnObjects(Object... args) {
        ApiLog.logInfoObjects(this, args);
    }

    @Override
    public void dump(Object... args) {
        ApiLog.logDump(this, args);
    }

    /**
     * The ResourceProvider methods delegate to ResourceUtils; publishDps uses getString for its
     * localized error text.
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
    public String getString(int resId) {
        return ResourceUtils.getString(this, resId);
    }

    @Override
    public String getFormattedString(int resId,
                                     Object... args) {
        return ResourceUtils.getFormattedString(this, resId,
                args);
    }

    /**
     * Shares the tag of DeviceControlApiImpl, so this class logs under that class's tag.
     */
    @Override
    public String getTag() {
        return DeviceControlApiImpl.TAG;
    }

    /**
     * publishDps and the adapters shown here call this before reporting a failure, so the raw code
     * and message are logged even when the reported message is replaced.
     */
    @Override
    public void onResponse(LifeCallback callback, String str, String str2) {
        ApiLog.logResponse(this, callback, str, str2);
    }
}
