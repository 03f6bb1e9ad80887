package com.dorsarel.lib.ty.smart;

public final class BuildConfig {
    public static final String FLAVOR = "cleannow";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String TUYA_APPKEY = "YOUR_TUYA_APPKEY";
    public static final String TUYA_SECRET = "YOUR_TUYA_SECRET";

    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0.0";

    @Deprecated
    public static final String APPLICATION_ID = "com.dorsarel.lib.ty.smart";

    public static final String LIBRARY_PACKAGE_NAME = "com.dorsarel.lib.ty.smart";
}
