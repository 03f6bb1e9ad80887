/*
 * Static helpers that turn a DialogCreator into one-call create, show and dismiss operations for
 * progress dialogs. Most methods only forward to createDialogWithOptions, createDialog or
 * dismissProgress with fixed arguments. Only showProgressDialog calls show itself, so whether the
 * others appear on screen depends on the creator.
 */
package app.ui.dialog;

import android.content.DialogInterface;

import dialog.BaseDialog;
import app.core.request.LifeCallback;

/**
 * 对话框工具类
 * 提供统一的对话框工具方法
 */
public final class DialogUtils {

    public static ProgressDialog showDialogWithKeyListener(DialogCreator creator, LifeCallback cancelCallback, DialogInterface.OnKeyListener keyListener) {
        return creator.createDialogWithOptions(true, cancelCallback, keyListener);
    }

    /**
     * Looks the dialog up through the creator instead of holding it, and skips dismiss when there
     * is none or it is not on screen.
     */
    public static void dismissProgressDialog(DialogCreator creator, boolean bySelf) {
        BaseDialog progressDialog = creator.getProgressDialog(bySelf);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public static ProgressDialog createLoadingDialog(DialogCreator creator) {
        return creator.createDialog(true);
    }

    public static ProgressDialog showProgressDialog(DialogCreator creator, boolean showLoading) {
        ProgressDialog dialog = creator.createProgressDialog(showLoading);
        dialog.show();
        return dialog;
    }

    public static ProgressDialog showDialog(DialogCreator creator, LifeCallback cancelCallback) {
        return creator.createDialogWithOptions(true, cancelCallback, null);
    }

    public static ProgressDialog showDialogCancelable(DialogCreator creator, boolean Cancelable, LifeCallback cancelCallback) {
        return creator.createDialogWithOptions(Cancelable, cancelCallback, null);
    }

    /**
     * Returns null without touching the creator when cancelCallback is null. Otherwise it attaches
     * the key listener before the callback, and even a null keyListener still installs the
     * double-back handler in ProgressDialog.
     */
    public static ProgressDialog createDialog(DialogCreator creator, boolean Cancelable, LifeCallback cancelCallback, DialogInterface.OnKeyListener keyListener) {
        if (cancelCallback == null) {
            return null;
        }
        ProgressDialog dialog = creator.createDialog(Cancelable);
        dialog.setDialogKeyListener(keyListener);
        dialog.setCancelCallback(cancelCallback);
        return dialog;
    }


    public static void hideLoading(DialogCreator creator) {
        creator.dismissProgress(true);
    }
}
