/*
 * Shows toasts through a shared default provider that inflates a custom layout for each message.
 * The showShort and showLong variants hand off to ToastUtils with this provider, and showToast
 * cancels the previous toast before showing the new one so that toasts do not queue.
 */
package app.toast;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.AppContext;
import app.base.toast.ToastProvider;
import app.base.toast.ToastUtils;
import app.core.ToastIds;
import log.Logger;

public interface Toaster extends ToastProvider {
    /**
     * Created when the interface is first initialized, and it needs the application from
     * AppContext at that point.
     */
    DefaultToaster DEFAULT = new DefaultToaster();

    class DefaultToaster implements ToastProvider {
        private Toast toast;
        /**
         * Gates only the debug log of each toast, not the display.
         */
        boolean enabled = true;

        public DefaultToaster() {
            new Handler(Looper.getMainLooper());
            inflater = LayoutInflater.from(AppContext.getApplication());
        }

        private LayoutInflater inflater;

        @Override
        public ToastProvider getCurrentToast() {
            return this;
        }

        @Override
        public void showLong(CharSequence text) {
            ToastUtils.showLong(this,text);
        }

        @Override
        public void showToast(CharSequence text, int duration) {
            // The stack frame lookup is wrapped so a short stack only prints an error and does not
            // stop the toast.
            if (enabled&&Logger.isEnabled()) {
                try {
                    Logger.debug("toast==>------>", Thread.currentThread().getStackTrace()[7] + " " + text);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                if (toast != null) {
                    toast.cancel();
                }
                toast = Toast.makeText(AppContext.getApplication(), text, duration);
                toast = new Toast(AppContext.getApplication());
                toast.setDuration(duration);
                View customToast = inflater.inflate(ToastIds.livi_toast, null);
                // Text is set only when the layout's root is a TextView; otherwise the inflated
                // view is shown unchanged.
                if (customToast instanceof TextView) {
                    ((TextView) customToast).setText(text);
                }
                toast.setView(customToast);
                toast.show();
            }catch (Exception e){
            }
        }

        @Override
        public void showShortResource(int res) {
            ToastUtils.showShort(this,res);
        }

        @Override
        public void showShort(CharSequence text) {
            ToastUtils.showShort(this,text);
        }

        @Override
        public void showLongResource(int res) {
            ToastUtils.showLong(this,res);
        }
    }
}
