/*
 * Base fragment offering the same routing, toast and dialog contract as BaseActivity by forwarding
 * to ActivityNavigator, ToastUtils and DialogUtils with itself as the target. Progress dialogs are
 * shared with the host by default: when useActivityProgressDialog() returns true and the
 * fragment's context is a BaseActivity, create and get calls go to that activity's cached dialogs.
 * Otherwise the fragment keeps one dialog of its own.
 */
package app.ui.base;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import app.AppContext;
import app.base.toast.ToastProvider;
import app.base.toast.ToastUtils;
import app.bean.Result;
import app.module.ModuleType;
import app.core.request.LifeCallback;
import app.toast.ToastHolder;
import app.ui.dialog.DialogCreator;
import app.ui.dialog.DialogUtils;
import app.ui.dialog.ProgressDialog;


public abstract class BaseFragment extends app.base.page.BaseFragment implements ActivityRouter, DialogCreator {

    /**
     * Fragment-owned dialog, used only when the host's dialogs are not; one instance serves both
     * flag values.
     */
    private ProgressDialog progressDialog;

    @Override
    public ActivityRouter asRouter() {
        return ActivityNavigator.asRouter(this);
    }

    @Override
    public ToastProvider getCurrentToast() {
        return ToastHolder.getToaster(this);
    }

    @Override
    public ProgressDialog getCurrentDialog() {

        return DialogUtils.createLoadingDialog(this);
    }

    @Override
    public void showShort(CharSequence text) {
        ToastUtils.showShort(this, text);
    }

    @Override
    public void showShortResource(int resId) {
        ToastUtils.showShort(this, resId);
    }

    @Override
    public void showLong(CharSequence text) {
        ToastUtils.showLong(this, text);
    }

    @Override
    public void showLongResource(int resId) {

        ToastUtils.showLong(this, resId);
    }

    @Override
    public void showToast(CharSequence text, int duration) {

        ToastUtils.show(this,text,duration);
    }

    @Override
    public ProgressDialog createDialog(LifeCallback lifeCallback) {
        return DialogUtils.showDialog(this, lifeCallback);
    }

    @Override
    public ProgressDialog createDialogWithKeyListener(LifeCallback lifeCallback, DialogInterface.OnKeyListener onKeyListener) {
        return DialogUtils.showDialogWithKeyListener(this, lifeCallback, onKeyListener);
    }

    @Override
    public ProgressDialog createDialog(boolean cancel) {
        return DialogUtils.showProgressDialog(this, cancel);
    }

    @Override
    public ProgressDialog createDialogWithCallback(boolean cancel, LifeCallback lifeCallback) {
        return DialogUtils.showDialogCancelable(this, cancel, lifeCallback);
    }

    @Override
    public ProgressDialog createDialogWithOptions(boolean cancel, LifeCallback lifeCallback, DialogInterface.OnKeyListener onKeyListener) {
        return DialogUtils.createDialog(this, cancel, lifeCallback, onKeyListener);
    }

    @Override
    public boolean openRoute(ModuleType module, String className) {
        return ActivityNavigator.openRoute(this, module, className);
    }

    @Override
    public boolean openRoute(ModuleType module, String className, Bundle extras) {
        return ActivityNavigator.openRoute(this, module, className, extras);
    }

    @Override
    public boolean openRoute(int requestCode, ModuleType module, String className) {
        return ActivityNavigator.openRoute(this, requestCode, module, className);
    }

    @Override
    public boolean openRoute(int requestCode, ModuleType module, String className, Bundle extras) {
        return ActivityNavigator.openRoute(this, requestCode, module, className, extras);
    }

    @Override
    public boolean handleResult(Result rs) {
        return ActivityNavigator.handleResult(this, rs);
    }

    @Override
    public ProgressDialog createProgressDialog(boolean cancelable) {

        Context context = getContext();

        // Example: inside a BaseActivity, createProgressDialog(false) returns the activity's
        // Styles.LiviDialogNoDim dialog. In any other host, or when useActivityProgressDialog() is
        // overridden to return false, both true and false return this fragment's single
        // default-styled dialog.
        if (useActivityProgressDialog() && context != null && context instanceof BaseActivity) {

            BaseActivity activity = (BaseActivity) context;

            return activity.createProgressDialog(cancelable);
        }

        // A detached fragment has no context, so the dialog is built on the application context
        // instead.
        if (context == null) {
            context = AppContext.getApplication();
        }

        // Built once and reused on later calls, whichever flag is passed.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
        }

        return progressDialog;
    }

    @Override
    public ProgressDialog getProgressDialog(boolean cancelable) {

        Context context = getContext();

        // Uses the same host test as createProgressDialog, so get and create agree on which dialog
        // they use; the fragment's own field is null until createProgressDialog has built it.
        if (useActivityProgressDialog() && context != null && context instanceof BaseActivity) {

            BaseActivity activity = (BaseActivity) context;

            return activity.getProgressDialog(cancelable);
        }

        return progressDialog;
    }


    @Override
    public void dismissProgress(boolean cancelable) {
        DialogUtils.dismissProgressDialog(this,cancelable);
    }

    @Override
    public void dismissAllDialogs() {

        // One call per flag value, so both dialogs are covered; DialogUtils receives the fragment,
        // not the host.
        DialogUtils.dismissProgressDialog(this, true);
        DialogUtils.dismissProgressDialog(this, false);
    }

    /**
     * Override to return false to keep dialogs per fragment instead of sharing the host
     * activity's.
     */
    protected boolean useActivityProgressDialog() {
        return true;
    }


}
