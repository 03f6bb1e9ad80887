/*
 * Holds one key, PushApiImpl, whose getClassName returns that implementation's full class name.
 */
package com.dorsarel.router;

public enum PUSH$Classes {
    PushApiImpl("com.dorsarel.lib.push.api.PushApiImpl");

    private String className;

    private PUSH$Classes(String str) {
        this.className = str;
    }

    public String getClassName() {
        return this.className;
    }
}
