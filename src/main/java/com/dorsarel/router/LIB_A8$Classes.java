/*
 * Maps three keys to class name strings. A key need not match the class's simple name:
 * A8RobotActivity resolves to DeviceRobotActivity.
 */
package com.dorsarel.router;

public enum LIB_A8$Classes {
    A8DpTransferImpl("com.dorsarel.lib.livi.device.api.A8DpTransferImpl"),
    A8RobotActivity("com.dorsarel.lib.livi.device.ui.robot.DeviceRobotActivity"),
    A8MapHelper("com.dorsarel.lib.livi.map.helper.A8MapHelper");

    private String className;

    private LIB_A8$Classes(String str) {
        this.className = str;
    }

    public String getClassName() {
        return this.className;
    }
}
