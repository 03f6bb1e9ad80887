/*
 * Maps each account key to a fully qualified class name string, which getClassName returns. Since
 * the string is plain text, renaming the target class leaves the entry stale without any compile
 * error.
 */
package com.dorsarel.router;

public enum ACCOUNT$Classes {
    DeviceShareInfo("com.dorsarel.smart.account.ui.AccountDeviceShareInfoActivity"),
    Feedback("com.dorsarel.smart.account.ui.AccountFeedbackActivity"),
    InputAccount("com.dorsarel.smart.account.ui.AccountInputAccountActivity"),
    Login("com.dorsarel.smart.account.ui.AccountLoginActivity"),
    Message("com.dorsarel.smart.account.ui.AccountMessageActivity"),
    MyHomeFragment("com.dorsarel.smart.account.ui.fragment.AccountMyHomeFragment");

    private String className;

    private ACCOUNT$Classes(String str) {
        this.className = str;
    }

    public String getClassName() {
        return this.className;
    }
}
