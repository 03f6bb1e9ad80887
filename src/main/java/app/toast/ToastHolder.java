/*
 * Hands out the shared default toaster; the argument only reaches the static field, even if null.
 */
package app.toast;

import app.base.toast.ToastProvider;

public final class ToastHolder {
    public static ToastProvider getToaster(Toaster toaster) {
        return toaster.DEFAULT;
    }
}
