/*
 * Holds the process-wide Application and locale settings as static state. init must run first: it
 * stores the Application, creates the main-thread Handler and starts activity tracking, and
 * getApplication returns null before that. A locale passed to setLocale overrides the system one
 * for getLocale and isRtl, and isRtl caches its answer.
 */
package app;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import app.base.lifecycle.ActivityStack;
import app.base.timer.MainHandler;

import java.util.Locale;

/**
 * 应用上下文
 */
public class AppContext {
    private static Application application;

    public static Application getApplication() {
        return application;
    }

    public static void init(Application application) {
        AppContext.application = application;

        // Calling getHandler loads MainHandler, so its main-looper Handler exists from startup.
        MainHandler.getHandler();
        ActivityStack.getInstance().register(application);
    }

    private static Locale customLocale;

    // 如果为null，使用系统的language
    public static void setLocale(Locale locale) {
        customLocale = locale;
        // Drops the cached RTL answer so the next isRtl call recomputes with the new locale.
        rtlCache = null;
    }

    /**
     * @return 无setLocale()设置本地化时，返回系统语言；否则返回所设置本地化
     */
    public static Locale getLocale() {
        return customLocale == null ? Resources.getSystem().getConfiguration().locale :
                customLocale;
    }

    /**
     * @return 如果调用setLocale()设置过，返回所设置本地化；否则返回null
     */
    public static Locale getCustomLocale() {
        return customLocale;
    }

    private static Boolean rtlCache;

    public static boolean isRtl() {
        if (rtlCache != null) {
            return rtlCache;
        }

        // Below API 17 the answer is false and is not cached.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return false;
        }

        // Reads the stored Application, so init must have run first.
        int appFlags = application.getApplicationInfo().flags;
        boolean rtlSupported = (appFlags & ApplicationInfo.FLAG_SUPPORTS_RTL) == ApplicationInfo.FLAG_SUPPORTS_RTL;

        // Direction comes from customLocale when set, else Locale.getDefault(). Only setLocale clears the
        // cache.
        int direction = TextUtils.getLayoutDirectionFromLocale(customLocale != null ? customLocale : Locale.getDefault());

        // Both must hold: an Arabic locale gives true only if the manifest flag is set, and false
        // without it.
        rtlCache = rtlSupported && direction == View.LAYOUT_DIRECTION_RTL;
        return rtlCache;
    }
}
