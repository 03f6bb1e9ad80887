/*
 * Binds the app to one current device, whose id is kept in DeviceStore, and routes the SDK's
 * events for it into the app's transfer layer and store. Data-point commands go out through
 * short-lived device instances, while incoming data-point updates, byte map data and transfer data
 * are filtered against the current id. A P2P connection runs as a flag-driven state machine,
 * steered by startP2P/endP2P and by foreground changes. A main-thread timer refreshes cloud config
 * and re-arms itself on success. OTA events are reposted to the main thread, and with() hands out
 * one cached wrapper per LifeOwner.
 */
package com.dorsarel.lib.ty.device.api.devices;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.base.lifecycle.ActivityStack;
import app.base.lifecycle.ActivityStateListener;
import app.base.timer.MainHandler;
import app.base.toast.ToastProvider;
import app.base.toast.ToastUtils;
import app.core.callback.ResultCallback;
import log.Logger;
import app.bean.Command;
import app.bean.SweeperHistoryItem;
import app.bean.device.DeviceInfo;
import app.core.request.ApiLog;
import app.core.request.ControlParams;
import app.core.request.DeviceApiProvider;
import app.core.request.DeviceControlApi;
import app.core.request.LifeRunHost;
import app.core.request.DpTransferProvider;
import app.core.request.LifeCallback;
import app.core.request.LifeRunHelper;
import app.core.request.TaskExecutor;
import app.api.callback.TaskCallback;
import app.device.state.DeviceStore;
import app.toast.ToastHolder;

import com.dorsarel.lib.base.life.LifeManager;
import com.dorsarel.lib.base.life.LifeOwner;
import com.tuya.smart.android.sweeper.ITuyaSweeperByteDataListener;
import com.tuya.smart.android.sweeper.bean.SweeperByteData;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.TransferDataBean;
import com.tuya.smart.home.sdk.callback.ITuyaSingleTransfer;
import com.tuya.smart.home.sdk.callback.ITuyaTransferCallback;
import com.tuya.smart.optimus.sdk.TuyaOptimusSdk;
import com.tuya.smart.optimus.sweeper.api.ITuyaSweeperKitSdk;
import com.tuya.smart.optimus.sweeper.api.ITuyaSweeperP2P;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IOtaListener;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaOta;
import com.tuya.smart.sdk.bean.OTAErrorMessageBean;
import com.tuya.smart.sweepe.p2p.bean.SweeperP2PBean;
import com.tuya.smart.sweepe.p2p.callback.SweeperP2PCallback;
import com.tuya.smart.sweepe.p2p.callback.SweeperP2PDataCallback;
import com.tuya.smart.sweepe.p2p.manager.DownloadType;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Passes itself to setImpl and acts as the LifeRunHost, so LifeRunHelper, ApiLog and ToastUtils
 * call back into it for run tracking, logging and toasts.
 */
public class DeviceControlApiImpl extends DeviceApiWrapper implements LifeRunHost {

    /**
     * Holds pending LifeCallbacks; getLifeRuns returns this same list, and LifeRunHelper adds,
     * cancels and destroys entries in it through this host.
     */
    private List<LifeCallback> lifeRuns = new LinkedList<>();

    private ITuyaDevice tuyaDevice;

    private ITuyaOta tuyaOta;
    /* 异步事件处理器 */
    private Handler p2pHandler;
    /**
     * p2pStarted is set by startP2P and endP2P, and needConnect follows foreground visibility.
     * p2pConnecting and p2pOpening block a second async call while one is in flight. p2pConnected
     * and p2pOpened record completed callbacks, and destroyP2P clears both.
     */
    private boolean p2pStarted, needConnect, p2pConnecting, p2pConnected, p2pOpening, p2pOpened;
    /* 设备监听器 */
    private IDevListener devListener;

    /**
     * Created lazily in with(); holds one wrapper per LifeOwner, and the entry is removed in
     * onDestroy when lifeManager reports that the owner is gone.
     */
    private Map<LifeOwner, DeviceApiWrapper> builderMap;

