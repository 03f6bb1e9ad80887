// Stand-in for the Google Play services's ConnectionResult (the real library is not available here); written from the app's call sites.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
}
