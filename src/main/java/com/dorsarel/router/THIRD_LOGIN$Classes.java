/*
 * Single-constant mapping from ThirdLoginApiImpl to its full class name string, fetched through
 * getClassName on the constant.
 */
package com.dorsarel.router;

public enum THIRD_LOGIN$Classes {
    ThirdLoginApiImpl("com.dorsarel.lib.third_login.api.ThirdLoginApiImpl");

    private String className;

    private THIRD_LOGIN$Classes(String str) {
        this.className = str;
    }

    public String getClassName() {
        return this.className;
    }
}
