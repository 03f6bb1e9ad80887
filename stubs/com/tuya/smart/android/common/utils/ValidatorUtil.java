// Stand-in for the Tuya cloud SDK's ValidatorUtil (the real library is not available here); written from the app's call sites.
package com.tuya.smart.android.common.utils;

public class ValidatorUtil {
    public static boolean isEmail(String s) {
        return s != null && s.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }
}
