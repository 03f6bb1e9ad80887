/*
 * Static helpers that pass a message and Toast.LENGTH_SHORT or LENGTH_LONG to a ToastProvider's
 * showToast. The resId overloads resolve text through AppContext's Application, so init must have
 * run first.
 */
package app.base.toast;

import android.widget.Toast;

import app.AppContext;

/**
 * Toast消息的应用上下文显示工具
 */
public final class ToastUtils {
    public static void showLong(ToastProvider provider, int resId) {
        provider.showToast(AppContext.getApplication().getString(resId), Toast.LENGTH_LONG);
    }

    public static void showLong(ToastProvider provider, CharSequence message) {
        provider.showToast(message, Toast.LENGTH_LONG);
    }

    /**
     * Unlike the other helpers, show goes through getCurrentToast and does nothing when that
     * returns null.
     */
    public static void show(ToastProvider provider, CharSequence message, int duration) {
        ToastProvider currentToast = provider.getCurrentToast();
        if (currentToast != null) {
            currentToast.showToast(message, duration);
        }
    }

    public static void showShort(ToastProvider provider, int resId) {
        provider.showToast(AppContext.getApplication().getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showShort(ToastProvider provider, CharSequence message) {
        provider.showToast(message, Toast.LENGTH_SHORT);
    }
}
