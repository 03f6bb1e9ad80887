/*
 * Callback that receives a single int code.
 */
package app.core.request;

/**
 * code监听
 */
public interface CodeListener {
    void onResult(int code);
}
