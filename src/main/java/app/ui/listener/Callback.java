/*
 * Hands a result of type T back through onResult.
 */
package app.ui.listener;

public interface Callback<T> {
    void onResult(T data);
}
