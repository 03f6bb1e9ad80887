/*
 * Collects the fields for one BLE configuration or OTA statistic in the shared statParams map and
 * hands the map to ConfigStatReporter under a fixed code. A start method, startOtaStat or
 * startConfigStat, must run first. It clears the map, records devId, and stores "type" and
 * "beginTime". configStatSuccess or otaStatFail then adds the outcome and "endTime", but only when
 * their uuid equals the stored devId and a type was set. All four methods synchronize on the
 * instance, so a start and a finish never interleave on the same helper.
 */
package com.tuya.sdk.bluetooth;

import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;

import java.util.HashMap;

public class BleConfigStatHelper {

    public static final String TAG = "BleConfigStatHelper";

    private final static String BLE_CONFIG_STATISTICS_CODE = "09ab59808da00453664333dcf339af58";

    private final static String BLE_UPGRADE_V1 = "ble_ota_v1";

    private final static String BLE_UPGRADE_V1_PRO = "ble_ota_v1_pro";

    private final static String BLE_UPGRADE_V2 = "ble_ota_v2";

    private final static String BLE_UPGRADE_V1_PLUS = "ble_ota_v1_plus";

    private final static String BLE_UPGRADE_V4 = "ble_ota_v4";

    private final static String BLE_UPGRADE_MCU_V2 = "ble_ota_mcu_v2";

    private final static String BLE_UPGRADE_MCU_V4 = "ble_ota_mcu_v4";

    private final static String BLE_OTA_RESULT_SUCCESS = "success";

    private final static String BLE_OTA_RESULT_FAILURE = "failure";

    public String devId;

    /**
     * Holds the statistic in progress. beginTime and endTime are stored as boxed millisecond
     * longs, and each start discards whatever the previous run left here.
     */
    public HashMap<String, Object> statParams = new HashMap<>();

    /**
     * The holder class defers building the instance until getInstance first reads INSTANCE.
     */
    public static class SingletonHolder {
        public static final BleConfigStatHelper INSTANCE = new BleConfigStatHelper();
    }

    public static BleConfigStatHelper getInstance() {
        return BleConfigStatHelper.SingletonHolder.INSTANCE;
    }


    /**
     * Picks the OTA type string from deviceType, then from the channel or the Bluetooth version.
     * For example, deviceType 400 with otaChannel 1 gives "ble_ota_mcu_v4", and deviceType 100
     * with bluetoothVersion 3 gives "ble_ota_v1_pro". Any deviceType other than 100, 102 or 400
     * uses the v2 pair, and for 100 and 102 otaChannel is not consulted.
     */
    public synchronized void startOtaStat(String devId, int deviceType, int otaChannel, int bluetoothVersion) {
        statParams.clear();
        this.devId = devId;
        String type = "";
        // otaChannel 0 is the device firmware, any other value the MCU firmware
        if (deviceType == 100) {
            if(bluetoothVersion == 3){
                type = BLE_UPGRADE_V1_PRO;
            }else{
                type = BLE_UPGRADE_V1;
            }

        } else if (deviceType == 102) {
            type = BLE_UPGRADE_V1_PLUS;
        } else if (deviceType == 400) {
            type = otaChannel == 0 ? BLE_UPGRADE_V4 : BLE_UPGRADE_MCU_V4;
        } else {
            type = otaChannel == 0 ? BLE_UPGRADE_V2 : BLE_UPGRADE_MCU_V2;
        }
        statParams.put("type", type);
        statParams.put("beginTime", System.currentTimeMillis());
    }

    public synchronized void startConfigStat(String devId, String type) {
        statParams.clear();
        this.devId = devId;
        statParams.put("type", type);
        statParams.put("beginTime", System.currentTimeMillis());
    }

    public synchronized void configStatSuccess(String uuid, String pid, long firmwareSize, String firmwareVersion) {
        // only report when a statistic for the same device has been started
        if (TextUtils.equals(devId, uuid) && statParams.containsKey("type")) {
            statParams.put("result", BLE_OTA_RESULT_SUCCESS);
            statParams.put("pid", pid);
            statParams.put("firmwareSize", firmwareSize);
            statParams.put("firmwareVersion", firmwareVersion);
            statParams.put("endTime", System.currentTimeMillis());
            // The whole map is sent, so the report carries type and beginTime from the start call
            // plus the fields just added.
            ConfigStatReporter.report(BLE_CONFIG_STATISTICS_CODE, statParams);
        } else {
            L.e(TAG, "configStatSuccess: devId not match oldId = " + devId + ", nowId = " + uuid);
        }

    }

    public synchronized void otaStatFail(String uuid, String pid, String errorMsg, long firmwareSize, String firmwareVersion) {
        if (TextUtils.equals(devId, uuid) && statParams.containsKey("type")) {
            statParams.put("endTime", System.currentTimeMillis());
            statParams.put("pid", pid);
            statParams.put("result", BLE_OTA_RESULT_FAILURE);
            statParams.put("firmwareSize", firmwareSize);
            statParams.put("firmwareVersion", firmwareVersion);
            // Unlike the success path, the failure report also carries errorMsg.
            statParams.put("errorMsg", errorMsg);
            ConfigStatReporter.report(BLE_CONFIG_STATISTICS_CODE, statParams);
        } else {
            L.e(TAG, "otaStatFail: devId not match oldId = " + devId + ", nowId = " + uuid);
        }
    }

}
