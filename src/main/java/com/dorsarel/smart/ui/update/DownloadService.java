/*
 * Background service that downloads the update APK with a foreground progress notification.
 * onStartCommand takes the URL and save path from the first intent that carries them, and the
 * downloading flag stops repeated starts from launching a second download. On progress the
 * notification bar and percentage update. On failure a toast appears and the notification is
 * replaced by an error one whose tap restarts this service. On completion the notification is
 * removed, UpdateManager installs the file and the service stops.
 */
package com.dorsarel.smart.ui.update;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import app.base.timer.MainHandler;
import app.base.toast.ToastProvider;
import app.base.toast.ToastUtils;
import app.device.state.VersionStore;
import app.toast.ToastHolder;
import app.toast.Toaster;
import app.download.ResumableDownloader;
import app.download.model.DownloadListener;
import app.download.model.DownloadRequest;
import log.Logger;
import app.image.pool.RequestExecutor;

import com.szlgzndz.app.cleannow.R;

public class DownloadService extends Service implements Toaster {

    /**
     * Kept for the service's lifetime once set, so a restart from the error notification, whose
     * intent has no extras, reuses them.
     */
    private String downloadUrl;
    private String savePath;

    /**
     * Guards against starting a second download while one runs; it is cleared on both failure and
     * completion so a new start command can retry.
     */
    private boolean downloading;

    private Notification.Builder notificationBuilder;
    private NotificationManager notificationManager;

    private ResumableDownloader downloadTask;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @SuppressWarnings("deprecation")
    private void createNotification() {
        // Notification channels exist from Android O on; this channel has no vibration, lights or
        // sound, so frequent progress updates stay silent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 渠道ID和渠道名称
            String channelId = "update";
            String channelName = "update";

            NotificationChannel channel = new NotificationChannel(channelId,
                    channelName, NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableVibration(false);
            channel.enableLights(false);
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
            notificationBuilder = new Notification.Builder(this, channelId);
        } else {
            notificationBuilder = new Notification.Builder(this);
        }

        // Starts as an indeterminate bar at 0% until the first progress event sets a determinate
        // value out of 100.
        notificationBuilder.setSmallIcon(R.drawable.fj)
                .setContentTitle(getString(R.string.q5))
                .setContentText("0%")
                .setProgress(100, 0, true);
        //发送通知
        updateNotification();
    }

    @SuppressWarnings("deprecation")
    private void showErrorNotification() {
        // Uses the "update" channel created in createNotification, which runs before any download
        // is started.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            notificationBuilder = new Notification.Builder(this, "update");
        else
            notificationBuilder = new Notification.Builder(this);

        notificationBuilder.setSmallIcon(R.drawable.fj);

        notificationBuilder.setContentTitle(getString(R.string.q5))
                .setContentText(getString(R.string.sd));

        Intent intentStart = new Intent(DownloadService.this, DownloadService.class);

        PendingIntent pendingIntent;
        // Android 12 and later require an explicit mutability flag on a PendingIntent, hence
        // FLAG_IMMUTABLE there and no flags on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getService(DownloadService.this, 0, intentStart,
                    PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getService(DownloadService.this, 0, intentStart, 0);
        }

        notificationBuilder.setContentIntent(pendingIntent);
        // Shown under id 101 after 500 ms, replacing the progress notification; the service is not
        // stopped here, so it stays in the foreground after a failure.
        MainHandler.getHandler().postDelayed(this::updateNotification, 500);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Extras are read only while both fields are null, so later intents cannot change the
        // target of a running or retried download.
        if (downloadUrl == null && savePath == null && intent != null) {
            downloadUrl = intent.getStringExtra("downloadUrl");
            savePath = intent.getStringExtra("savePath");
        }

        if (downloadUrl != null && savePath != null) {
            if (!downloading) {
                downloading = true;
                // 通知栏显示
                createNotification();
                // 保活机制
                startForeground(101, notificationBuilder.build());
                //开始下载任务
                startDownload();
            }
        } else {
            Logger.info("downloadUrl == null || savePath == null");
            // A missing extra stops the service without downloading; START_NOT_STICKY below means
            // the system does not recreate the service after killing it.
            stopSelf();
        }

        return START_NOT_STICKY;
    }

    private void startDownload() {
        DownloadRequest request = new DownloadRequest();
        request.setUrl(downloadUrl);
        request.setSavePath(savePath);
        request.setResumable(true);
        VersionStore.getInstance().setConnected(true);
        downloadTask = new ResumableDownloader(request, downloadCallback);
        // 显示进度百分比
        downloadTask.setProgressEnabled(true);
        // 读超时时间/毫秒
        downloadTask.setTimeout(15000);
        RequestExecutor.getInstance().execute(downloadTask);
    }

    private void updateNotification() {
        notificationManager.notify(101, notificationBuilder.build());
    }

    /**
     * 下载回调
     */
    private final DownloadListener downloadCallback = new DownloadListener() {
        @Override
        public void onEvent(int eventType, int code, int progress, String message) {
            switch (eventType) {
                case -1: // 下载异常
                    Logger.info("BACK_CASE_EXCEPTION");
                    downloading = false; // 如果下载任务异常,则修改状态值为false
                    showShortResource(R.string.sd);
                    VersionStore.getInstance().setConnected(false);
                    showErrorNotification();
                    break;
                case 0: // 下载进度
                    notificationBuilder.setProgress(100, progress, false)
                            .setContentText(progress + "%");
                    notificationManager.notify(101, notificationBuilder.build());
                    updateNotification();
                    break;
                case 1: // 下载完成
                    Logger.info("BACK_CASE_END");
                    downloading = false;
                    VersionStore.getInstance().setConnected(false);
                    notificationManager.cancel(101);
                    //apk下载完成后,调用系统的安装方法
                    UpdateManager.getInstance().installApk(savePath);
                    stopSelf();
                    break;
            }
        }
    };

    /**
     * The Toaster methods all delegate to ToastUtils with the service as context, which lets the
     * download callback show toasts without an activity.
     */
    @Override
    public void showLong(CharSequence message) {
        ToastUtils.showLong(this, message);
    }

    @Override
    public void showToast(CharSequence message, int duration) {
        ToastUtils.show(this, message, duration);
    }

    @Override
    public void showShortResource(int stringId) {
        ToastUtils.showShort(this, stringId);
    }

    @Override
    public void showShort(CharSequence message) {
        ToastUtils.showShort(this, message);
    }

    @Override
    public void showLongResource(int stringId) {
        ToastUtils.showLong(this, stringId);
    }

    @Override
    public ToastProvider getCurrentToast() {
        return ToastHolder.getToaster(this);
    }

}
