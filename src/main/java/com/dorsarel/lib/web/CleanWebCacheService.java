/*
 * Clears the WebView cache as soon as the service is created. After a 500 ms delay on the main
 * thread, it destroys the temporary WebView, sends a completion broadcast and stops itself.
 */
package com.dorsarel.lib.web;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.webkit.WebView;

import log.Logger;

public class CleanWebCacheService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so this service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.info("ClearWebCacheService onCreate");
        WebView webView = new WebView(this);
        webView.clearCache(true);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> {
            webView.destroy();
            Intent intent = new Intent("com.dorsarel.lib.web.CleanWebCacheBroadcast");
            sendBroadcast(intent);
            stopSelf();
        }, 500L);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info("ClearWebCacheService onDestroy");
    }
}
