/*
 * Toast display contract. ToastUtils.show forwards to the provider that getCurrentToast returns,
 * which may be null.
 */
package app.base.toast;

/**
 * Toast消息显示接口
 */
public interface ToastProvider {
    void showLong(CharSequence message);

    void showToast(CharSequence message, int duration);

    void showShort(CharSequence message);

    void showShortResource(int resId);

    void showLongResource(int resId);

    ToastProvider getCurrentToast();

}
