/*
 * Runs the given callback after each text change, so several text views can share one instance
 * that re-checks their state.
 */
package app.base.view;

import android.text.Editable;

import app.ui.listener.SimpleTextWatcher;

/**
 * 文本变化后执行回调
 *
 */
class RunnableTextWatcher extends SimpleTextWatcher {

    final Runnable callback;

    RunnableTextWatcher(ViewController viewController, Runnable callback) {
        this.callback = callback;
    }

    @Override
    public void afterTextChanged(Editable s) {
        callback.run();
    }
}
