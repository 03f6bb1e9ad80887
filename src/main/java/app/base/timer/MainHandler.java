/*
 * Holds one Handler bound to the main looper, created when the class loads.
 */
package app.base.timer;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程Handler
 */
public class MainHandler {
    private static Handler handler = new Handler(Looper.getMainLooper());

    public static Handler getHandler() {
        return handler;
    }
}
