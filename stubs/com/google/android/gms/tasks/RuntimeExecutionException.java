// Stand-in for the Google Play services's RuntimeExecutionException (the real library is not available here); written from the app's call sites.
package com.google.android.gms.tasks;

public class RuntimeExecutionException extends RuntimeException {
    public RuntimeExecutionException(Throwable cause) {
        super(cause);
    }
}
