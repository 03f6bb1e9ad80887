package com.dorsarel.smart.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.text.TextUtils;

import com.dorsarel.smart.resources.ArrayIds;

/**
 * Utility helpers for matching wifi connection
 */
public class WifiUtils {

    /**
     * Get no quoted ssid
     */
    public static String getSsid(WifiInfo connection) {
        // A null connection gives an empty string rather than null, so callers can test with
        // TextUtils.isEmpty.
        if (connection == null) return "";
        String ssid = connection.getSSID();
        // Remove quote, e.g. "TP-Link 1" => TP-Link 1
        if (!TextUtils.isEmpty(ssid) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                // Removes only the one leading and one trailing quote, so quotes inside the name
                // stay.
                ssid = ssid.replaceAll("^\"|\"$", "");
            }
        }
        return ssid;
    }

    /**
     * Check if frequency is in 2.4G
     */
    public static boolean is24GHzFrequency(int frequency) {
        // Bounds are in MHz and inclusive, so 2400 and 2500 both count as 2.4G.
        return frequency >= 2400 && frequency <= 2500;
    }

    /**
     * Check if scan-result belongs to target device
     */
    public static boolean matchesScanResult(Context context, ScanResult result, int type) {
        if (result == null) return false;
        String ssid = result.SSID;
        if (TextUtils.isEmpty(ssid)) return false;
        // Only consider target device
        return matchesSsidRules(context, ssid, type);
    }

    /**
     * Check if wifi belongs to target device
     */
    public static boolean matchesWifiInfo(Context context, WifiInfo connection, int type) {
        String ssid = getSsid(connection);
        // Tests the raw SSID from the connection, not the unquoted one above.
        if (!hasValidSsid(connection)) return false;
        if (TextUtils.isEmpty(ssid)) return false;
        // Only consider target device
        return matchesSsidRules(context, ssid, type);
    }

    /**
     * Check if ssid starts with one of the device's ap rules
     */
    public static boolean matchesSsidRules(Context context, String ssid, int type) {
        // A type of 0 selects the a8 rules; every other value selects the a5 rules.
        int resId = type == 0 ?
                ArrayIds.device_a8_ap_rules :
                ArrayIds.device_a5_ap_rules;
        String[] rules = context.getResources().getStringArray(resId);
        for (String rule : rules) {
            // Case-sensitive prefix match, and the first matching rule ends the loop.
            if (ssid.startsWith(rule)) return true;
        }
        return false;
    }

    /**
     * Check if wifi is 2.4G
     *
     * @see android.net.wifi.WifiInfo#getFrequency()
     */
    public static boolean is24GHzConnection(WifiInfo connection) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return is24GHzFrequency(connection.getFrequency());
        }
        // Before LOLLIPOP the frequency can't be read, so the connection is taken to be 2.4G.
        return true;
    }

    /**
     * Is valid Wi-Fi
     */
    public static boolean hasValidSsid(WifiInfo connection) {
        if (connection == null) return false;
        return !TextUtils.equals(connection.getSSID(), "<unknown ssid>");
    }

}
