// Stand-in for the Tuya cloud SDK's INeedLoginListener (the real library is not available here); written from the app's call sites.
package com.tuya.smart.sdk.api;

import android.content.Context;

public interface INeedLoginListener {
    void onNeedLogin(Context context);
}
