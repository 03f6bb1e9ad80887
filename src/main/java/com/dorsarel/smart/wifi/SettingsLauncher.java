package com.dorsarel.smart.wifi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import log.Logger;

/**
 * Opens the system settings pages the pairing screens send the user to.
 */
public class SettingsLauncher {

    private static void open(Context context, Intent intent) {
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.error("open settings:", intent.getAction(), e);
        }
    }

    public static void openSettings(Context context) {
        open(context, new Intent(Settings.ACTION_SETTINGS));
    }

    public static void openWifiSettings(Context context) {
        open(context, new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    public static void openLocationSettings(Context context) {
        open(context, new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    public static void openBluetoothSettings(Context context) {
        open(context, new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
    }

    /**
     * Android has no public action for the hotspot page; it sits under the wireless settings.
     */
    public static void openHotspotSettings(Context context) {
        open(context, new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }

    /**
     * The app's details page, where its permissions are granted.
     */
    public static void openAppDetails(Context context) {
        open(context, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null)));
    }
}
