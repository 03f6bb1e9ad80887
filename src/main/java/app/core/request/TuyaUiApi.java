package app.core.request;

import android.app.Application;
import android.content.Context;

/**
 * Resolved by TuyaUiApiProvider, with InitImpl as the built-in fallback.
 */
public interface TuyaUiApi {

    /**
     * 初始化
     */
    void init(Application application);

    /**
     * 绑定Context
     * @param context Context
     */
    void attachContext(Context context);

    /**
     * 绑定 application
     * @param app Application
     */
    void attach(Application app);

    /**
     * 释放资源
     */
    void clear();

    void setDelay(long delay);

    void detach(Context context);

    void onLogin();
}
