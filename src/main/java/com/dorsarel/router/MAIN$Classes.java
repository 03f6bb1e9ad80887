/*
 * Maps five keys to class name strings. Its Login is distinct from ACCOUNT$Classes.Login, because
 * each enum scopes its own names, and the two point to different classes.
 */
package com.dorsarel.router;

public enum MAIN$Classes {
    AboutUs("com.dorsarel.smart.ui.AboutUsActivity"),
    Login("com.dorsarel.smart.ui.LoginMainActivity"),
    Main("com.dorsarel.smart.ui.Main2Activity"),
    Splash("com.dorsarel.smart.ui.SplashActivity"),
    WebUrlApiImpl("com.dorsarel.smart.WebUrlApiImpl");

    private String className;

    private MAIN$Classes(String str) {
        this.className = str;
    }

    public String getClassName() {
        return this.className;
    }
}
