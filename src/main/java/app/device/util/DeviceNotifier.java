/*
 * Posts notifications for device events on a single channel with the fixed id "device", whose name
 * comes from a string resource. It does this through a lazily created singleton built on the
 * application context. The same channel id is used for showing, creating and querying the
 * channel's importance.
 */
package app.device.util;

import android.app.PendingIntent;

import log.NotificationHelper;
import app.res.DrawableIds;
import app.device.resource.StringRes;
import app.AppContext;

/** 设备相关的通知 */
public class DeviceNotifier extends NotificationHelper {

    private static String channelName;

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile DeviceNotifier instance;


    private DeviceNotifier() {
        super(AppContext.getApplication());
        // This is read by every channel and notification call below, so it is filled in before any
        // of them can run.
        channelName = this.context.getString(StringRes.livi_notification_device);
    }


    public static DeviceNotifier getInstance() {
        if (instance == null) {
            synchronized (DeviceNotifier.class) {
                if (instance == null) instance = new DeviceNotifier();
            }
        }
        return instance;
    }


    /* 显示一条通知 */
    public void showNotification(int id, String title, String content
                                 , PendingIntent intent, boolean autoCancel) {
        this.showNotification("device", channelName, id
                , DrawableIds.livi_ic_sms_write_24dp, 0, title, content, intent, autoCancel);
    }


    public void createDeviceChannel() {
        this.createChannel("device", channelName);
    }


    public int getDeviceChannelImportance() {
        return this.getChannelImportance("device");
    }

}