    public DeviceControlApiImpl() {
        setImpl(this);
        // Each owner bound in with() is reported back here on destruction, which drops its pending
        // runs and its cached wrapper.
        lifeManager = new LifeManager(o -> {
            onDestroy(o);
        });
    }

    /**
     * One step of the P2P state machine. If P2P is not started or the app is hidden, an existing
     * connection is torn down. Otherwise it connects first and opens the channel once connected.
     * For example, started plus visible plus not connected gives connectDeviceByP2P; started plus
     * backgrounded plus connected gives destroyP2P.
     */
    private void checkP2PConnect() {
        if (!p2pStarted || !needConnect) {
            if (p2pConnected) {
                destroyP2P();
            }
            return;
        }
        if (!p2pConnected) {
            connectDeviceByP2P();
        } else {
            openP2PChannel();
        }
    }

    private void connectDeviceByP2P() {
        // A connect is already in flight; its onSuccess decides what happens next.
        if (p2pConnecting) {
            return;
        }
        String devId = DeviceStore.getInstance().getDeviceIp();
        // With no current device the connecting flag is not set, so a later check can still try
        // again.
        if (devId == null) {
            return;
        }
        p2pConnecting = true;
        ITuyaSweeperP2P sweeperP2P = TuyaOptimusSdk.getManager(ITuyaSweeperKitSdk.class).getSweeperP2PInstance(devId);

        warn("connectDeviceByP2P start");
        sweeperP2P.connectDeviceByP2P(new SweeperP2PCallback() {
            @Override
            public void onFailure(int errorCode) {
                // Clears the in-flight flag and resets the connection flags through destroyP2P, so
                // the next check starts a fresh connect.
                p2pConnecting = false;
                infoObjects("connectDeviceByP2P onFailure:", errorCode);
                destroyP2P();
            }

            @Override
            public void onSuccess() {
                p2pConnecting = false;
                p2pConnected = true;
                warn("connectDeviceByP2P onSuccess");
                // P2P may have been ended or the app hidden while the connect was pending, so the
                // state is re-read here rather than always opening the channel.
                if (p2pStarted && needConnect) {
                    openP2PChannel();
                } else {
                    destroyP2P();
                }
            }
        });
    }

