package push.google;

import app.base.timer.MainHandler;
import app.core.callback.ResultCallback;
import c.b.a.b.h.d_2;
import c.b.a.b.h.i;

/**
 * Handles completion for closePush.
 */
class CloseCallback implements d_2<Void> {
    final GooglePushApi api;
    final ResultCallback callback;
    CloseCallback(GooglePushApi api, ResultCallback callback){
        this.api = api;
        this.callback = callback;
    }

    /**
     * This posts code 0 and true to the main thread whatever the task result. A null callback only
     * gets the log line.
     */
    @Override
    public void a(i<Void> task) {
        api.logVerbose("GooglePushApi closePush onComplete ", Thread.currentThread());
        if(callback != null){
            MainHandler.getHandler().post(()->{
                callback.onResult(0, null, true);
            });
        }
    }
}
