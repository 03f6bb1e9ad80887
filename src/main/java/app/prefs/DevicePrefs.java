/*
 * Singleton over the private "device" store. It holds app-wide values plus per-device values whose
 * keys join a prefix to the device id; for example, deviceId "abc" gives "homeId_abc". WiFi
 * information is encrypted with an AesCipher before it is stored and decrypted on read. Errors
 * from encryption or decryption are not caught here and reach the caller.
 */
package app.prefs;

import android.content.Context;
import android.text.TextUtils;

import app.base.timer.PrefsStore;
import app.crypto.AesCipher;

public class DevicePrefs extends PrefsStore {

    private static volatile DevicePrefs instance;
    private AesCipher cipher;

    private DevicePrefs() {
        super("device", Context.MODE_PRIVATE);
    }

    private AesCipher getCipher() {
        if (cipher == null) {
            cipher = new AesCipher("deviceKey");
        }
        return cipher;
    }

    public static DevicePrefs getInstance() {

        if (instance == null) {
            synchronized (DevicePrefs.class) {
                if (instance == null) {
                    instance = new DevicePrefs();
                }
            }
        }

        return instance;
    }

    /**
     * 设置面积单位
     */
    public void setAreaUnit(int unit) {
        putInt("areaUnit", unit);
    }

    /**
     * 返回面积单位
     */
    public int getAreaUnit() {
        return getInt("areaUnit", 0);
    }


    /**
     * 设置当前家id，为空时删除
     */
    public void setHomeId(Long hid, String deviceId) {

        // String concatenation turns a null deviceId into the key "homeId_null".
        String key = "homeId_" + deviceId;

        if (hid != null) {
            putLong(key, hid);
        } else {
            remove(key);
        }
    }


    /**
     * 返回当前家id，没有时返回-1
     */
    public long getHomeId(String deviceId) {
        String key = "homeId_" + deviceId;
        // -1 marks a device with no saved home.
        return getLong(key, -1L);
    }


    /**
     * 加密保存设备的WiFi信息
     */
    public void setWifiInfo(String deviceId, String wifiInfo) {

        String key = "WIFI_" + deviceId;

        // The value is encrypted even when empty; an exception from the cipher propagates.
        String cipherText = getCipher().encrypt(wifiInfo);

        putString(key, cipherText);
    }

    /**
     * 返回解密后的WiFi信息，没有时返回空串
     */
    public String getWifiInfo(String deviceId) {

        String key = "WIFI_" + deviceId;

        String cipherText = getString(key);

        if (TextUtils.isEmpty(cipherText)) {
            // Returns an empty string, not null, when nothing is saved, so callers can use the
            // result directly.
            return "";
        }

        return getCipher().decrypt(cipherText);
    }

    /**
     * 忽略的版本
     */
    public void setVersionIgnore(String deviceId, String version) {
        String key = "dVersionIgnore_" + deviceId;
        putString(key, version);
    }

    /**
     * 是否忽略版本
     */
    public boolean isVersionIgnored(String deviceId, String version) {
        String key = "dVersionIgnore_" + deviceId;
        String ignoreVersion = getString(key);
        // TextUtils.equals also returns true when both values are null.
        if (TextUtils.equals(ignoreVersion, version)) {
            return true;
        }
        return false;
    }

    /**
     * 显示过a8引导
     */
    public void setA8ShowedGuide(String deviceId, int intent) {
        String key = "a8ShowedGuide_" + deviceId;
        // Stores whatever int the caller passes; getA8ShowedGuide returns it unchanged.
        putInt(key, intent);
    }

    /**
     * 是否显示a8引导
     */
    public int getA8ShowedGuide(String deviceId) {
        String key = "a8ShowedGuide_" + deviceId;
        return getInt(key);
    }


    public void setNotificationGuide(int flag) {
        putInt("notificationGuide", flag);
    }

    public int getNotificationGuide() {
        return getInt("notificationGuide");
    }
}
