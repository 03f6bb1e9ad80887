/*
 * Runs the given callback on each checked-state change; since the button and new state aren't
 * passed on, one instance can serve many buttons.
 */
package app.base.view;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

/**
 * 封装 {@link OnCheckedChangeListener} 以方便多次引用
 *
 */
class CheckedChangeListener implements OnCheckedChangeListener {

    final Runnable callback;

    CheckedChangeListener(ViewController viewController, Runnable callback) {
        this.callback = callback;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        callback.run();
    }
}
