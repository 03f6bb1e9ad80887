/*
 * Wraps NotificationManager to create channels, post and cancel notifications, and check whether
 * notifications are allowed, choosing a code path by Android API level. showNotification creates
 * the channel on O and later before building, then sets sound and vibration from the current
 * ringer mode. On older versions the queries fall back to defaults: getChannelImportance returns
 * -1000 below N, and areNotificationsEnabled reports true when neither the API nor reflection
 * gives an answer.
 */
package log;

import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 通知栏，各版本对策
 */
public class NotificationHelper {

    protected Context context;
    private NotificationManager manager;

    public NotificationHelper(Context context) {
        // Keeps the application context rather than whatever context was passed in.
        this.context = context.getApplicationContext();
        manager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public int getChannelImportance(String channelId) {
        // Stays -1000 below Android N, the value NotificationManager uses for
        // IMPORTANCE_UNSPECIFIED.
        int importance = -1000;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel myChannel = manager.getNotificationChannel(channelId);
            /**importance:
             * NotificationManager#IMPORTANCE_UNSPECIFIED
             * NotificationManager#IMPORTANCE_NONE
             * NotificationManager#IMPORTANCE_MIN
             * NotificationManager#IMPORTANCE_LOW
             * NotificationManager#IMPORTANCE_DEFAULT
             * NotificationManager#IMPORTANCE_HIGH
             */
            if (myChannel != null) {
                importance = myChannel.getImportance();
            } else {
                // A channel that does not exist is reported as IMPORTANCE_NONE, the same as a
                // blocked one.
                importance = NotificationManager.IMPORTANCE_NONE;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On N and N_MR1 there are no channels, so the app-wide importance is used.
            importance = manager.getImportance();
        }

        return importance;
    }

    public void cancelNotification(int id) {
        Logger.info((Object) "cancelNotification id:", id);
        manager.cancel(id);
    }

    public void createChannel(String channelId, String name) {
        // The overload called here does nothing below O, so on N and N_MR1 this call has no
        // effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            createChannel(channelId, name, NotificationManager.IMPORTANCE_DEFAULT);
        }
    }

    public void createChannel(String channelId, String name, int importance) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel myChannel = manager.getNotificationChannel(channelId);
            // The channel is created only when it is missing or its name differs from the given
            // one; otherwise the call is skipped.
            if (myChannel == null
                    || !TextUtils.equals(myChannel.getName(), name)) {
                NotificationChannel channel = new NotificationChannel(channelId, name, importance);
                manager.createNotificationChannel(channel);
            }
        }
    }

    public void showNotification(String channelId, String channelName,
                                 int notificationId,
                                 int smallIcon, int soundId,
                                 String title, String content,
                                 PendingIntent pendingIntent,
                                 boolean showOnTop) {
        Logger.info((Object) "showNotification ld:", channelId, ", msg:", content);

        Notification.Builder builder = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Uses the two-argument createChannel, so a channel made here gets IMPORTANCE_DEFAULT.
            createChannel(channelId, channelName);
            builder = new Notification.Builder(context, channelId);

        } else {
            builder = new Notification.Builder(context);

        }

        builder.setSmallIcon(smallIcon)
                .setTicker(content)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true);

        if (pendingIntent != null) {
            builder.setContentIntent(pendingIntent);
            // A full-screen intent is attached only when a content intent is given and showOnTop
            // is set, on Lollipop or later.
            if (showOnTop && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setFullScreenIntent(pendingIntent, true);
            }
        }

        Notification notification = builder.build();

        // Sound is the baseline default; the ringer-mode switch below then overrides defaults,
        // sound and vibrate.
        notification.defaults = Notification.DEFAULT_SOUND;

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int ringerMode = audioManager.getRingerMode();
        switch (ringerMode) {
            case AudioManager.RINGER_MODE_SILENT:
                notification.sound = null;
                notification.vibrate = null;
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                notification.sound = null;
                notification.defaults = Notification.DEFAULT_VIBRATE;
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                if (soundId != 0) {
                    // In normal mode with a custom sound, DEFAULT_ALL minus DEFAULT_SOUND keeps
                    // the other defaults while the resource URI replaces the sound. With soundId
                    // 0, all defaults are used instead.
                    notification.defaults = Notification.DEFAULT_ALL & (~Notification.DEFAULT_SOUND);
                    notification.sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + soundId);
                } else {
                    notification.defaults = Notification.DEFAULT_ALL;
                }
                break;
        }

        manager.notify(notificationId, notification);
    }

    public boolean areNotificationsEnabled() {
        boolean notificationEnabled = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            notificationEnabled = manager.areNotificationsEnabled();

        } else {

            // Below N, the app op for posting notifications is read through reflection on KITKAT
            // and later. Below KITKAT nothing is checked and true is returned.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                ApplicationInfo appInfo = context.getApplicationInfo();
                String pkg = context.getApplicationContext().getPackageName();
                int uid = appInfo.uid;

                Class<?> appOpsClass = null;

                //通过反射检查 OP_POST_NOTIFICATION，反射失败时视为已开启
                try {
                    appOpsClass = Class.forName(AppOpsManager.class.getName());
                    Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE,
                            Integer.TYPE, String.class);
                    Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

                    // The field is static, so the argument to get is ignored. The check counts as
                    // enabled only when the op returns MODE_ALLOWED.
                    int value = (int) opPostNotificationValue.get(Integer.class);
                    notificationEnabled = ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg)
                            == AppOpsManager.MODE_ALLOWED);

                } catch (ClassNotFoundException e) {

                } catch (NoSuchMethodException e) {

                } catch (NoSuchFieldException e) {

                } catch (InvocationTargetException e) {

                } catch (IllegalAccessException e) {

                } catch (RuntimeException e) {

                }
            }
        }

        return notificationEnabled;
    }
}
