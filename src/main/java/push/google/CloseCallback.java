/*
 * Completion listener for a Firebase token deletion: it logs the current thread through the owning
 * GooglePushApi and, if a callback was given, posts code 0, a null message and true to the main
 * handler.
 */
package push.google;

import app.base.timer.MainHandler;
import app.core.callback.ResultCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class CloseCallback implements OnCompleteListener<Void> {
    final GooglePushApi api;
    final ResultCallback callback;
    CloseCallback(GooglePushApi api, ResultCallback callback){
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void onComplete(Task<Void> task) {
        api.infoObjects("GooglePushApi closePush onComplete ", Thread.currentThread());
        if(callback != null){
            MainHandler.getHandler().post(()->{
                callback.onResult(0, null, true);
            });
        }
    }
}
