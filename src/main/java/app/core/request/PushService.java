/*
 * Push service contract: it is initialised with the Application, started, and used to request an
 * alias and to open or close push per account and type, with answers through ResultCallback.
 * newMessage builds a MessageBean2 from a title and content.
 */
package app.core.request;

import android.app.Application;

import app.core.callback.ResultCallback;
import app.bean.MessageBean2;

public interface PushService {
    boolean havePush();

    void init(Application application);

    void startService();

    void requestAlias(ResultCallback<String> callback);

    void openPush(String account, String type, ResultCallback<String> callback);

    void closePush(String account, String type, ResultCallback<Boolean> callback);

    MessageBean2 newMessage(String title, String content);
}
