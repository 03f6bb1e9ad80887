/*
 * Ties three A5 keys to class name strings. A5MapHelper points into the same map.helper package
 * where LIB_A8 names its own helper.
 */
package com.dorsarel.router;

public enum LIB_A5$Classes {
    A5DpTransferImpl("com.dorsarel.lib.livi.a5.api.A5DpTransferImpl"),
    A5RobotActivity("com.dorsarel.lib.livi.a5.ui.DeviceA5RobotActivity"),
    A5MapHelper("com.dorsarel.lib.livi.map.helper.A5MapHelper");

    private String className;

    private LIB_A5$Classes(String str) {
        this.className = str;
    }

    public String getClassName() {
        return this.className;
    }
}
