/*
 * Drives a robot vacuum control screen: it pushes device state into a RobotView, turns taps into
 * device commands and runs the background loops that keep the device session going. start()
 * registers store observers, creates a session token, opens the device channel and begins the
 * heartbeat and map polling loops; a status poll starts each time the app returns to the
 * foreground. release() undoes these steps. Every loop checks isActive, so stopHeartbeat() halts
 * them even when a post is already queued. updateView() reads RobotInfo from the device and
 * rewrites the shared RobotSettings object, and the click handlers later branch on the speed,
 * status, mode and paused values left there; setDevice() must run before start(), which
 * dereferences the device.
 */
package com.dorsarel.lib.livi.device.ui.robot;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.AppContext;
import app.base.lifecycle.ActivityStack;
import app.base.lifecycle.ActivityStateListener;
import app.bean.CleanMethod;
import app.bean.Command;
import app.bean.LocationZone;
import app.bean.MapBean;
import app.bean.RobotInfo;
import app.bean.device.DeviceInfo;
import app.prefs.DevicePrefs;
import app.core.request.DeviceApiProvider;
import app.core.request.DeviceControlProvider;
import app.core.request.DpTransferProvider;
import app.api.callback.StatusMessage;
import app.api.callback.TaskCallback;
import app.api.callback.UpgradeInfoBean2;
import app.device.state.DeviceStore;
import app.core.util.VersionComparator;
import com.dorsarel.smart.res.AttrIds;
import com.dorsarel.smart.res.ColorIds;
import app.res.DrawableIds;
import app.res.IntegerValues;
import com.dorsarel.smart.resources.LayoutIds;
import app.res.StringResources;
import app.base.Styles;
import app.res.ViewIds;
import app.ui.dialog.TipsDialog;
import app.device.util.DeviceNotifier;
import app.core.callback.ResultCallback;
import app.core.observer.TypedObserver;
import log.Logger;
import log.RandomString;
import app.ui.listener.DebouncedClickListener;
import dialog.BottomDialog;

import com.dorsarel.lib.livi.device.api.DpValueAccessor;
import com.dorsarel.lib.livi.device.api.MapPatchManager;
import com.dorsarel.lib.livi.device.api.ProfileInfo;
import com.dorsarel.lib.livi.device.api.RobotStatus;
import com.dorsarel.lib.livi.device.api.RobotStatusFacade;
import com.dorsarel.lib.livi.device.api.RobotApi;
import com.dorsarel.lib.livi.device.api.SweeperUtils;
import com.dorsarel.lib.livi.device.api.VoiceOption;
import com.dorsarel.lib.livi.device.api.WorkMode;
import com.dorsarel.lib.livi.a8.api.model.PinToInfo;
import com.dorsarel.lib.livi.a8.ui.cleanmode.CleanModeDialog;
import com.dorsarel.lib.livi.a8.ui.cleanmode.NotificationOnTipsDialog;
import com.dorsarel.lib.livi.a8.ui.cleanmode.VacuumSettingGuideDialog;
import com.dorsarel.lib.livi.a8.ui.cleanmode.VoiceUpdateDialog;
import com.dorsarel.lib.livi.map.MapView;

import java.util.List;
import java.util.Map;
import java.util.Observable;

/**
 * 扫地机主控制页（A8 扫地机）专用Presenter
 */
class DeviceRobotPresenter {
    private DeviceRobotActivity activity;
    private RobotView view;
    /**
     * Same object the view returns from getData(), so every field written here is what the view
     * draws. It is assigned only in the constructor.
     */
    private RobotSettings state;
    /**
     * Button tints: updateView and updateWorkModeView give mainColor to the button whose action is
     * running or paused, and defaultColor to the other.
     */
    private int mainColor;
    private int defaultColor;

    public DeviceRobotPresenter(DeviceRobotActivity activity, RobotView view) {
        this.activity = activity;
        this.view = view;
        this.state = view.getData();
        this.defaultColor = activity.getResources().getColor(ColorIds.livi_c_333);
        this.mainColor = activity.getResources().getColor(ColorIds.livi_mainc);
    }

    /**
     * Null until setDevice(). deviceChangedListener replaces it only after it is set, and most
     * methods dereference it without a null check.
     */
    private DeviceInfo device;
    /**
     * The load timeout dialog. showLoadTimeoutDialog builds it once and reuses it, and
     * foregroundListener does not restart map polling while it is showing.
     */
    private Dialog loadingDialog;

    //保存地图收敛
    private Handler mapSaveHandler;

    /**
     * Set true by start() and false by stopHeartbeat(). Each runnable and foreground callback
     * checks it first, so a task already queued when the screen stops does nothing and does not
     * post itself again.
     */
    private boolean isActive;
    /**
     * Only heartbeatTask changes it; start() and stopHeartbeat() leave it alone, so its cycle
     * carries over when the same presenter restarts.
     */
    private int heartbeatMissCount;
    /**
     * Time the app last went to the background. On return it is compared with 30000 ms to decide
     * whether to reload the map.
     */
    private long backgroundSinceMillis;

    /**
     * All three loops post to the main looper, so their runnables and state writes run on the UI
     * thread together with the view code.
     */
    private Handler heartbeatHandler = new Handler(Looper.getMainLooper());
    private Handler mapPollHandler = new Handler(Looper.getMainLooper());
    private Handler deviceControlHandler = new Handler(Looper.getMainLooper());
    /**
     * While this is true the heartbeat and map poll keep ticking and rescheduling but send no
     * commands, so they resume at once on return.
     */
    private boolean inBackground;

    /**
     * Forwards each OTA outcome to DeviceStore.notifyCallbacks with a leading event code: 1
     * success, 2 failure, 3 failure with a status message, 4 progress, 5 timeout. initOtaAndData
     * sends 0 just before it registers this listener.
     */
    private TaskCallback otaListener = new TaskCallback() {
        @Override
        public void onFailureWithText(int type, String otaVersion, StatusMessage message) {
            Logger.info("onFailureWithText, otaType:", type,
                    ", code:", otaVersion, ", messageBean:", message);
            DeviceStore.getInstance().notifyCallbacks(3, type, otaVersion, message);
        }

        @Override
        public void onFailure(int type, String otaVersion, String errorString) {
            Logger.info("onFailure, otaType:", type, ", code:", otaVersion, ", error:", errorString);
            DeviceStore.getInstance().notifyCallbacks(2, type, otaVersion, errorString);
        }

        @Override
        public void onProgress(int type, int progress) {
            Logger.info("onProgress, otaType:", type, ", progress:", progress);
            DeviceStore.getInstance().notifyCallbacks(4, type, progress);
        }

        @Override
        public void onSuccess(int type) {
            Logger.info("onSuccess, otaType:", type);
            // Before success is announced, every stored feature of the finished type gets upgrade
            // status 0, and its current version set to the target version when one is known, so
            // listeners read the updated list.
            List<UpgradeInfoBean2> items = DeviceStore.getInstance().getFeatures();
            if (items != null) {
                for (UpgradeInfoBean2 item : items) {
                    if (item.getType() == type) {
                        if (item.getVersion() != null) {
                            item.setCurrentVersion(item.getVersion());
                        }
                        item.setUpgradeStatus(0);
                    }
                }
            }
            DeviceStore.getInstance().notifyCallbacks(1, type);
        }

        @Override
        public void onTimeout(int type) {
            Logger.info("onTimeout, otaType:", type);
            DeviceStore.getInstance().notifyCallbacks(5, type);
        }
    };

