/*
 * Maps six API implementation keys to class name strings. Enum.valueOf turns a key's text into its
 * constant, and getClassName then yields the full name, so valueOf("VerifyApiImpl") leads to the
 * verify package's class. An unknown key makes valueOf throw IllegalArgumentException.
 */
package com.dorsarel.router;

public enum LIB_HOME$Classes {
    AccountApiImpl("com.dorsarel.lib.ty.smart.api.account.AccountApiImpl"),
    CommonApiImpl("com.dorsarel.lib.ty.smart.api.common.CommonApiImpl"),
    DorsarelApiImpl("com.dorsarel.lib.ty.smart.api.dorsarel.DorsarelApiImpl"),
    MessageApiImpl("com.dorsarel.lib.ty.smart.api.message.MessageApiImpl"),
    ShareDeviceApiImpl("com.dorsarel.lib.ty.smart.api.sharedevice.ShareDeviceApiImpl"),
    VerifyApiImpl("com.dorsarel.lib.ty.smart.api.verify.VerifyApiImpl");

    private String className;

    private LIB_HOME$Classes(String str) {
        this.className = str;
    }

    public String getClassName() {
        return this.className;
    }
}
