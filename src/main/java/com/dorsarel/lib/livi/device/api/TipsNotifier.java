/*
 * Turns device fault-code changes into a system notification with a toast fallback, and asks the
 * device to clear its fault when that notification is tapped. onCodeChanged compares the raw code
 * with the last one seen, maps known codes to message strings and posts them through notifyTip and
 * postNotification. init registers the receiver for the notification's click broadcast; stop
 * cancels the notification, unregisters that receiver and forgets the last code, so the two are
 * meant to be paired. lastCode is the only state kept between calls.
 */
package com.dorsarel.lib.livi.device.api;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.AppContext;
import app.bean.device.DeviceInfo;
import app.core.request.DeviceControlProvider;
import app.device.state.DeviceStore;
import app.toast.Toaster;
import app.device.util.DeviceNotifier;
import app.res.StringResources;
import log.Logger;

import java.util.Map;

/**
 * 设备的提示通知.
 */
public class TipsNotifier {
    private static volatile TipsNotifier instance;
    /**
     * Built from the application's package name when the class loads, so AppContext must already
     * hold the application by then.
     */
    public static final String clickAction = AppContext.getApplication().getPackageName() + ".ACTION_DEVICE_TIPS_NOTIFICATION_CLICK" ;
    private String lastCode;
    private BroadcastReceiver clickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The empty callback discards the device's reply, so a failed clear is not reported
            // anywhere.
            if(intent != null && clickAction.equals(intent.getAction())){
                Logger.info("ACTION_DEVICE_TIPS_NOTIFICATION_CLICK");
                // 点击通知后清除设备的故障码
                DeviceControlProvider.getDeviceControlApi().deviceControl(SweeperUtils.getSweeperApi().clearFaultCode(), true, (code, msg, data) -> {});
            }
        }
    };

    private TipsNotifier(){

    }

    private void notifyTip(int msgId) {
        // lastCode was already updated by onCodeChanged before this check, so a tip skipped here
        // for an offline or missing device is not posted later for the same code.
        DeviceInfo deviceInfo = DeviceStore.getInstance().getSelectedItem();
        if (deviceInfo == null || !deviceInfo.isOnline()) {
            return;
        }
        String msg = AppContext.getApplication().getString(msgId);
        postNotification(msg);
    }

    public static TipsNotifier getInstance(){
        if(instance == null){
            synchronized (TipsNotifier.class){
                if(instance == null){
                    instance = new TipsNotifier();
                }
            }
        }
        return instance;
    }

    private void postNotification(String msg){
        Intent intent = new Intent(clickAction);

        PendingIntent pendingIntent;
        // Android 12 (API level S) and later require a mutability flag on PendingIntent, so
        // FLAG_IMMUTABLE is passed there and 0 before; with request code 0 and the same action,
        // each post gets the same PendingIntent.
        if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.S){
            pendingIntent = PendingIntent.getBroadcast(AppContext.getApplication(),0,intent,PendingIntent.FLAG_IMMUTABLE);
        }else {
            pendingIntent = PendingIntent.getBroadcast(AppContext.getApplication(),0,intent,0);

        }
        // Notification id 1 is the same id cancelled in onCodeChanged and stop, so a
        // new tip replaces the previous one.
        DeviceNotifier.getInstance().showNotification(1, AppContext.getApplication().getString(StringResources.livi_notification_device),msg,pendingIntent, false);
        // 通知不可用时, 同时用 toast 提示
        if(!DeviceNotifier.getInstance().areNotificationsEnabled() || DeviceNotifier.getInstance().getDeviceChannelImportance() < 4){
            Toaster.DEFAULT.showLong(msg);
        }
    }

    /**
     * 初始化. 注册通知点击的广播接收器.
     */
    public void init(){
        IntentFilter filter = new IntentFilter();
        filter.addAction(clickAction);
        try{
            // Registration errors are printed and swallowed, so a failed init leaves taps
            // unhandled without telling the caller.
            AppContext.getApplication().registerReceiver(clickReceiver,filter);
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * 取消通知, 注销广播接收器, 重置 lastCode.
     */
    public void stop(){
        try {
            // Each step has its own try, so a failed cancel does not stop the receiver from being
            // unregistered, and unregistering a receiver that was never registered is caught
            // rather than thrown.
            DeviceNotifier.getInstance().cancelNotification(1);
        }catch (Exception e){e.printStackTrace();}
        try{
            AppContext.getApplication().unregisterReceiver(clickReceiver);
        }catch (Exception e){e.printStackTrace();}
        // Clearing lastCode means the first code after a restart is handled even if it equals the
        // one seen before stop.
        lastCode = null;
    }

    /**
     * 根据设备当前的 dp 更新 lastCode 并提示.
     */
    public void onCodeChanged(Map<String,Object> device){
        // A map without this key leaves lastCode and the current notification unchanged.
        Object codeObj = device.get("197");
        if(codeObj == null){
            return;
        }
        // 相同, 不提示.
        if(lastCode != null && lastCode.equals(codeObj.toString())){
            return;
        }
        // The comparison uses the raw value's toString, while the switch below uses the numeric
        // code read from the same entry through SweeperUtils with 0 as the last argument; because
        // lastCode is stored first, a repeated zero or unmatched code is also skipped.
        lastCode = codeObj.toString();
        int faultCode = SweeperUtils.getSweeperApi().getValue(device,"197", "code",0);
        int msgId = 0;
        // Code 1 and codes above 6 match no case, leave msgId at 0 and post nothing, so an earlier
        // notification stays up.
        switch (faultCode){
            case 0: // 正常, 清除通知.
                DeviceNotifier.getInstance().cancelNotification(1);
                return;
            case 2: // 部分区域无法到达
                msgId = StringResources.a8_some_area_is_unreachable;
                break;
            case 3: // 无法到达目标区域
                msgId = StringResources.a8_unable_to_reach_target_area;
                break;
            case 4: // 无法到达目标点
                msgId = StringResources.a8_unable_to_reach_target_point;
                break;
            case 5: // 有新地图
                msgId = StringResources.a8_have_new_map_tips;
                break;
            case 6: // 发现新区域
                msgId = StringResources.a8_have_new_zone_tips;
                break;
        }
        if(msgId != 0){
            notifyTip(msgId);

        }
    }
}
