/*
 * Maps its single key, SelectPicture, to a class name string that getClassName returns unchanged.
 */
package com.dorsarel.router;

public enum COMMON$Classes {
    SelectPicture("com.dorsarel.smart.common.ui.CommonSelectLocalPictureActivity");

    private String className;

    private COMMON$Classes(String str) {
        this.className = str;
    }

    public String getClassName() {
        return this.className;
    }
}
