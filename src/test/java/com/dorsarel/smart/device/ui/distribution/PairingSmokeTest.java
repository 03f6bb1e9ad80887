package com.dorsarel.smart.device.ui.distribution;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.robolectric.RuntimeEnvironment;

import com.dorsarel.smart.device.ui.distribution.nowifi.DeviceNoWifiLinkApActivity;
import com.dorsarel.smart.device.ui.distribution.nowifi.DeviceNoWifiSettingActivity;
import com.szlgzndz.app.cleannow.AppState;
import com.szlgzndz.app.cleannow.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Arrays;

import static com.szlgzndz.app.cleannow.Flow.next;
import static com.szlgzndz.app.cleannow.Flow.open;
import static com.szlgzndz.app.cleannow.Flow.tap;
import static com.szlgzndz.app.cleannow.Flow.text;
import static com.szlgzndz.app.cleannow.Flow.toast;
import static com.szlgzndz.app.cleannow.Flow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pairing screens: the Wi-Fi checks, each screen opening, an unknown token ending on the failure screen. */
@RunWith(RobolectricTestRunner.class)
public class PairingSmokeTest {
    @After
    public void tearDown() throws Exception {
        AppState.reset();
    }

    private static ScanResult scan(String ssid, int freq) {
        ScanResult r = new ScanResult();
        r.SSID = ssid;
        r.frequency = freq;
        return r;
    }

    private static void phoneOn(String ssid, int freq) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wm.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setFrequency(freq);
        shadowOf(info).setNetworkId(7);
        shadowOf(wm).setConnectionInfo(info);
    }

    @Test
    public void wifiScreenRefuses5GhzAndFillsSsid() {
        phoneOn("Home5G", 5180);
        WifiManager wm = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wm).setScanResults(Arrays.asList(scan("Home5G", 5180)));
        DeviceSettingWifiActivity a = open(DeviceSettingWifiActivity.class, new Intent());
        assertEquals("Home5G", text(a, R.id.etWifiName));
        a.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        type(a, R.id.etPwd, "password1");
        tap(a, R.id.btnNext);
        assertEquals(a.getString(R.string.please_use_24_wifi), toast());
    }

    @Test
    public void wifiScreenGoesToGuideOn24() {
        phoneOn("Home", 2437);
        DeviceSettingWifiActivity a = open(DeviceSettingWifiActivity.class, new Intent());
        type(a, R.id.etPwd, "password1");
        tap(a, R.id.btnNext);
        assertEquals(DeviceA8ApGuideActivity.class.getName(), next(a).intent.getComponent().getClassName());
    }

    @Test
    public void screensOpen() {
        phoneOn("Robot-5F2C", 2437);
        Intent i = new Intent().putExtra("wifiSsid", "Home").putExtra("wifiPwd", "password1").putExtra("token", "tkx").putExtra("model", 1);
        for (Class<? extends android.app.Activity> c : Arrays.asList(DeviceSelectModelActivity.class, DeviceA5SettingWifiActivity.class,
                DeviceA8ApGuideActivity.class, DeviceA5GuideActivity.class, DeviceSelectDeviceByApActivity.class,
                DeviceA5SelectDeviceByBluetoothActivity.class, DeviceActivatorFailActivity.class,
                DeviceNoWifiSettingActivity.class, DeviceNoWifiLinkApActivity.class, DeviceApDistributionActivity.class)) {
            open(c, i);
        }
    }

    @Test
    public void unknownTokenOpensFailScreen() {
        phoneOn("Robot-5F2C", 2437);
        Intent i = new Intent().putExtra("wifiSsid", "Home").putExtra("wifiPwd", "password1").putExtra("token", "tk-unknown");
        DeviceApDistributionActivity a = open(DeviceApDistributionActivity.class, i);
        org.robolectric.shadows.ShadowActivity.IntentForResult fail = next(a);
        assertEquals(DeviceActivatorFailActivity.class.getName(), fail.intent.getComponent().getClassName());
        DeviceActivatorFailActivity f = open(DeviceActivatorFailActivity.class, fail.intent);
        assertTrue(text(f, R.id.tvErrInfo).length() > 0);
    }
}
