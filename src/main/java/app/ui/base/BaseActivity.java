/*
 * Base activity that gathers resource lookup, title and status bar styling, toasts, routing and
 * progress dialogs behind the ActivityRouter, TitleBarView and DialogCreator contracts. Most
 * methods forward to static helpers that receive this activity and call back through its interface
 * methods, so overriding one method here also changes the helpers that use it; for example,
 * applyStatusBar reaches setStatusBarStyle and applyVirtualStatusBar on this object. The class
 * keeps its own state only for the two lazily built progress dialogs, which createProgressDialog
 * fills, getProgressDialog reads and finish dismisses.
 */
package app.ui.base;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import app.base.timer.MainHandler;
import app.base.toast.ToastProvider;
import app.base.toast.ToastUtils;
import app.bean.Result;
import app.module.ModuleType;
import app.core.request.LifeCallback;
import app.toast.ToastHolder;
import app.base.Styles;
import app.ui.dialog.DialogCreator;
import app.ui.dialog.DialogUtils;
import app.ui.dialog.ProgressDialog;

public abstract class BaseActivity extends app.base.page.BaseActivity implements ActivityRouter, TitleBarView, DialogCreator {

    /**
     * Cached dialog with the default style, built on the first createProgressDialog(true) and
     * reused until finish clears it.
     */
    private ProgressDialog progressDialog;
    /**
     * Cached dialog built with Styles.LiviDialogNoDim on the first createProgressDialog(false) and
     * reused afterwards.
     */
    private ProgressDialog noDimProgressDialog;


    @Override
    public int getResourceId(String type, String name) {
        // Resolves by name through ResourceIds, which uses this activity's context. The typed
        // lookups below all pass back through this method, so an override here covers them too.
        return ResourceIds.getResourceId(this, type, name);
    }

    @Override
    public int getIdResId(String name) {
        return ResourceIds.getIdResId(this, name);
    }


    @Override
    public int getLayoutResId(String name) {
        return ResourceIds.getLayoutResId(this, name);
    }

    @Override
    public int getDrawableResId(String name) {
        return ResourceIds.getDrawableResId(this, name);
    }

    @Override
    public int getStringResId(String name) {
        return ResourceIds.getStringResId(this, name);
    }

    @Override
    public void setTitleText(int resId) {

        // StatusBarHelper reads the title through getTitleView, so a page whose title is not under
        // the id named tvTitle can override that method instead.
        StatusBarHelper.setTitle(this, resId);
    }

    @Override
    public void setTitleText(String title) {

        StatusBarHelper.setTitle(this, title);
    }

    @Override
    public void setLightStatusBar() {

        StatusBarHelper.setLightStatusBar(this);
    }

    @Override
    public void applyStatusBar(boolean showStatusBar, boolean darkStatusBar) {

        StatusBarHelper.applyStatusBar(this, showStatusBar, darkStatusBar);
    }

    @Override
    public void resetStatusBar() {

        // Ends in setLightStatusBar, which replaces every system UI flag, so calling this after
        // applyStatusBar undoes its fullscreen layout flags.
        StatusBarHelper.resetStatusBar(this);
    }

    @Override
    public void setStatusBarStyle(boolean showStatusBar, boolean darkStatusBar) {

        StatusBarHelper.setStatusBarStyle(this, showStatusBar, darkStatusBar);
    }

    @Override
    public void setStatusBarColor(int color) {

        StatusBarHelper.setStatusBarColor(this, color);
    }

    @Override
    public void applyStatusBarHeight(View statusBar) {

        StatusBarHelper.applyStatusBarHeight(this, statusBar);
    }

    @Override
    public void applyVirtualStatusBar() {

        StatusBarHelper.applyVirtualStatusBar(this);
    }

    @Override
    public ToastProvider getCurrentToast() {
        return ToastHolder.getToaster(this);
    }

    @Override
    public ActivityRouter asRouter() {
        return ActivityNavigator.asRouter(this);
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
        // A true result means the failure has already been shown to the user as a long toast.
        return ActivityNavigator.handleResult(this, rs);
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
    public TextView getTitleView() {

        return StatusBarHelper.getTitleView(this);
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
    public ProgressDialog createProgressDialog(boolean cancelable) {

        // The flag only picks which cached instance is returned: true gives the default-styled
        // dialog, false the one with Styles.LiviDialogNoDim. Each is created on first request and
        // returned unchanged on later calls.
        if (cancelable) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setCancelable(false);
            }

            return progressDialog;

        } else {

            if (noDimProgressDialog == null) {
                noDimProgressDialog = new ProgressDialog(this, Styles.LiviDialogNoDim);
                noDimProgressDialog.setCancelable(false);
            }

            return noDimProgressDialog;
        }
    }

    @Override
    public ProgressDialog getProgressDialog(boolean cancelable) {

        // Never creates a dialog. It returns null for a flag whose dialog createProgressDialog has
        // not built yet, or for true after finish.
        if (cancelable) {

            return progressDialog;

        } else {

            return noDimProgressDialog;
        }
    }

    @Override
    public void dismissProgress(boolean cancelable) {
        DialogUtils.dismissProgressDialog(this,cancelable);
    }

    @Override
    public void dismissAllDialogs() {

        // One call per flag value, so both cached dialogs are covered.
        DialogUtils.dismissProgressDialog(this, true);
        DialogUtils.dismissProgressDialog(this, false);
    }

    @Override
    public void finish() {
        // The dismissal runs after super.finish(). Clearing progressDialog afterwards means a
        // later createProgressDialog(true) builds a fresh dialog instead of reusing the old one.
        super.finish();
        dismissAllDialogs();

        progressDialog = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void showKeyBord(final View editText) {
        // A null view is ignored. Focus and the soft input request are posted through MainHandler
        // with a 200 ms delay rather than run at once.
        if (editText != null) {
            MainHandler.getHandler().postDelayed(() -> {

                editText.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);

            }, 200);
        }
    }

    protected void hideIMM() {
        // Does nothing when no view has focus, since the window token comes from the focused view.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);//活动焦点所在的窗口提交隐藏输入法.
        }
    }



    /**
     * Shows the progress dialog bound to a running request; the request's callback dismisses it.
     */
    public void addRequest(LifeCallback request) {
        createDialog(request);
    }

    /**
     * Title-bar set-up of pages with the standard toolbar: white status bar with dark icons.
     */
    public void initToolbar() {
        resetStatusBar();
    }

    /**
     * For pages shown as dialogs: a touch outside the window finishes the page.
     */
    public void supportFinishOnTouchOutside() {
        setFinishOnTouchOutside(true);
    }

    /**
     * The View argument is unused; the public void method(View) signature is the one an XML
     * onClick attribute can name.
     */
    public void titleBack(View view) {
        onBackPressed();
    }
}
