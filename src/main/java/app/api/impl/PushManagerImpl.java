package app.api.impl;

import android.app.Application;

import app.core.callback.ResultCallback;
import app.core.request.PushApiProvider;
import app.core.request.PushService;
import app.bean.MessageBean2;

/**
 * Push service wrapper with no state of its own: each method forwards to a PushApiProvider static
 * method, passing this instance first. openPush and closePush take a nation code and a mobile and
 * map to setting and closing the push alias. requestAlias maps to queryPushStatus and reports a
 * String through its callback.
 */
public class PushManagerImpl implements PushService {

    @Override
    public void init(Application application) {
        PushApiProvider.initPushApi(this, application);
    }

    @Override
    public void startService() {
        PushApiProvider.startPushApi(this);
    }

    @Override
    public void requestAlias(ResultCallback<String> callback) {
        PushApiProvider.queryPushStatus(this, callback);
    }

    @Override
    public void closePush(String nationCode, String mobile, ResultCallback<Boolean> callback) {
        PushApiProvider.closePushAlias(this, nationCode, mobile, callback);
    }

    @Override
    public void openPush(String nationCode, String mobile, ResultCallback<String> callback) {
        PushApiProvider.setPushAlias(this, nationCode, mobile, callback);
    }

    @Override
    public boolean havePush() {
        return PushApiProvider.isPushSupported(this);
    }

    @Override
    public MessageBean2 newMessage(String type, String id) {
        return PushApiProvider.newPushMessage(this, type, id);
    }
}
