/*
 * Loading dialog with an optional message line that is closed by pressing back twice in quick
 * succession. setDialogKeyListener installs a KeyCancelListener. On the first back press it shows
 * a toast; on a second press it dismisses the dialog, calls cancelCallback and forwards to the
 * caller's own listener. setOnKeyListener is overridden to remember the installed listener so that
 * later calls can find and reuse it.
 */
package app.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import dialog.BaseDialog;
import app.base.toast.ToastProvider;
import app.base.toast.ToastUtils;
import app.core.request.LifeCallback;
import app.toast.ToastHolder;
import app.toast.Toaster;
import com.dorsarel.smart.resources.LayoutIds;
import app.device.resource.StringRes;
import app.base.Styles;
import app.res.ViewIds;

public class ProgressDialog extends BaseDialog {
    private DialogInterface.OnKeyListener keyListener;
    private LifeCallback cancelCallback;
    private TextView contentView;

    public ProgressDialog(Context context) {
        super(context, Styles.LiviDialogDefault, LayoutIds.livi_base_dialog_progress);
    }

    public ProgressDialog(Context context, int themeResId) {
        super(context, themeResId, LayoutIds.livi_base_dialog_progress);
    }

    /**
     * Reuses an installed KeyCancelListener and only swaps its forwarded listener, so its
     * last-press time survives. Otherwise it installs a new one, which the setOnKeyListener
     * override records in keyListener before the cast.
     */
    public ProgressDialog setDialogKeyListener(DialogInterface.OnKeyListener listener) {
        if (keyListener == null || !(keyListener instanceof KeyCancelListener)) {
            setOnKeyListener(new KeyCancelListener(listener));
        }
        ((KeyCancelListener) keyListener).mListener = listener;
        return this;
    }

    public ProgressDialog setCancelCallback(LifeCallback cancelCallback) {
        this.cancelCallback = cancelCallback;
        return this;
    }

    public ProgressDialog setContent(CharSequence content) {
        // Null or empty content leaves the view as it was, so an earlier message stays visible.
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
            contentView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public ProgressDialog setContent(int resId) {
        return setContent(context.getString(resId));
    }

    @Override
    public void initView() {
        contentView = findViewById(ViewIds.tvContent);
    }

    @Override
    public void setOnKeyListener(DialogInterface.OnKeyListener l) {
        keyListener = l;
        super.setOnKeyListener(l);
    }

    public class KeyCancelListener implements DialogInterface.OnKeyListener, Toaster {
        private long mLastKeyTime = 0;
        private DialogInterface.OnKeyListener mListener;

        public KeyCancelListener(DialogInterface.OnKeyListener keyListener) {
            this.mListener = keyListener;
        }

        @Override
        public void showShort(CharSequence text) {
            ToastUtils.showShort(this, text);
        }

        @Override
        public void showToast(CharSequence text, int duration) {
            ToastUtils.show(this, text, duration);
        }

        protected int getDoubleBackInterval() {
            return 2000;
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
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Only back key-down events are handled, yet true is returned for every key, so the
            // dialog consumes all key events and back never reaches the default cancel.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                // Example: with mLastKeyTime 0, a press at 10000 ms differs by 10000 > 2000, so it
                // toasts and records 10000. A press at 11500 differs by 1500 and cancels. A gap of
                // exactly 2000 also cancels because the test is strict.
                if (System.currentTimeMillis() - mLastKeyTime > getDoubleBackInterval()) {
                    showShortResource(StringRes.livi_base_key_again_cancel_loading);
                    mLastKeyTime = System.currentTimeMillis();
                } else {
                    dismiss();
                    // cancelCallback is the enclosing dialog's field, read at press time, so
                    // setCancelCallback may run after the listener is installed.
                    if (cancelCallback != null) {
                        cancelCallback.bindLifeOwner(null, null);
                    }
                    if (mListener != null) {
                        mListener.onKey(dialog, keyCode, event);
                    }
                }
            }
            return true;
        }

        @Override
        public ToastProvider getCurrentToast() {
            return ToastHolder.getToaster(this);
        }
    }
}