    /**
     * Any status message from the store is shown as a toast, and the screen then closes.
     */
    private TypedObserver<String> exitOnResultListener = new TypedObserver<String>() {
        @Override
        public void onUpdate(Observable observable, String s) {
            activity.showShort(s);
            activity.finish();
        }
    };

    // Pauses polling while in the background and reloads the map after a long absence
    private ActivityStateListener foregroundListener = new ActivityStateListener() {
        @Override
        public void onForegroundChanged(boolean foreground) {
            if (foreground) {
                Logger.debug("程序回到前台");
                if (!isActive) {
                    return;
                }
                // The status poll is rescheduled on every return, before the 30 s check, so it
                // runs even when the map reload is skipped.
                scheduleDeviceStatusPoll();
                inBackground = false;
                // Example: back after 45 s (45000 > 30000) restarts map polling, which resets
                // progress and waits 5 s before the first request. Back after 20 s only restarts
                // the status poll.
                if (System.currentTimeMillis() - backgroundSinceMillis > 30000L) {
                    // While the timeout dialog is up, returning does not start a second poll
                    // behind it; its retry button restarts polling instead.
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        return;
                    }
                    startMapPolling();
                }
            } else {
                Logger.debug("程序退到后台");
                if (!isActive) {
                    return;
                }
                inBackground = true;
                backgroundSinceMillis = System.currentTimeMillis();
            }
        }
    };

    /**
     * Replaces device only when one is already set, so updates that arrive before setDevice() are
     * ignored. It is registered separately, through registerDeviceListener().
     */
    private TypedObserver<DeviceInfo> deviceChangedListener = new TypedObserver<DeviceInfo>() {
        @Override
        public void onUpdate(Observable observable, DeviceInfo info) {
            if (info != null && device != null) {
                device = info;
                updateView();
            }
        }
    };

    private TypedObserver<DeviceInfo> deviceRemovedListener = new TypedObserver<DeviceInfo>() {
        @Override
        public void onUpdate(Observable observable, DeviceInfo v) {
            // A null selected item from the store closes the screen. The call is skipped if the
            // activity is already finishing.
            if (v == null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    };

    /**
     * Watches key "151" in device property updates and tracks its status in state.charging.
     */
    private TypedObserver<Map<String, Object>> robotDataListener = new TypedObserver<Map<String, Object>>() {
        @Override
        public void onUpdate(Observable observable, Map<String, Object> map) {
            Logger.info("dataUpdate:", map);
            DpValueAccessor api = SweeperUtils.getSweeperApi();
            if (map.get("151") != null) { //判断保存地图状态
                Map<String, Object> map1 = api.getSubMap(map, "151");
                String status = api.getRawString(map1, "status");
                // Each "mapSaving" report restarts a 3 s timer. The flag clears and the view
                // refreshes only after 3 s pass with no further report. Example: reports at 0 s
                // and 2 s clear the flag at 5 s.
                if ("mapSaving".equals(status)) {
                    Logger.debug("地图保存中");
                    state.charging = true;
                    if (mapSaveHandler == null) {
                        mapSaveHandler = new Handler(Looper.getMainLooper());
                    }
                    mapSaveHandler.removeCallbacksAndMessages(null);
                    mapSaveHandler.postDelayed(() -> {
                        state.charging = false;
                        view.updateOther();
                    }, 3000);
                } else if (state.charging) {
                    if (mapSaveHandler != null) {
                        mapSaveHandler.removeCallbacksAndMessages(null);
                    }
                    state.charging = false;
                }
            }
        }
    };

    /**
     * Only logs. sendDeviceControl and the map clean methods do not act on the result of the
     * commands they send through it.
     */
    private ResultCallback<Boolean> controlCallback = new ResultCallback<Boolean>() {
        @Override
        public void onResult(int code, String tips, Boolean b) {
            Logger.info("controlCallback code:", code, ", tips:", tips, ", b:", b);
        }
    };

    /**
     * Reposts itself every 10 s. If the presenter is inactive or the token is null, it returns
     * without reposting, which ends the loop until start() posts it again.
     */
    private Runnable heartbeatTask = new Runnable() {
        @Override
        public void run() {
            if (!isActive) {
                return;
            }

            String token = DeviceStore.getInstance().getToken();
            if (token == null) {
                return;
            }

            // In the background the beat still counts and reschedules, but no heartbeat command
            // goes out.
            if (!inBackground) {
                Command command = SweeperUtils.getSweeperApi().heartCtl(true, token);
                sendDeviceControl(command, false);
            }

            // Logs a keep-alive line every seventh beat
            if (heartbeatMissCount < 6) {
                heartbeatMissCount += 1;
            } else {
                heartbeatMissCount = 0;
                Logger.debug("程序还没死");
            }
            heartbeatHandler.postDelayed(this, 10000);
        }
    };

    /**
     * Cancels any pending poll first, so repeated calls never run two loops. It also sets the
     * attempt counter in state.progress back to 0.
     */
    private void startMapPolling() {
        mapPollHandler.removeCallbacksAndMessages(null);
        state.progress = 0;
        state.connected = false;
        state.cleaning = false;
        mapPollHandler.postDelayed(mapPollTask, 5000);
    }

    /**
     * Requests a single map image every 5 s until state.cleaning becomes true. Example: progress
     * runs 1 to 7 with a request on each tick; the eighth tick, about 40 s after startMapPolling,
     * shows the timeout dialog instead and does not repost.
     */
    private Runnable mapPollTask = new Runnable() {
        @Override
        public void run() {
            if (!isActive) {
                return;
            }
            if (state.cleaning) {
                return;
            }

            state.progress += 1;
            if (state.progress < 8) {
                // A tick in the background still counts toward the eight-tick timeout even though
                // no request is sent.
                if (!inBackground) {
                    sendDeviceControl(SweeperUtils.getSweeperApi().getMap("onePic"), false);
                }
                mapPollHandler.postDelayed(this, 5000);
            } else {
                showLoadTimeoutDialog();
            }
        }
    };

    /**
     * Sends initRobotAndMap and tries again after 5 s unless the callback reports true. The retry
     * is posted from inside the callback, so each attempt waits for the previous reply.
     */
    private Runnable deviceStatusPollTask = new Runnable() {
        @Override
        public void run() {
            if (!isActive) {
                return;
            }
            Map<String, Object> command = SweeperUtils.getSweeperApi().initRobotAndMap();
            DeviceControlProvider.getDeviceControlApiWith(activity).deviceControl(command, false, (code, tips, b) -> {
                if (b != null && b) {
                    return;
                }
                deviceControlHandler.postDelayed(deviceStatusPollTask, 5000);
            });
        }
    };

    private void scheduleDeviceStatusPoll() {
        // Wait longer before polling when the last known status is stale
        long delay = DeviceStore.getInstance().getDeviceName() != null
                && System.currentTimeMillis() - DeviceStore.getInstance().getHeartbeatTime() >= 1739900L
                ? 2000L : 1000L;
        // Clearing pending posts first leaves at most one status poll queued, however often the
        // app returns to the foreground.
        deviceControlHandler.removeCallbacksAndMessages(null);
        deviceControlHandler.postDelayed(deviceStatusPollTask, delay);
    }

    /**
     * The retry button requests a map at once and restarts the polling loop with progress back at
     * 0. The left button reports an error to the view. Cancelling is disabled, so the dialog
     * closes only through one of its buttons.
     */
    private void showLoadTimeoutDialog() {
        if (loadingDialog == null) {
            TipsDialog dialog = new TipsDialog(activity);
            dialog.setTitle(StringResources.a8_loading_time_out_retry);
            dialog.setLeftButton(null, v -> {
                view.onError("加载超时退出");
            });
            dialog.setRightButton(StringResources.livi_retry, v -> {
                sendDeviceControl(SweeperUtils.getSweeperApi().getMap("onePic"), false);
                startMapPolling();
            });
            dialog.enableCancel(false);
            loadingDialog = dialog;
        }
        loadingDialog.show();
    }

    /**
     * Offers two clean shapes. Each option dismisses the dialog and sends yCleanMode with true or
     * false. The option matching the robot's current isYShape() is tinted with the main colour.
     */
    private void showCleanModeDialog() {
        BottomDialog dialog = new BottomDialog(activity, Styles.LiviCustomButtonDialog, LayoutIds.device_dialog_a8_yshared);
        dialog.findViewById(ViewIds.llYShaped).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                dialog.dismiss();
                sendCommand(SweeperUtils.getSweeperApi().yCleanMode(true));
            }
        });
        dialog.findViewById(ViewIds.llBowShaped).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                dialog.dismiss();
                sendCommand(SweeperUtils.getSweeperApi().yCleanMode(false));
            }
        });
        boolean yShaped = SweeperUtils.getSweeperApi().getRobotInfo(device).isYShape();
        TextView tvShape;
        int ivShapeId;
        if (yShaped) {
            tvShape = dialog.findViewById(ViewIds.tvYShape);
            ivShapeId = ViewIds.ivYShape;
        } else {
            tvShape = dialog.findViewById(ViewIds.tvBowShape);
            ivShapeId = ViewIds.ivBowShape;
        }
        ImageView ivShape = dialog.findViewById(ivShapeId);
        ColorStateList states = activity.getResources().getColorStateList(ColorIds.livi_mainc);
        tvShape.setTextColor(states);
        ivShape.setImageTintList(states);
        dialog.show();
    }

    /**
     * User actions go through here with checkConfig true. The polling loops call sendDeviceControl
     * with false.
     */
    void sendCommand(Command command) {
        sendDeviceControl(command, true);
    }

    void sendDeviceControl(Command command, boolean checkConfig) {
        DeviceControlProvider.getDeviceControlApiWith(activity).deviceControl(command, checkConfig, controlCallback);
    }

    /**
     * isActive and the observers are set before any loop is posted. The token is stored well
     * before the first heartbeat reads it 10 s later. The callback is invoked only on channel 0,
     * once the cloud config returns.
     */
    public void start(ResultCallback<Boolean> callback) {
        isActive = true;
        DeviceStore.getInstance().addPropertiesObserver(robotDataListener);
        DeviceStore.getInstance().addSelectedItemObserver(deviceRemovedListener);
        DeviceStore.getInstance().addStatusObserver(exitOnResultListener);
        updateView();
        String random = RandomString.generate(4);
        // Session token: 4 random characters followed by the current time in ms. heartbeatTask and
        // stopHeartbeat send it with each heartbeat command.
        DeviceStore.getInstance().setToken(random + System.currentTimeMillis());
        DeviceControlProvider.getDeviceControlApi().startControlDevice(device.getDeviceId());

        SweeperUtils.getSweeperApi().init();
        DpTransferProvider.getDpTransfer().setDpData(device, device.getDps());
        int channel = SweeperUtils.getSweeperApi().getChannel(device.getProductId());
        // Channel 0 loads the cloud config behind a dialog whose key listener closes the screen.
        // Channel 1 starts P2P. Any other value opens neither, but the heartbeat and map polling
        // below still start.
        if (channel == 0) {
            DeviceControlProvider.getDeviceControlApi().addSweeperByteDataListener();
            activity.createDialogWithKeyListener(DeviceControlProvider.getDeviceControlApiWith(activity).initCloudConfig(device.getDeviceId(), (code, tips, data) -> {
                Logger.info("initCloudConfig code:", code, ", tips:", tips, ", obj:", data);
                activity.dismissAllDialogs();
                // Reports success only when config data arrived. With no data, the map query and
                // the OTA setup below are skipped.
                callback.onResult(code, tips, data != null);
                if (data == null) {
                    return;
                }
                // The map query runs asynchronously, and initOtaAndData starts right after it is
                // launched, without waiting. Once the query finishes, whatever its result, the
                // patch manager is bound to the device and a robot-and-map init command is sent.
                queryCurrentMap(data, device.getDeviceId(), (code2, tips2, data2) -> {
                    MapPatchManager.getInstance().bindDevice(device.getDeviceId());

                    Map<String, Object> command = SweeperUtils.getSweeperApi().initRobotAndMap();
                    DeviceControlProvider.getDeviceControlApiWith(activity).deviceControl(command, true, controlCallback);
                });
                initOtaAndData();
            }), (dialog, keyCode, event) -> {
                activity.finish();
                return true;
            });
        } else if (channel == 1) {
            DeviceControlProvider.getDeviceControlApi().startP2P();
        }
        heartbeatHandler.postDelayed(heartbeatTask, 10000);

        startMapPolling();

        ActivityStack.getInstance().addListener(foregroundListener);

    }

    /**
     * Two-step fetch: first the current path for device id sn2, then the byte data for that path
     * name using sn. Map data is applied only when the store's device IP equals sn2 and a device
     * is found under it. The callback gets the first step's code and tips, with true only if byte
     * data came back, and it is never called once the activity is finishing.
     */
    private void queryCurrentMap(String sn, String sn2, ResultCallback<Boolean> callback) {
        Logger.debug("获取当前地图");
        DeviceControlProvider.getDeviceControlApiWith(activity).getSweeperCurrentPath(sn2, (code, tips, data) -> {
            if (activity.isFinishing()) {
                return;
            }
            if (data != null) {
                DeviceControlProvider.getDeviceControlApiWith(activity).getSweeperByteData(sn, data.getPathName(), false, (code1, tips1, data1) -> {
                    if (activity.isFinishing()) {
                        return;
                    }
                    if (TextUtils.equals(DeviceStore.getInstance().getDeviceIp(), sn2)) {
                        DeviceInfo deviceItem = DeviceStore.getInstance().findDeviceItem(sn2);
                        if (deviceItem != null) {
                            SweeperUtils.getSweeperApi().receivedMapData(deviceItem, data1, false);
                        }
                    }
                    callback.onResult(code, tips, data1 != null);
                });
            } else {
                callback.onResult(code, tips, false);
            }
        });
    }

    /**
     * Shared devices skip OTA and go straight to the voice and startup dialogs. Owned devices
     * notify code 0, register the OTA listener and load upgrade info. Both paths set state.docked
     * true and redraw.
     */
    private void initOtaAndData() {
        if (!device.isShared()) {
            DeviceStore.getInstance().notifyCallbacks(0);
            DeviceControlProvider.getDeviceControlApi().initOta(device.getDeviceId(), otaListener);
            DeviceControlProvider.getDeviceControlApiWith(activity).getOtaInfo((code1, tips1, datas) -> {
                // docked is set and the view redrawn whatever getOtaInfo returns, null included.
                state.docked = true;
                Logger.info("getOtaInfo:", datas);
                updateView();
                if (datas != null) {
                    DeviceStore.getInstance().setFeatures(datas);
                    // Only the first item of type 9 is passed to the view.
                    for (UpgradeInfoBean2 item : datas) {
                        if (item.getType() == 9) {
                            view.onUpgradeInfo(item);
                            break;
                        }
                    }
                }
            });
        } else {
            state.docked = true;
            updateView();
            checkVoiceTipAndStart();
        }
    }

    /**
     * isActive goes false before the handlers are cleared, so a runnable that is already running
     * returns at its first check. The stop heartbeat goes straight to the device IP without UI,
     * and it is skipped when either the token or the IP is null.
     */
    public void stopHeartbeat() {
        isActive = false;
        heartbeatHandler.removeCallbacksAndMessages(null);
        mapPollHandler.removeCallbacksAndMessages(null);
        deviceControlHandler.removeCallbacksAndMessages(null);
        String token = DeviceStore.getInstance().getToken();
        if (token == null) {
            return;
        }
        Command command = SweeperUtils.getSweeperApi().heartCtl(false, token);
        String deviceIp = DeviceStore.getInstance().getDeviceIp();
        if (deviceIp == null) {
            return;
        }
        DeviceControlProvider.getDeviceControlApi().deviceControlWithoutUi(deviceIp, command.getCommandName(), command.getCommandValue());
    }

    /**
     * Tears down what start() set up. The device must still be set, because its product id picks
     * which channel to close. stopHeartbeat runs before postDeviceUpdate(null) and before the
     * channel closes, so the loops are halted first.
     */
    public void release() {
        MapPatchManager.getInstance().stop();
        if (mapSaveHandler != null) {
            mapSaveHandler.removeCallbacksAndMessages(null);
        }
        DeviceStore.getInstance().removePropertiesObserver(robotDataListener);
        DeviceStore.getInstance().removeSelectedItemObserver(deviceRemovedListener);
        DeviceStore.getInstance().removeStatusObserver(exitOnResultListener);
        DeviceControlProvider.getDeviceControlApi().destoryOta();
        DeviceStore.getInstance().setFeatures(null);
        stopHeartbeat();

        DeviceStore.getInstance().postDeviceUpdate(null);

        int channel = SweeperUtils.getSweeperApi().getChannel(device.getProductId());
        if (channel == 0) {
            DeviceControlProvider.getDeviceControlApi().removeSweeperByteDataListener();
        } else if (channel == 1) {
            DeviceControlProvider.getDeviceControlApi().endP2P();
        }
        DeviceControlProvider.getDeviceControlApi().stopControlDevice();
        SweeperUtils.getSweeperApi().onDestroy();
        ActivityStack.getInstance().removeListener(foregroundListener);
    }

    /**
     * Also makes this device the store's selected item, which the removal observer watches and
     * showSettingGuide reads.
     */
    public void setDevice(DeviceInfo device) {
        this.device = device;
        DeviceStore.getInstance().setSelectedItem(device);
    }

    @Deprecated
    public void noOp() {
    }

    public DeviceInfo getDevice() {
        return device;
    }

    /**
     * Kept separate from start() so the caller decides when live device updates reach updateView.
     * Pair it with unregisterDeviceListener.
     */
    public void registerDeviceListener() {
        DeviceStore.getInstance().addSelectedItemObserver(deviceChangedListener);
    }

    public void unregisterDeviceListener() {
        DeviceStore.getInstance().removeSelectedItemObserver(deviceChangedListener);
    }

    /**
     * Unlike the poll loop, this user-triggered map request goes through sendCommand with
     * checkConfig true.
     */
    public void refreshMapOnePic() {
        sendCommand(SweeperUtils.getSweeperApi().getMap("onePic"));
    }

    /**
     * Unless the activity is finishing, every path ends in showSettingGuide, either directly or
     * when the notification dialog is dismissed. The notification dialog appears at most once per
     * process, through the static guideShown, and only while the stored notification guide count
     * is below 1.
     */
    final void checkStartupDialogs() {
        if (activity.isFinishing()) {
            return;
        }
        if (!RobotStatusFacade.getRobotStatus().isTipsEnabled()) {
            showSettingGuide();
            return;
        }

        DeviceNotifier.getInstance().createDeviceChannel();
        if (!guideShown && DevicePrefs.getInstance().getNotificationGuide() < 1) {
            // With notifications disabled, the dialog is always shown.
            if (DeviceNotifier.getInstance().areNotificationsEnabled()) {
                int importance = DeviceNotifier.getInstance().getDeviceChannelImportance();
                // A channel importance of -1000, or of 4 or more, skips the notification guide.
                if (importance == -1000 || importance >= 4) {
                    showSettingGuide();
                    return;
                }
            }
            guideShown = true;
            NotificationOnTipsDialog dialog = new NotificationOnTipsDialog(activity);
            dialog.setOnDismissListener(dialog1 -> {
                showSettingGuide();
            });
            dialog.show();
            return;
        }
        showSettingGuide();
    }

    /**
     * Static, so it is shared by all presenter instances and resets only with the process.
     */
    private static boolean guideShown;

    /**
     * Shown once per device id, since the flag is stored on dismiss. Requires the resource switch
     * on, the selected device online, and isLoadingShown() whenever isBreakPointShown() is true.
     */
    private void showSettingGuide() {
        if (!AppContext.getApplication().getResources().getBoolean(AttrIds.a8_show_setting_guide)) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        // Reads the store's selected device, not the device field.
        DeviceInfo device = DeviceStore.getInstance().getSelectedItem();
        if (device == null || !device.isOnline()) {
            return;
        }
        if (RobotStatusFacade.getRobotStatus().isBreakPointShown()) {
            if (!RobotStatusFacade.getRobotStatus().isLoadingShown()) {
                return;
            }
        }
        String did = device.getDeviceId();
        if (DevicePrefs.getInstance().getA8ShowedGuide(did) >= 1) {
            return;
        }
        VacuumSettingGuideDialog dialog = new VacuumSettingGuideDialog(activity);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                DevicePrefs.getInstance().setA8ShowedGuide(did, 1);
            }
        });
        dialog.show();
    }

    /**
     * When isDndShown() and a pin-to is running, confirming stops the pin-to first and sends
     * return_dock from that command's callback, whatever the result. In every other case the
     * current mode goes to confirmWorkMode.
     */
    void onWorkModeClick() {
        if (RobotStatusFacade.getRobotStatus().isDndShown()) {
            if (SweeperUtils.getSweeperApi().isPinToing(device)) {
                TipsDialog dialog = new TipsDialog(activity);
                dialog.setTitle(StringResources.a8_end_clean_to_dock_tips);
                dialog.setLeftButton((String) null, null);
                dialog.setRightButton(null, v -> {
                    DeviceControlProvider.getDeviceControlApiWith(activity).deviceControl(SweeperUtils.getSweeperApi().stopPinTo(), true, (code, tips, b) -> {
                        sendWorkModeByName("return_dock");
                    });
                });
                dialog.show();
                return;
            }
        }

        RobotApi api = SweeperUtils.getSweeperApi();
        WorkMode workMode = api.getWorkMode(device);
        if (workMode == null) {
            Logger.error("workMode == null");
            return;
        }
        confirmWorkMode(workMode);
    }

    /**
     * Active and paused cleaning modes need confirmation before sendWorkModeCommand runs. Other
     * modes are sent straight away.
     */
    private void confirmWorkMode(WorkMode workMode) {
        switch (workMode) {
            case part:
            case auto:
            case relocate:
            case paint:
            case select:
            case auto_pause:
            case paint_pause:
            case select_pause:
                TipsDialog dialog = new TipsDialog(activity);
                dialog.setTitle(StringResources.a8_end_clean_to_dock_tips);
                dialog.setLeftButton((String) null, null);
                dialog.setRightButton(null, new DebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        sendWorkModeCommand(workMode);
                    }
                });
                dialog.show();
                break;
            default:
                sendWorkModeCommand(workMode);
                break;
        }
    }

    /**
     * Maps the current mode to the dock button's command. Cleaning or paused cleaning returns to
     * dock, a return pauses, and a paused return continues. stop and suspend return to dock unless
     * the charge state is null, charging or complete. Any other mode sends nothing.
     */
    private void sendWorkModeCommand(WorkMode workMode) {
        switch (workMode) {
            case part:
            case auto:
            case relocate:
            case paint:
            case select:
            case auto_pause:
            case paint_pause:
            case select_pause:
                sendWorkModeByName("return_dock");
                break;
            case stop:
            case suspend:
                RobotInfo robotInfo1 = SweeperUtils.getSweeperApi().getRobotInfo(device);
                String chargeStatus1 = robotInfo1.getChargeState();
                if (chargeStatus1 == null) {
                    return;
                }
                switch (chargeStatus1) {
                    case "charging":
                    case "complete":
                        return;
                }
                sendWorkModeByName("return_dock");
                break;
            case return_dock:
            case return_navi:
            case return_relocate:
                sendWorkModeByName("pause");
                break;
            case return_dock_pause:
                sendWorkModeByName("continue");
                break;
        }
    }

    /**
     * Advances state through cycleMode() and redraws only the secondary parts of the view, without
     * rereading the device.
     */
    void refreshViews() {
        state.cycleMode();
        view.updateOther();
    }

    /**
     * Does nothing until the timeout dialog has been created.
     */
    void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    void stopPinToAndPause() {
        Map<String, Object> command = SweeperUtils.getSweeperApi().stopPinToAndPause();
        DeviceControlProvider.getDeviceControlApiWith(activity).deviceControl(command, true, controlCallback);
    }

    /**
     * Rebuilds the screen from the device's current RobotInfo and returns before touching the view
     * when there is no device. A pin-to case can take over the buttons and skip updateModeState
     * and updateWorkModeView for this pass.
     */
    void updateView() {
        Logger.debug("updateView");
        if (device == null) {
            return;
        }
        view.setTitleText(device.getModelName());
        RobotApi api = SweeperUtils.getSweeperApi();
        RobotInfo robotInfo = api.getRobotInfo(device);
        String workStatus;
        if (!device.isOnline()) {
            workStatus = activity.getString(StringResources.livi_offline);
        } else {
            workStatus = api.getWorkModeName(robotInfo);
        }
        view.updateStatus(workStatus);
        WorkMode workMode = api.getWorkMode(robotInfo.getWorkModeId());
        // lastWorkMode records every mode read, null included. state.workMode is changed only by
        // updateModeState.
        state.lastWorkMode = workMode;
        boolean pinHandled = false;
        // Pin-to info is checked only when isDndShown(), and only in stop, suspend and part.
        if (RobotStatusFacade.getRobotStatus().isDndShown() && workMode != null) {
            switch (workMode) {
                case stop:
                case suspend:
                case part:
                    PinToInfo pinToInfo = SweeperUtils.getSweeperApi().getPinToInfo(device.getDps());
                    if (pinToInfo != null) {
                        // Example: pin points {10, 20, 30, 40} are applied as the matrix values,
                        // and the last pair {30, 40} becomes the view transform. Speed 3 and
                        // status 2 then mark the pin-to as running.
                        if ("start".equals(pinToInfo.getPinName())) {
                            state.paused = false;
                            state.timestamp = 0;
                            float[] points = pinToInfo.getPinPoints();
                            state.mapView.getMapParams().setMatrixValues(points);
                            if (points != null && points.length > 1) {
                                float[] cleanPoint = {points[points.length - 2], points[points.length - 1]};
                                state.mapView.getMapParams().setViewTransform(cleanPoint);
                                state.speed = 3;
                                state.status = 2;
                                view.updateStatus(activity.getString(StringResources.a8_part_clean_name));
                                view.updateCleanButton(activity.getString(StringResources.a8_clean_pause), DrawableIds.a8_robot_clean_pause, mainColor);
                                view.updateChargeButton(activity.getString(StringResources.a8_recharge_start), DrawableIds.a8_robot_charge_start, defaultColor);
                                pinHandled = true;
                            }
                        }
                        // When the pin name is not "start", speed is still 3 and the mode is not
                        // part, the pin-to view is reset: the matrix values are cleared, status
                        // goes to 1 and both buttons show start. A null pinToInfo skips this and
                        // falls through to the normal update.
                        if (!pinHandled) {
                            if (state.speed == 3 && workMode != WorkMode.part) {
                                state.paused = false;
                                state.timestamp = 0;
                                state.mapView.getMapParams().setMatrixValues(null);
                                state.status = 1;
                                view.updateCleanButton(activity.getString(StringResources.a8_clean_start), DrawableIds.a8_robot_clean_start, defaultColor);
                                view.updateChargeButton(activity.getString(StringResources.a8_recharge_start), DrawableIds.a8_robot_charge_start, defaultColor);
                                pinHandled = true;
                            }
                        }
                    }
                    break;
            }
        }
        if (!pinHandled) {
            // The map stays editable in every mode except part.
            state.mapView.getMapParams().setEditable(workMode != WorkMode.part);
            updateModeState(workMode);
            updateWorkModeView(robotInfo, workMode);
        }

        // Zone controls are enabled when the robot is not running or when it is docked.
        boolean modeEnabled = !SweeperUtils.getSweeperApi().deviceIsRuning(device, true) || robotInfo.isDocked();
        state.mapView.getMapParams().setZoneEnabled(modeEnabled);

        view.onMapChanged();
        view.updatePower(robotInfo.getBattery(), api.deviceCharging(device));
        view.updateCleanInfo(robotInfo.getCleanTime(), robotInfo.getCleanArea());
        view.updateWarnings(robotInfo.getWarnings());
        view.updateCleanMethod(robotInfo.getCleanMethod(), robotInfo.isDocked());
        view.setNewMapDot(robotInfo.isNewMap());
        view.updateOther();
    }

    /**
     * Chooses both button labels, icons and tints from the mode. A null or unlisted mode shows the
     * raw mode id, for example "workMode = 7", on both buttons.
     */
    private void updateWorkModeView(RobotInfo robotInfo, WorkMode workMode) {
        if (workMode == null) {
            view.updateCleanButton("workMode = " + robotInfo.getWorkModeId(), DrawableIds.a8_robot_clean_start, defaultColor);
            String problemStatus = "workMode = " + robotInfo.getWorkModeId();
            view.updateChargeButton(problemStatus, DrawableIds.a8_robot_charge_start, defaultColor);
            return;
        }
        switch (workMode) {
            case stop:
            case suspend:
                view.updateCleanButton(activity.getString(StringResources.a8_clean_start), DrawableIds.a8_robot_clean_start, defaultColor);
                String chargeStatus = getChargeStatusText(robotInfo);
                view.updateChargeButton(chargeStatus, DrawableIds.a8_robot_charge_start, defaultColor);
                break;
            case part:
            case auto:
            case relocate:
            case paint:
            case select:
                view.updateCleanButton(activity.getString(StringResources.a8_clean_pause), DrawableIds.a8_robot_clean_pause, mainColor);
                view.updateChargeButton(activity.getString(StringResources.a8_recharge_start), DrawableIds.a8_robot_charge_start, defaultColor);
                break;
            case auto_pause:
            case paint_pause:
            case select_pause:
                view.updateCleanButton(activity.getString(StringResources.a8_clean_continue), DrawableIds.a8_robot_clean_start, mainColor);
                view.updateChargeButton(activity.getString(StringResources.a8_recharge_start), DrawableIds.a8_robot_charge_start, defaultColor);
                break;
            case return_dock:
            case return_navi:
            case return_relocate:
                view.updateCleanButton(activity.getString(StringResources.a8_clean_start), DrawableIds.a8_robot_clean_start, defaultColor);
                view.updateChargeButton(activity.getString(StringResources.a8_recharge_pause), DrawableIds.a8_robot_charge_pause, mainColor);
                break;
            case return_dock_pause:
                view.updateCleanButton(activity.getString(StringResources.a8_clean_start), DrawableIds.a8_robot_clean_start, defaultColor);
                view.updateChargeButton(activity.getString(StringResources.a8_recharge_continue), DrawableIds.a8_robot_charge_start, mainColor);
                break;
            default:
                view.updateCleanButton("workMode = " + robotInfo.getWorkModeId(), DrawableIds.a8_robot_clean_start, defaultColor);
                String problemStatus2 = "workMode = " + robotInfo.getWorkModeId();
                view.updateChargeButton(problemStatus2, DrawableIds.a8_robot_charge_start, defaultColor);
                break;
        }
    }

    /**
     * Updates speed, status, mode and level for the new work mode, then records it in
     * state.workMode. The early returns skip that last step, so the previous mode stays recorded.
     */
    private void updateModeState(WorkMode workMode) {
        Logger.info("setModeState, workMode:", workMode,
                ", data.waitStop:", state.paused,
                ", data.waitMode:", state.count,
                ", data.oldWorkMode:", state.workMode);
        if (workMode == null) {
            return;
        }
        // level goes back to -1 on any change into a mode other than stop or suspend.
        if (workMode != state.workMode
                && workMode != WorkMode.stop
                && workMode != WorkMode.suspend) {
            state.level = -1;
        }
        switch (workMode) {
            case stop:
            case suspend:
                // Example: previous mode paint, level -1, a pause recorded 6 s ago (6000 >= 5000),
                // so speed falls back to 1. Had the pause been 2 s ago, speed would stay as it
                // was. Either way paused and timestamp are cleared.
                boolean wasPaused = state.paused;
                long waitTimestamp = state.timestamp;
                state.paused = false;
                state.timestamp = 0;
                WorkMode currWorkMode = state.workMode;
                if (currWorkMode == WorkMode.paint || currWorkMode == WorkMode.paint_pause
                        || currWorkMode == WorkMode.select || currWorkMode == WorkMode.select_pause
                        || currWorkMode == WorkMode.relocate) {
                    if (state.level == -1) {
                        if (!wasPaused || System.currentTimeMillis() - waitTimestamp >= 5000) {
                            state.speed = 1;
                        }
                    }
                }
                break;
            case return_navi:
            case return_dock:
            case return_relocate:
            case return_dock_pause:
                // While paused is set and count matches this mode group (1 for returns, part and
                // auto, 2 for paint, 0 for select), the update is ignored entirely.
                if (state.paused && state.count == 1) {
                    return;
                }
                state.speed = 1;
                break;
            case part:
            case auto:
                if (state.paused && state.count == 1) {
                    return;
                }
                state.speed = 1;
                break;
            case paint:
            case paint_pause:
                if (state.paused && state.count == 2) {
                    return;
                }
                state.speed = 2;
                state.status = 4;
                // The robot pose is cleared every time a paint mode is seen. With no map data,
                // mode falls back to 1.
                MapBean mapBean = state.mapView.getMapParams().getMapData();
                state.mapView.getMapParams().setRobotPose(null);

                if (mapBean == null) {
                    state.mode = 1;
                    break;
                }
                // Without isBreakPointShown(), the saved clean times are used only when the map's clean
                // path is unset or names the robot's current map. Otherwise mode keeps its value.
                if (!RobotStatusFacade.getRobotStatus().isBreakPointShown()) {
                    String cleanPath = mapBean.getCleanPath();
                    if (cleanPath == null || cleanPath.equals(SweeperUtils.getSweeperApi().getRobotInfo(device).getPaintTimespec())) {
                        state.mode = mapBean.getPaintCleanTimes();
                    }
                } else {
                    state.mode = mapBean.getPaintCleanTimes();
                }
                break;
            case select:
            case select_pause:
                if (state.paused && state.count == 0) {
                    return;
                }
                state.speed = 0;
                state.status = 3;
                // With no map data, mode falls back to 1. Otherwise it takes the map's select
                // clean times, without the clean path check used for paint.
                MapBean mapBean2 = state.mapView.getMapParams().getMapData();
                if (mapBean2 == null) {
                    state.mode = 1;
                    break;
                }
                state.mode = mapBean2.getSelectCleanTimes();
                break;
        }
        state.workMode = workMode;
    }

    /**
     * Passes null as the third argument to globalCleanInfo and sends with checkConfig true.
     */
    private void sendGlobalCleanInfo(int sprayLevel, int suctionLevel) {
        Command command = SweeperUtils.getSweeperApi().globalCleanInfo(sprayLevel, suctionLevel, null);
        sendCommand(command);
    }

    /**
     * A null or unrecognised charge state gives the start-recharge text.
     */
    private String getChargeStatusText(RobotInfo robotInfo) {
        int stringId;
        String chargeStatus1 = robotInfo.getChargeState();
        if (chargeStatus1 == null) {
            stringId = StringResources.a8_recharge_start;
        } else {
            switch (chargeStatus1) {
                case "charging":
                    stringId = StringResources.a8_rechargeing;
                    break;
                case "complete":
                    stringId = StringResources.a8_recharge_finish;
                    break;
                default:
                    stringId = StringResources.a8_recharge_start;
            }
        }
        return activity.getString(stringId);
    }

    /**
     * Waits 1 s. For a device that is not blocked it then fetches the file list and offers a voice
     * update when the matching option is newer; otherwise it moves on to checkStartupDialogs. The
     * activity is checked again after each asynchronous wait. A null file list ends the chain
     * without the startup dialogs.
     */
    void checkVoiceTipAndStart() {
        if (activity.isFinishing()) {
            return;
        }
        activity.createHandler().postDelayed(() -> {
            if (activity.isFinishing()) {
                return;
            }
            if (!DeviceStore.getInstance().isBlocked(device.getDeviceId())) {
                DeviceApiProvider.getDeviceApiWith(activity).getSweeperFileList(device.getDeviceId(), (code, tips, data) -> {
                    if (activity.isFinishing()) {
                        return;
                    }
                    Logger.info("list:", data);
                    if (data == null) {
                        return;
                    }
                    ProfileInfo info = SweeperUtils.getSweeperApi().getVoiceInfo(device);
                    if (info.getDescription() != null && device.isOnline()) {
                        for (VoiceOption option : VoiceOption.fromDevices(data)) {
                            // Only the first option whose extend id equals info.getProgress() is
                            // compared. If it is not newer, the loop stops and the startup dialogs
                            // follow.
                            if (option.getExtendId() == info.getProgress()) {
                                if (VersionComparator.compareVersions(info.getDescription(), option.getVersion()) < 0) {
                                    VoiceUpdateDialog dialog = new VoiceUpdateDialog(activity, option);
                                    // This path returns without calling checkStartupDialogs, and
                                    // the presenter is handed to DismissListener.
                                    dialog.setOnDismissListener(new DismissListener(this));
                                    dialog.show();
                                    return;
                                }
                                break;
                            }
                        }
                    }
                    checkStartupDialogs();
                });
            } else {
                checkStartupDialogs();
            }
        }, 1000);
    }

    void showCleanOptions() {
        // Only style 1 shows the real docked and shape state. With isBreakPointShown() it also requires a
        // speed other than 2 or 3 and a mode other than part. Everything else gets false, false.
        if (AppContext.getApplication().getResources().getInteger(IntegerValues.a8_robot_style) == 1) {
            WorkMode workMode = SweeperUtils.getSweeperApi().getWorkMode(device);
            if (!RobotStatusFacade.getRobotStatus().isBreakPointShown()) {
                RobotInfo robotInfo = SweeperUtils.getSweeperApi().getRobotInfo(device);
                view.updateYShape(robotInfo.isDocked(), robotInfo.isYShape());
                return;
            } else if (state.speed != 2
                    && state.speed != 3) {
                if (workMode != WorkMode.part) {
                    RobotInfo robotInfo = SweeperUtils.getSweeperApi().getRobotInfo(device);
                    view.updateYShape(robotInfo.isDocked(), robotInfo.isYShape());
                    return;
                }
            }
        }
        view.updateYShape(false, false);
    }

    /**
     * When isHotlineVisible(), the user picks a shape in a dialog. Otherwise the tap sends the
     * opposite of the robot's current shape.
     */
    public void onYCleanClick() {
        if (RobotStatusFacade.getRobotStatus().isHotlineVisible()) {
            showCleanModeDialog();
        } else {
            boolean yShaped = SweeperUtils.getSweeperApi().getRobotInfo(device).isYShape();
            boolean targetYShaped = !yShaped;
            sendCommand(SweeperUtils.getSweeperApi().yCleanMode(targetYShaped));
        }
    }

    /**
     * Ignores taps within 5 s of a recorded pause wait. With isDndShown() and speed 3, the button
     * drives pin-to: status 1 sends the robot to the map's view transform point, or asks the user
     * to add one, and status 2 stops and pauses. Otherwise the device's current mode decides.
     */
    public void onModeButtonClick() {
        if (state.paused && System.currentTimeMillis() - state.timestamp < 5000) {
            return;
        }
        if (RobotStatusFacade.getRobotStatus().isDndShown() && state.speed == 3) {
            if (state.status == 1) {
                int[] point = state.mapView.getMapParams().getViewTransformInts();
                if (point == null) {
                    activity.showShortResource(StringResources.a8_please_add_clean_location);
                } else {
                    sendCommand(SweeperUtils.getSweeperApi().pinTo(point[0], point[1]));
                }
            } else if (state.status == 2) {
                stopPinToAndPause();
            }
            return;
        }
        WorkMode workMode = SweeperUtils.getSweeperApi().getWorkMode(device);
        if (workMode == null) {
            Logger.error("workMode == null");
            return;
        }
        handleWorkModeChange(workMode);
    }

    /**
     * Running modes pause and paused modes continue. From idle or a return, speed picks the clean
     * type: 2 gives location clean, 0 gives select clean, and any other value gives auto.
     */
    private void handleWorkModeChange(WorkMode workMode) {
        switch (workMode) {
            case part:
            case auto:
            case relocate:
            case paint:
            case select:
                sendWorkModeByName("pause");
                break;
            case stop:
            case suspend:
            case return_navi:
            case return_dock:
            case return_relocate:
            case return_dock_pause:
                if (state.speed == 2) {
                    startLocationClean();
                } else if (state.speed == 0) {
                    startSelectClean();
                } else {
                    sendWorkModeByName("auto");
                }
                break;
            case auto_pause:
            case paint_pause:
            case select_pause:
                sendWorkModeByName("continue");
                break;
        }
    }

    /**
     * Looks up the command by setting name, such as "return_dock" or "pause", and sends it with
     * checkConfig true.
     */
    void sendWorkModeByName(String command1) {
        Command command = SweeperUtils.getSweeperApi().getDeviceSetting(command1);
        sendCommand(command);
    }

    /**
     * Does nothing while status is 3. With no zones or no valid map it falls back to auto and sets
     * speed 1. Otherwise it sends the location clean and copies the zones into the map bean, along
     * with the charger objects when isBreakPointShown() and the clean times. It then clears the
     * robot pose and sets status 3, which blocks a repeat.
     */
    private void startLocationClean() {
        if (state.status == 3) {
            return;
        }
        MapView mapView = state.mapView;
        MapBean mapBean = mapView.getMapParams().getMapData();
        List<LocationZone> locationZones = mapView.getMapParams().getMapObjects();
        if (locationZones.size() == 0 || mapBean == null || mapBean.isInvalid()) {
            sendWorkModeByName("auto");
            state.speed = 1;
        } else {
            Map<String, Object> command;
            if (RobotStatusFacade.getRobotStatus().isBreakPointShown()) {
                command = SweeperUtils.getSweeperApi().locationCleanNovel("app", mapBean.getMapId(), state.mode, locationZones, mapView.getMapParams().getChargerObjects());
                mapBean.getPaintLocations().clear();
                mapBean.getPaintLocations().addAll(locationZones);
                mapBean.getSelectedPaintLocations().clear();
                mapBean.getSelectedPaintLocations().addAll(mapView.getMapParams().getChargerObjects());
            } else {
                command = SweeperUtils.getSweeperApi().locationClean("app", mapBean.getMapId(), state.mode, locationZones, mapView.getMapParams().getChargerObjects());
                mapBean.getPaintLocations().clear();
                mapBean.getPaintLocations().addAll(locationZones);
            }
            mapBean.setPaintCleanTimes(state.mode);
            DeviceControlProvider.getDeviceControlApiWith(activity).deviceControlByMap(command, controlCallback);

            state.mapView.getMapParams().setRobotPose(null);
            state.status = 3;
        }
        view.onMapChanged();
    }

    /**
     * Same pattern as startLocationClean but for the selected path ids. Status 2 blocks a repeat,
     * and an empty selection or invalid map falls back to auto with speed 1.
     */
    private void startSelectClean() {
        if (state.status == 2) {
            return;
        }
        MapBean mapBean = state.mapView.getMapParams().getMapData();
        List<Integer> selectedIds = state.mapView.getMapParams().getPathIds();
        if (selectedIds.size() == 0 || mapBean == null || mapBean.isInvalid()) {
            sendWorkModeByName("auto");
            state.speed = 1;
        } else {
            Map<String, Object> command = SweeperUtils.getSweeperApi().selectClean("app", mapBean.getMapId(), state.mode, selectedIds);
            DeviceControlProvider.getDeviceControlApiWith(activity).deviceControlByMap(command, controlCallback);
            state.status = 2;
        }
        view.onMapChanged();
    }

    /**
     * The confirm listener compares against the clean method captured when the dialog opened and
     * sends only if spray or suction changed. Style 2 offers fixed suction levels 3 to 6. Other
     * styles take suction levels from the current zone's reachable ids and spray levels from its
     * blocked ids.
     */
    public void showRobotStyleDialog() {
        RobotInfo robotInfo = SweeperUtils.getSweeperApi().getRobotInfo(device);
        CleanModeDialog cleanModeDialog = new CleanModeDialog(activity);
        cleanModeDialog.setSettings(robotInfo.getCleanMethod());
        cleanModeDialog.setConfirmListener(method -> {
            int spray = method.getSprayLevel();
            int suction = method.getSuctionLevel();
            CleanMethod cleanMethod = robotInfo.getCleanMethod();
            if (spray != cleanMethod.getSprayLevel() || suction != cleanMethod.getSuctionLevel()) {
                sendGlobalCleanInfo(spray, suction);
            }
        });
        if (activity.getResources().getInteger(IntegerValues.a8_robot_style) == 2) {
            cleanModeDialog.setSuctionLevels(3, 4, 5, 6);
        } else {
            RobotStatus.ZoneRange zoneRange = RobotStatusFacade.getRobotStatus().getCurrentZone();
            cleanModeDialog.setSuctionLevels(zoneRange.getReachableIds());
            cleanModeDialog.setSprayLevels(zoneRange.getBlockedIds());
        }
        cleanModeDialog.show();
    }
}
