/*
 * Maps three keys to class name strings returned by getClassName. Reordering the constants changes
 * their ordinal() and the order in which values() returns them.
 */
package com.dorsarel.router;

public enum DEVICE$Classes {
    SelectModelActivity("com.dorsarel.smart.device.ui.distribution.DeviceSelectModelActivity"),
    SettingWifiActivity("com.dorsarel.smart.device.ui.distribution.DeviceSettingWifiActivity"),
    HomeFragment("com.dorsarel.smart.device.ui.home.fragment.DeviceHomeFragment");

    private String className;

    private DEVICE$Classes(String str) {
        this.className = str;
    }

    public String getClassName() {
        return this.className;
    }
}
