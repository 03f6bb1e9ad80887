/*
 * Receives ActivityStack foreground changes: true on the first start, false on the last stop.
 */
package app.base.lifecycle;

/**
 * 监听Activity栈状态
 */
public interface ActivityStateListener {
    public void onForegroundChanged(boolean isForeground);
}
