package push.google;

import android.app.PendingIntent;
import android.content.Intent;
import android.text.TextUtils;

import app.base.timer.MainHandler;
import app.base.view.IntentBuilder;
import app.bean.MessageBean2;
import app.core.request.MessageApiFacade;
import app.core.request.PushApiProvider;
import app.device.state.FlagStore;
import app.device.state.SessionManager;
import app.device.util.DeviceNotifier;
import app.module.ClassRegistry;
import app.module.ModuleType;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Receives the Google channel's pushes (manifest filter com.google.firebase.MESSAGING_EVENT). Each
 * message goes to the FlagStore observers; one that none of them takes is shown as a notification
 * whose tap opens route ACCOUNT/Message on the message's tab.
 */
public class GooglePushService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String title = remoteMessage.getData().get("title");
        String content = remoteMessage.getData().get("content");
        MessageBean2 message = PushApiProvider.obtainPushApi().newMessage(title, content);
        // The observers touch their screens, so the event is posted on the main thread.
        MainHandler.getHandler().post(() -> {
            if (!FlagStore.getInstance().postEvent(message)) {
                showNotification(title, content);
            }
        });
    }

    private void showNotification(String title, String content) {
        Class<?> clazz = ClassRegistry.getInstance().loadClass(ModuleType.ACCOUNT, "Message");
        if (clazz == null) {
            return;
        }
        // Message type 1 (alarm) opens tab 0, 3 (notice) tab 2, any other the home tab 1.
        int type = MessageApiFacade.getInstance().getMessageType(title, content);
        Intent intent = new Intent(this, clazz).putExtras(IntentBuilder.create().putMode(type == 0 ? 1 : type - 1).getBundle())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, type, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        // One notification per message type: a newer message replaces the older one.
        DeviceNotifier.getInstance().showNotification(200 + type, title, content, pendingIntent, false);
    }

    /**
     * A signed-in user's new token goes to the cloud the way openPush hands on requestAlias's
     * token; without an alias it waits for the next sign-in.
     */
    @Override
    public void onNewToken(String token) {
        String alias = SessionManager.getInstance().getPushAlias();
        if (!TextUtils.isEmpty(alias)) {
            PushApiProvider.obtainPushApi().openPush(alias, MessageApiFacade.getInstance().getAliasType(), null);
        }
    }
}
