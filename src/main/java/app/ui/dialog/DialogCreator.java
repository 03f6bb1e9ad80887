/*
 * Declares the factory a screen supplies for building, looking up and dismissing ProgressDialog
 * instances. DialogUtils wraps several of these calls, so an implementation decides whether a
 * created dialog is already shown and how the bySelf flag picks a dialog.
 */
package app.ui.dialog;

import android.content.DialogInterface;

import app.core.request.LifeCallback;

public interface DialogCreator {
    ProgressDialog createDialog(LifeCallback cancelCallback);

    ProgressDialog createDialogWithKeyListener(LifeCallback cancelCallback, DialogInterface.OnKeyListener keyListener);

    ProgressDialog createProgressDialog(boolean bySelf);

    ProgressDialog createDialogWithCallback(boolean Cancelable, LifeCallback cancelCallback);

    void dismissAllDialogs();

    void dismissProgress(boolean bySelf);

    ProgressDialog getProgressDialog(boolean bySelf);

    ProgressDialog getCurrentDialog();

    ProgressDialog createDialogWithOptions(boolean cancelable, LifeCallback cancelCallback, DialogInterface.OnKeyListener keyListener);

    ProgressDialog createDialog(boolean cancelable);
}
