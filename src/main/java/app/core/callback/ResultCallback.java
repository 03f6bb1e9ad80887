/*
 * Generic callback delivering a result code, message and typed result.
 */
package app.core.callback;

public interface ResultCallback<T> {
    void onResult(int resultCode, String resultMsg, T result);
}