    private void destroyP2P() {
        // SDK exceptions are caught so that the flag reset below always runs, even when there is
        // no device or the call throws.
        try {
            String devId = DeviceStore.getInstance().getDeviceIp();
            if (devId != null) {
                warn("destroyP2P devId != null");
                ITuyaSweeperP2P sweeperP2P = TuyaOptimusSdk.getManager(ITuyaSweeperKitSdk.class).getSweeperP2PInstance(devId);
                sweeperP2P.onDestroyP2P();
            } else {
                info("destroyP2P devId == null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        p2pConnected = false;
        p2pOpened = false;
    }

    /**
     * Created on first use on the main looper; endP2P and the foreground listener clear any
     * callbacks pending on it.
     */
    private Handler getP2PHandler() {
        if (p2pHandler == null) {
            p2pHandler = new Handler(Looper.getMainLooper());
        }
        return p2pHandler;
    }

    @Override
    public <T> LifeCallback<T> createLifeRun(LifeOwner lifeOwner, ResultCallback<T> resultCallback) {
        return LifeRunHelper.createLifeRun(this, lifeOwner, resultCallback);
    }

    @Override
    public void onResponse(LifeCallback lifeRun, String api, String response) {
        ApiLog.logResponse(this, lifeRun, api, response);
    }

    @Override
    public void destroyLifeRuns(LifeOwner lifeOwner) {
        LifeRunHelper.destroyLifeRuns(this, lifeOwner);
    }

    @Override
    public void showLong(CharSequence text) {
        ToastUtils.showLong(this, text);
    }

    @Override
    public void showToast(CharSequence text, int duration) {
        ToastUtils.show(this, text, duration);
    }

    @Override
    public void cancelRunnable(Runnable runnable, LifeOwner lifeOwner) {
        LifeRunHelper.cancelLifeRun(this, runnable, lifeOwner);
    }

    @Override
    public void info(String str) {
        ApiLog.logError(this, str);
    }

    @Override
    public void error(String tag, String errorCode, String errorMsg) {
        ApiLog.logError(this, tag, errorCode, errorMsg);
    }

    @Override
    public void infoObjects(Object... os) {
        ApiLog.logInfoObjects(this, os);
    }

    @Override
    public void addSweeperByteDataListener() {
        SweeperChannelManager sweeperChannelManager = SweeperChannelManager.getInstance();
        sweeperChannelManager.startChannel(sweeperByteDataListener);
    }

    private ResultCallback<Boolean> registerTransferCallback;

    @Override
    public void addTransferDataListener(ResultCallback<Boolean> callback) {
        // Replaces any earlier callback. transferCallback later reports (0, null, true) on connect
        // success or (-2, errorMsg, false) on connect error to whichever callback is stored at
        // that moment.
        registerTransferCallback = callback;
        // 1. 添加透传监听
        ITuyaSingleTransfer tuyaSingleTransfer = TuyaHomeSdk.getTransferInstance();
        tuyaSingleTransfer.registerTransferDataListener(tuyaDataCallback);

        // 2. 启动透传
        tuyaSingleTransfer.startConnect();
        tuyaSingleTransfer.registerTransferCallback(transferCallback);

    }

    @Override
    public void showShortResource(int resId) {
        ToastUtils.showShort(this, resId);
    }

    @Override
    public void showShort(CharSequence text) {
        ToastUtils.showShort(this, text);
    }

    @Override
    public void warn(String str) {
        ApiLog.logInfo(this, str);
    }

    @Override
    public void warnObjects(Object... os) {
        ApiLog.logDump(this, os);
    }

    @Override
    public void dump(Object... os) {
        ApiLog.logErrorObjects(this, os);
    }

    @Override
    public ThreadPoolExecutor createExcutor() {
        return TaskExecutor.getInstance().obtainExecutor();
    }

    @Override
    public void showLongResource(int resId) {
        ToastUtils.showLong(this, resId);
    }

    @Override
    public void destoryOta() {
        // Does nothing until initOta has run. Nulling otaListener makes OTA events that were
        // posted but not yet run on the main thread find no listener and drop.
        if (tuyaOta == null) return;
        Logger.info("destoryOta");
        tuyaOta.setOtaListener(null);
        tuyaOta.onDestroy();
        tuyaOta = null;
        otaListener = null;
    }

    @Override
    public void deviceControl(Command item) {
        // Opens a new device instance for the current id on each command; the callback destroys
        // that instance once the result arrives, and the same callback is then handed to execute.
        ITuyaDevice device = TuyaHomeSdk.newDeviceInstance(DeviceStore.getInstance().getDeviceIp());
        LifeCallback<Boolean> callback = new LifeCallback<Boolean>() {
            @Override
            public void onResult(int resultCode, String resultMsg, Boolean data) {
                Logger.debug("callback i:", resultCode, ", s:", resultMsg, ", b:", data);
                device.onDestroy();
            }
        };
        callback.setTaskName("控制设备-new LifeRun");
        SweeperDeviceApi.getInstance().setDpsOnDevice(device, item.getDpId(), item.getValue()
                , callback);
        execute(callback);
    }


    @Override
    public void deviceControlWithoutUi(String devId, String dpsId, Object dpsValue) {
        Logger.debug("deviceControlWithoutUi devId:", devId, ", dpId:", dpsId, ", value:", dpsValue);
        ITuyaDevice device = TuyaHomeSdk.newDeviceInstance(devId);
        LifeCallback<Boolean> callback = new LifeCallback<Boolean>() {
            @Override
            public void onResult(int resultCode, String resultMsg, Boolean data) {
                Logger.debug("callback i:", resultCode, ", s:", resultMsg, ", b:", data);
                device.onDestroy();
            }
        };
        callback.setTaskName("控制设备-WithoutUi");
        SweeperDeviceApi.getInstance().setDpsOnDevice(device, dpsId, dpsValue
                , callback);
        execute(callback);
    }

    @Override
    public void endP2P() {
        // Drops pending P2P handler posts and stops following foreground changes. Because
        // p2pStarted is now false, checkP2PConnect tears down any live connection.
        if (p2pHandler != null) {
            p2pHandler.removeCallbacksAndMessages(null);
        }
        p2pStarted = false;
        ActivityStack.getInstance().removeListener(p2pProcessesListener);
        checkP2PConnect();
    }

    /**
     * Cancels the pending cloud refresh and detaches the foreground listener; stopControlDevice
     * calls this when the device is released.
     */
    public void endTiming() {
        timingHandler.removeCallbacksAndMessages(null);
        ActivityStack.getInstance().removeListener(processesListener);
    }

    static final String TAG = "DevC==>------>";

    @Override
    public void execute(Runnable runnable) {
        LifeRunHelper.executeRunnable(this, runnable);
    }

    @Override
    public String getCloudFileUrl(String bucket, String path) {
        return TuyaOptimusSdk.getManager(ITuyaSweeperKitSdk.class).getSweeperInstance().getCloudFileUrl(bucket, path);
    }

    /**
     * 获取线程池
     */
    public ThreadPoolExecutor getExcutor() {
        return TaskExecutor.getInstance().currentExecutor();
    }

    @Override
    public void getLaterSweeperData(DeviceInfo deviceInfo, ResultCallback<SweeperHistoryItem> resultCallback) {
        // Fetches history with the arguments 1, 0, false and returns the first item only after the
        // device's transfer has analysed the page. An empty or missing list yields null, and the
        // result code and message pass through unchanged.
        this.getSweeperHistoryData(deviceInfo.getDevId(),1,0,false,(resultCode, resultMsg, data) -> {
            SweeperHistoryItem sweeperHistoryItem = null;
            if (data != null && data.getItems() != null && data.getItems().size() > 0) {
                DpTransferProvider.getDpTransferFor(deviceInfo).analysisSweeperHistory(data);
                sweeperHistoryItem = data.getItems().get(0);
            }
            resultCallback.onResult(resultCode, resultMsg, sweeperHistoryItem);
        });
    }

    @Override
    public List<LifeCallback> getLifeRuns() {
        return lifeRuns;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    public ITuyaDevice getTuyaDevice() {
        return tuyaDevice;
    }

    public ITuyaOta getTuyaOta() {
        return tuyaOta;
    }

    @Override
    public void initOta(String devId, TaskCallback callback) {
        // SDK OTA events reach iOtaListener, which reposts them to the main thread and forwards
        // them to the callback stored here.
        tuyaOta = TuyaHomeSdk.newOTAInstance(devId);
        otaListener = callback;
        tuyaOta.setOtaListener(iOtaListener);
    }

    private LifeManager lifeManager;

    @Override
    public ToastProvider getCurrentToast() {
        return ToastHolder.getToaster(this);
    }

    @Override
    public void removeSweeperByteDataListener() {
        SweeperChannelManager sweeperChannelManager = SweeperChannelManager.getInstance();
        sweeperChannelManager.stopChannel();
    }

    /**
     * 删除透传监听
     */
    @Override
    public void removeTransferDataListener() {
        // The stored callback is cleared first so that connect events arriving during teardown are
        // not reported; unsubscribing only happens when a current device is set.
        this.registerTransferCallback = null;
        ITuyaSingleTransfer tuyaSingleTransfer = TuyaHomeSdk.getTransferInstance();
        String devId = DeviceStore.getInstance().getDeviceIp();
        if (devId != null) {
            tuyaSingleTransfer.unSubscribeDevice(devId);
        }
        tuyaSingleTransfer.unRegisterTransferCallback(transferCallback);
        tuyaSingleTransfer.stopConnect();
        tuyaSingleTransfer.unRegisterTransferDataListener(tuyaDataCallback);
    }

    /**
     * 启动设备控制
     */
    @Override
    public void startControlDevice(String devId) {
        // Switching devices first calls stopControlDevice, which clears the stored id, name and
        // devListener and ends timing. Each start after a stop therefore registers a fresh
        // DeviceListener whose firstUpdate is true again.
        infoObjects("startControlDevice devId:", devId);
        if (tuyaDevice != null) {
            stopControlDevice();
        }
        DeviceStore.getInstance().setDeviceIp(devId);
        tuyaDevice = TuyaHomeSdk.newDeviceInstance(devId);
        if (devListener == null) {
            devListener = new DeviceListener();
        }
        tuyaDevice.registerDevListener(devListener);
    }

    @Override
    public void startOta() {
        if (tuyaOta == null) return;
        Logger.info("startOta");
        tuyaOta.startOta();
    }

    @Override
    public void startP2P() {
        p2pStarted = true;
        ActivityStack.getInstance().addListener(p2pProcessesListener);
        needConnect = ActivityStack.getInstance().isVisible();
        checkP2PConnect();
    }

    public void startTiming(final String devId) {
        // No timer is armed without a current device. Any pending refresh is removed before
        // posting, so at most one refresh is queued; the delay is 1740000 ms, that is 29 minutes.
        String deviceIp = DeviceStore.getInstance().getDeviceIp();
        if (deviceIp == null) {
            return;
        }
        ActivityStack.getInstance().addListener(processesListener);
        timingHandler.removeCallbacksAndMessages(null);
        timingHandler.postDelayed(() -> {
            // The device may have changed during the delay; a refresh for a stale id is skipped,
            // and the chain then ends.
            if (!TextUtils.equals(devId, DeviceStore.getInstance().getDeviceIp())) {
                return;
            }
            if (DeviceStore.getInstance().getDeviceName() != null
                    && ActivityStack.getInstance().isVisible()
            ) {
                // A non-null result re-arms the timer for another 29 minutes. A null result stores
                // the message and ends the chain until processesListener triggers a refresh on
                // return to the foreground.
                updateCloudConfig(devId, (resultCode, resultMsg, data) -> {
                    Logger.debug("code:", resultCode, ", tips:", resultMsg, ", obj:", data);
                    if (!TextUtils.equals(devId, DeviceStore.getInstance().getDeviceIp())) {
                        return;
                    }
                    if (data == null) {
                        updateCloudFail(resultMsg);
                    } else {
                        startTiming(devId);
                    }
                });
            }
        }, 1740000L);
    }

    /**
     * Stores the failure message as the device's status message in DeviceStore.
     */
    private void updateCloudFail(String msg) {
        DeviceStore.getInstance().setStatusMessage(msg);
    }

    private Handler timingHandler = new Handler(Looper.getMainLooper());
    /**
     * On return to the foreground, refreshes right away if the last heartbeat is at least 1739900
     * ms old. For example, a heartbeat 1,800,000 ms ago leads to a refresh, while one 600,000 ms
     * ago returns and leaves the pending timer in place.
     */
    private ActivityStateListener processesListener = new ActivityStateListener() {
        @Override
        public void onForegroundChanged(boolean foreground) {
            if (!foreground) {
                return;
            }
            long nowTime = System.currentTimeMillis();
            long sinceHeartbeat = nowTime - DeviceStore.getInstance().getHeartbeatTime();
            if (sinceHeartbeat < 1739900L) {
                return;
            }
            // Waits 1000 ms and then re-checks visibility, name and heartbeat age, because any of
            // them can change during that second.
            MainHandler.getHandler().postDelayed(() -> {
                if (!ActivityStack.getInstance().isVisible()) {
                    return;
                }
                String devId = DeviceStore.getInstance().getDeviceIp();
                if (DeviceStore.getInstance().getDeviceName() == null) {
                    return;
                }
                long currentTime = System.currentTimeMillis();
                long passTime = currentTime - DeviceStore.getInstance().getHeartbeatTime();
                if (passTime < 1739900L) {
                    return;
                }
                // The pending timer is cancelled so that it does not refresh again; on success
                // startTiming re-arms it from now.
                timingHandler.removeCallbacksAndMessages(null);
                warn("回到前台更新云服务");
                updateCloudConfig(devId, (resultCode, resultMsg, data) -> {
                    Logger.debug("code:", resultCode, ", tips:", resultMsg, ", obj:", data);
                    if (!TextUtils.equals(devId, DeviceStore.getInstance().getDeviceIp())) {
                        return;
                    }
                    if (data == null) {
                        updateCloudFail(resultMsg);
                    } else {
                        startTiming(devId);
                    }
                });
            }, 1000);
        }
    };

    @Override
    public void stopControlDevice() {
        // Clears the stored id and name first; the id checks in the timer, byte-data and transfer
        // callbacks then ignore events for the released device.
        warn("stopControlDevice");
        DeviceStore.getInstance().setDeviceIp((String) null);
        DeviceStore.getInstance().setDeviceName((String) null);
        if (tuyaDevice != null) {
            tuyaDevice.unRegisterDevListener();
            tuyaDevice.onDestroy();
            tuyaDevice = null;
        }
        devListener = null;
        endTiming();
    }

    @Override
    public DeviceControlApi with(LifeOwner lifeOwner) {
        // An owner that is already finishing gets this impl directly, is not bound, and the call's
        // stack trace is dumped to the log.
        if (lifeOwner.isFinishing()) {
            dump("页面已关闭 ", Arrays.toString(Thread.currentThread().getStackTrace()));
            return this;
        }
        if (builderMap == null) {
            builderMap = new HashMap<>();
        }
        DeviceApiWrapper t = builderMap.get(lifeOwner);
        // A wrapper is created, and the owner bound to lifeManager, only on the first call for
        // that owner; later calls reuse the cached wrapper.
        if (t == null) {
            t = new DeviceApiWrapper();
            t.setImpl(this);
            lifeManager.bind(lifeOwner);
            builderMap.put(lifeOwner, t);
        }
        return t.with(lifeOwner);
    }

    private void onDestroy(Object lifeRun) {
        // The argument is the owner that lifeManager reports as destroyed; its runs and its
        // wrapper are both dropped.
        LifeOwner lifeOwner = (LifeOwner) lifeRun;
        destroyLifeRuns(lifeOwner);
        if (builderMap != null) {
            builderMap.remove(lifeRun);
        }
    }

    private void openP2PChannel() {
        // Returns early if the channel is already open or an open is in flight, so repeated checks
        // start at most one open.
        if (p2pOpened) {
            return;
        }
        if (p2pOpening) {
            return;
        }
        String devId = DeviceStore.getInstance().getDeviceIp();
        if (devId == null) {
            return;
        }
        p2pOpening = true;
        ITuyaSweeperP2P sweeperP2P = TuyaOptimusSdk.getManager(ITuyaSweeperKitSdk.class).getSweeperP2PInstance(devId);

        warn("openP2PChannel start");
        // Observes still data; the data itself arrives in sweeperP2PDataCallback, which only logs
        // it.
        sweeperP2P.startObserverSweeperDataByP2P(DownloadType.P2PDownloadTypeStill, new SweeperP2PCallback() {
            @Override
            public void onFailure(int errorCode) {
                infoObjects("openP2PChannel onFailure:", errorCode);
                p2pOpening = false;
            }

            @Override
            public void onSuccess() {
                warn("openP2PChannel onSuccess");
                p2pOpening = false;
                // Copies p2pConnected rather than setting true, so if destroyP2P ran while the
                // open was pending, the channel is not marked open.
                p2pOpened = p2pConnected;
            }
        }, sweeperP2PDataCallback);
    }

    private Runnable checkP2PConnectRun = new Runnable() {
        @Override
        public void run() {
            checkP2PConnect();
        }
    };

    private Runnable openP2PRun = new Runnable() {
        @Override
        public void run() {
            openP2PChannel();
        }
    };
    private TaskCallback otaListener;
    private SweeperP2PDataCallback sweeperP2PDataCallback = new SweeperP2PDataCallback() {
        @Override
        public void onFailure(int errorCode) {
            infoObjects("SweeperP2PDataCallback onFailure:", errorCode);
        }

        @Override
        public void receiveData(int i, SweeperP2PBean sweeperP2PBean) {
            infoObjects("SweeperP2PDataCallback receiveData i:", i, ", data:", sweeperP2PBean.getData());
        }
    };

    /**
     * Foreground changes drive needConnect. Going to the background makes checkP2PConnect destroy
     * the connection, and then pending P2P handler work is cleared.
     */
    private ActivityStateListener p2pProcessesListener = new ActivityStateListener() {
        @Override
        public void onForegroundChanged(boolean foreground) {
            needConnect = foreground;
            checkP2PConnect();
            if (!foreground) {
                getP2PHandler().removeCallbacksAndMessages(null);
            }
        }
    };
    /**
     * Each event except onStatusChanged is reposted to the main handler. otaListener is read when
     * the post runs, not when the event arrives, so destoryOta before then drops it.
     * onStatusChanged only logs.
     */
    private IOtaListener iOtaListener = new IOtaListener() {
        @Override
        public void onFailure(int type, String code, String msg) {
            MainHandler.getHandler().post(() -> { if (otaListener != null) otaListener.onFailure(type, code, msg); });
        }

        @Override
        public void onFailureWithText(int i, String s, OTAErrorMessageBean ota) {
            // The SDK error bean is mapped to the app's OTA error type before it is forwarded.
            MainHandler.getHandler().post(() -> { if (otaListener != null) otaListener.onFailureWithText(i, s, DeviceBeanMapper.getInstance().toOtaErrorMessage(ota)); });
        }

        @Override
        public void onProgress(int type, int progress) {
            MainHandler.getHandler().post(() -> { if (otaListener != null) otaListener.onProgress(type, progress); });
        }

        @Override
        public void onStatusChanged(int status, int type) {
            Logger.debug("onStatusChanged otaStatus", status, ", otaType:", type);
        }

        @Override
        public void onSuccess(int p0) {
            MainHandler.getHandler().post(() -> { if (otaListener != null) otaListener.onSuccess(p0); });
        }

        @Override
        public void onTimeout(int p0) {
            MainHandler.getHandler().post(() -> { if (otaListener != null) otaListener.onTimeout(p0); });
        }
    };
    private ITuyaSweeperByteDataListener sweeperByteDataListener = new ITuyaSweeperByteDataListener() {
        @Override
        public void onFailure(int errorCode, String errorMsg) {
            error("ITuyaSweeperByteDataListener onFailure", "" + errorCode,
                    errorMsg);
        }

        @Override
        public void onSweeperByteData(SweeperByteData sweeperByteData) {
            infoObjects("ITuyaSweeperByteDataListener onSweeperByteData type:",
                    sweeperByteData.getType(), ", data:",
                    sweeperByteData.getData() != null ? sweeperByteData.getData().length : "null");

            // Raw data is stored before the device check, so it is kept for any device id. Map
            // data is forwarded only for the current device, and only if that device is in the
            // store.
            DeviceStore.getInstance().setRawData(sweeperByteData.getData());
            String devId = DeviceStore.getInstance().getDeviceIp();
            if (TextUtils.equals(devId, sweeperByteData.getDevId())) {
                DeviceInfo device = DeviceStore.getInstance().findDeviceItem(devId);
                if (device != null) {
                    DpTransferProvider.getDpTransfer().receivedMapData(device, sweeperByteData.getData());
                }
            }
        }
    };
    private ITuyaDataCallback<TransferDataBean> tuyaDataCallback = new ITuyaDataCallback<TransferDataBean>() {
        @Override
        public void onSuccess(TransferDataBean transferDataBean) {
            // Logs the data length, not its content, and the text "null" when there is no data.
            infoObjects("tuyaDataCallback onSuccess devId:", transferDataBean.getDevId(), ", data:",
                    transferDataBean.getData() != null ? transferDataBean.getData().length : "null");

            String devId = DeviceStore.getInstance().getDeviceIp();
            if (TextUtils.equals(devId, transferDataBean.getDevId())) {
                DeviceInfo device = DeviceStore.getInstance().findDeviceItem(devId);
                if (device != null) {
                    // The SDK bean's devId and data are set on the app's own TransferDataBean type
                    // before it is handed to the transfer layer.
                    com.dorsarel.lib.livi.base.entity.keep.map.TransferDataBean transferDataBean1 = new com.dorsarel.lib.livi.base.entity.keep.map.TransferDataBean();
                    transferDataBean1.setDevId(transferDataBean.getDevId());
                    transferDataBean1.setData(transferDataBean.getData());
                    DpTransferProvider.getDpTransfer().receivedMapData(device, transferDataBean1);
                }
            }
        }

        @Override
        public void onError(String s, String s1) {
            error("tuyaDataCallback onError", s, s1);
        }
    };
    private ITuyaTransferCallback transferCallback = new ITuyaTransferCallback() {
        @Override
        public void onConnectError(String code, String errorMsg) {
            // -2 is the code this class reports for a connect error; success is reported as 0 with
            // a true result.
            error("ITuyaTransferCallback onConnectError", code, errorMsg);
            if (registerTransferCallback != null) {
                registerTransferCallback.onResult(-2, errorMsg, false);
            }
        }

        @Override
        public void onConnectSuccess() {
            warn("ITuyaTransferCallback onConnectSuccess");
            if (registerTransferCallback != null) {
                registerTransferCallback.onResult(0, null, true);
            }
        }
    };

    private class DeviceListener implements IDevListener {

        private String logPrefix = "DevListener ";
        /**
         * Passed to updateDps, then set false only after an update for the current device has
         * parsed to non-null params.
         */
        private boolean firstUpdate = true;

        @Override
        public void onDevInfoUpdate(String devId) {
            infoObjects(logPrefix, "onDevInfoUpdate, devId:", devId);
            DeviceApiProvider.getDeviceApi().updateDeviceById(devId);
        }

        @Override
        public void onDpUpdate(String devId, String dpStr) {
            infoObjects(logPrefix, "onDpUpdate, devId:", devId, ", dpStr:", dpStr);
            // Updates for any device other than the current one are only logged.
            if (devId.equals(DeviceStore.getInstance().getDeviceIp())) {
                DeviceInfo deviceInfo = DeviceStore.getInstance().findDeviceItem(devId);
                ControlParams controlParams = DpTransferProvider.getDpTransfer().updateDps(deviceInfo, dpStr);
                // Unparsed updates are dropped and do not clear firstUpdate.
                if (controlParams == null) {
                    return;
                }
                // Without a stored DeviceInfo the data-point data is not set, but the forced
                // check, the property post and the cache below still run.
                if (deviceInfo != null) {
                    DpTransferProvider.getDpTransfer().setDpData(deviceInfo, controlParams.getDps());
                    DpTransferProvider.getDpTransfer().updateDps(deviceInfo, controlParams.getDps(), false, firstUpdate);
                }
                // A forced update also clears the robot cache for the device.
                if (controlParams.isForced()) {
                    Logger.info("haveChange");
                    DpTransferProvider.getDpTransfer().removeRobotCache2(deviceInfo);
                } else {
                    Logger.info("!haveChange");
                }

                // Properties are updated on the main thread, while the data-point cache is written
                // at once on the listener's thread.
                MainHandler.getHandler().post(() -> {
                    // 通知属性更新
                    DeviceStore.getInstance().updateProperties(controlParams.getDps(), true);
                });
                firstUpdate = false;

                DeviceDpCache.getInstance().cacheDp(devId, controlParams.getDps());
            }
        }

        @Override
        public void onNetworkStatusChanged(String devId, boolean status) {
            infoObjects(logPrefix, "onNetworkStatusChanged, devId:", devId, ", status:", status);
        }

        @Override
        public void onRemoved(String devId) {
            infoObjects(logPrefix, "onRemoved, devId:", devId);
            // Removal of the current device posts a null map update; removal of other devices is
            // only logged.
            if (TextUtils.equals(DeviceStore.getInstance().getDeviceIp(), devId)) {
                DeviceStore.getInstance().postDeviceUpdate((app.bean.MapBean) null);
            }
        }

        @Override
        public void onStatusChanged(String devId, boolean online) {
            infoObjects(logPrefix, "onStatusChanged, devId:", devId, ", online:", online);
        }
    }
}
