// Stand-in for the Google Play services's OnCompleteListener (the real library is not available here); written from the app's call sites.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
