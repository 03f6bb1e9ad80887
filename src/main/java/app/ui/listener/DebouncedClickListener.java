/*
 * Click listener that drops clicks coming within getIntervalMillis of the last accepted one and
 * passes the rest to onDebouncedClick.
 */
package app.ui.listener;

import android.view.View;

/**
 * 防抖动的点击监听事件
 */
public abstract class DebouncedClickListener implements View.OnClickListener {
    private long lastClickTime;

    protected int getIntervalMillis() {
        return 400;
    }

    public abstract void onDebouncedClick(View view);

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if ( now - lastClickTime < getIntervalMillis() ) {
            return;
        }
        // Only accepted clicks restart the window.
        lastClickTime = now;

        onDebouncedClick(v);
    }
}
