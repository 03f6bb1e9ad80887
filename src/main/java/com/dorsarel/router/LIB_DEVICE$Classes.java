/*
 * Maps three implementation keys to class name strings. className is set only in the constructor
 * and has no setter, so each constant's value stays fixed.
 */
package com.dorsarel.router;

public enum LIB_DEVICE$Classes {
    DeviceApiImpl("com.dorsarel.lib.ty.device.api.devices.DeviceApiImpl"),
    DeviceControlApiImpl("com.dorsarel.lib.ty.device.api.devices.DeviceControlApiImpl"),
    DpTransferImpl("com.dorsarel.lib.ty.device.api.dptransfer.DpTransferImpl");

    private String className;

    private LIB_DEVICE$Classes(String str) {
        this.className = str;
    }

    public String getClassName() {
        return this.className;
    }
}
