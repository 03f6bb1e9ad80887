/*
 * Acts as the main device API: it keeps one SDK home instance per home id with its own set of
 * listeners, keeps the DeviceStore device list in step with SDK events, and hands out a service
 * builder per lifecycle owner. getTuyaHome creates a home lazily and registers a
 * HomeListenerRegistry on it, while clearTuyaHome and removeTuyaHome unregister that registry
 * again. Listener events either patch the stored list directly (updateDeviceById, removeDevice) or
 * schedule a home detail refresh from the network 500 ms later. with(owner) returns a
 * DeviceServiceImpl bound to that owner, and the LifeManager drops it through onDestroy when the
 * owner is destroyed.
 */
package com.dorsarel.lib.ty.device.api.devices;

import android.text.TextUtils;

import app.core.callback.ResultCallback;
import log.Logger;
import app.bean.BleDevice;
import app.bean.HomeDetail;
import app.bean.ScheduleItem;
import app.bean.device.DeviceInfo;
import app.core.request.AccountApiProvider;
import app.core.request.DeviceApi;
import app.core.request.DeviceApiProvider;
import app.core.request.DpTransferProvider;
import app.core.request.LifeCallback;
import app.core.request.LifeRunHelper;
import app.core.request.TaskExecutor;
import app.core.request.LifeRunHost;
import app.device.state.DeviceStore;
import app.toast.ToastHolder;
import app.res.StringResources;
import c.c.a.g.ui.schedule.ScheduleUtils;
import app.base.timer.MainHandler;
import app.base.toast.ToastProvider;
import app.base.toast.ToastUtils;

import com.dorsarel.lib.base.life.LifeManager;
import com.dorsarel.lib.base.life.LifeOwner;
import com.dorsarel.lib.livi.base.entity.keep.UserBean;
import com.tuya.smart.android.ble.api.LeScanSetting;
import com.tuya.smart.android.ble.api.ScanDeviceBean;
import com.tuya.smart.android.ble.api.ScanType;
import com.tuya.smart.android.ble.api.TyBleScanResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.api.ITuyaHomeChangeListener;
import com.tuya.smart.home.sdk.api.ITuyaHomeDeviceStatusListener;
import com.tuya.smart.home.sdk.api.ITuyaHomeManager;
import com.tuya.smart.home.sdk.api.ITuyaHomeStatusListener;
import com.tuya.smart.home.sdk.api.IWarningMsgListener;
import com.tuya.smart.home.sdk.bean.WarnMessageBean;
import com.tuya.smart.sdk.api.IMultiModeActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.MultiModeActivatorBean;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

public class DeviceApiImpl extends DeviceServiceImpl implements LifeRunHost {
    static final String TAG = "Dev==>------>";
    /**
     * Set by addHomeChangeListener so the account-level listener is registered at most once, and
     * reset only when clearTuyaHome unregisters it.
     */
    private boolean addHomeChangeListenered;
    /**
     * One builder per lifecycle owner. It is created lazily in with and the entry is removed in
     * onDestroy.
     */
    private Map<LifeOwner, DeviceServiceImpl> builderMap;
    /**
     * Created together with homeListenersMap in getTuyaHome, and both maps are kept with the same
     * home id keys. clearTuyaHome and removeTuyaHome remove the registry for every home they drop
     * and call it directly, so the code relies on each home here having a registry there.
     */
    private Map<Long, ITuyaHome> homeMap;
    private Map<Long, HomeListenerRegistry> homeListenersMap;
    /**
     * Backing list that LifeRunHelper works on through getLifeRuns, with this object as the host.
     */
    private List<LifeCallback> lifeRuns = new LinkedList<>();
    /**
     * Account-level listener: most callbacks only log, while a server reconnect or a change to the
     * shared device or group lists can trigger a home refresh.
     */
    private ITuyaHomeChangeListener homeChangeListener = new ITuyaHomeChangeListener() {
        @Override
        public void onHomeAdded(long homeId) {
            infoObjects("ITuyaHomeChangeListener onHomeAdded, homeId:", homeId);
        }

        @Override
        public void onHomeInfoChanged(long homeId) {
            infoObjects("ITuyaHomeChangeListener onHomeInfoChanged, homeId:", homeId);
        }

        @Override
        public void onHomeInvite(long homeId, String homeName) {
            infoObjects("ITuyaHomeChangeListener onHomeInvite, ", homeId, ", homeName:", homeName);
        }

        @Override
        public void onHomeRemoved(long homeId) {
            infoObjects("ITuyaHomeChangeListener onHomeRemoved, homeId:", homeId);
        }

        @Override
        public void onServerConnectSuccess() {
            info("ITuyaHomeChangeListener onServerConnectSuccess");
            // A reconnect while the store is marked ready shows the reconnect toast once and
            // clears the flag, so a second reconnect shows no toast until the flag is set again.
            if (DeviceStore.getInstance().isReady()) {
                showShortResource(StringResources.livi_the_server_has_reconnected);
                DeviceStore.getInstance().setReady(false);
            }
            // Refreshes only when logged in, when a home is selected (-1 means none), when a sync
            // has happened (0 is the value logout writes) and when at least 5000 ms have passed
            // since it. Example: a sync at t and a reconnect at t+3000 ms returns early with no
            // fetch.
            if (AccountApiProvider.obtainAccountApi().isLogin()) {
                long homeId = DeviceApiProvider.getDeviceApi().getHomeId();
                if (homeId == -1) {
                    return;
                }
                long syncTime = DeviceStore.getInstance().getSyncTime();
                if (syncTime == 0) {
                    return;
                }
                long span = System.currentTimeMillis() - syncTime;
                if (span < 5 * 1000) {
                    return;
                }
                DeviceApiProvider.getDeviceApi().getHomeDetail(homeId, false, new ResultCallback<HomeDetail>() {
                    @Override
                    public void onResult(int code, String error, HomeDetail homeInfo) {
                        // hasDpChanges also clears its cache whenever the cache exists. A false
                        // result means every cached "28" value still matches the stored list, and
                        // only then is a second fetch issued, whose result is ignored.
                        boolean hasDpChanged = DeviceDpCache.getInstance().hasDpChanges(homeInfo);
                        if (!hasDpChanged) {
                            Logger.info("此时的HomeBean信息可能过时了，再执行一次getHomeDetail");
                            DeviceApiProvider.getDeviceApi().getHomeDetail(homeId, false, new ResultCallback<HomeDetail>() {
                                @Override
                                public void onResult(int code, String error, HomeDetail object) {
                                }
                            });
                        }

                    }
                });
            }
        }

        @Override
        public void onSharedDeviceList(List<DeviceBean> sharedDeviceList) {
            infoObjects("ITuyaHomeChangeListener onSharedDeviceList, sharedDeviceList:", sharedDeviceList);
            // Waits 500 ms on the main handler, then refetches the current home from the network
            // (fromCache false). The shared group callback below does the same.
            MainHandler.getHandler().postDelayed(() -> updateDevices(getHomeId(), false), 500);
        }

        @Override
        public void onSharedGroupList(List<GroupBean> sharedGroupList) {
            infoObjects("ITuyaHomeChangeListener onSharedGroupList, sharedGroupList:", sharedGroupList);
            MainHandler.getHandler().postDelayed(() -> updateDevices(getHomeId(), false), 500);
        }
    };
    /**
     * Calls onDestroy for each owner bound in with once that owner is destroyed.
     */
    private LifeManager lifeManager;
    /**
     * True while a refresh started by checkOnline is pending, so a burst of dp updates triggers at
     * most one refresh. The callback resets it whatever the result code.
     */
    private boolean checkOnlineing = false;

    /**
     * The instance is its own impl, the same as the builders created in with that point back to
     * it.
     */
    public DeviceApiImpl() {
        setImpl(this);
        lifeManager = new LifeManager(o -> onDestroy((LifeOwner) o));
    }

    /**
     * Runs on each dp update. When the update comes from a device that the store lists as offline,
     * it refreshes the home detail from the network. Unknown or online devices, no selected home
     * (-1), or a refresh already pending all skip it.
     */
    private void checkOnline(String devId) {
        if (checkOnlineing) return;
        DeviceInfo deviceInfo = DeviceStore.getInstance().findDeviceItem(devId);
        if (deviceInfo == null || deviceInfo.isOnline()) return;
        long homeId = getHomeId();
        if (homeId != -1) {
            checkOnlineing = true;
            getHomeDetail(homeId, false, (code, error, res) -> checkOnlineing = false);
        }
    }

    /**
     * Cancels the owner's pending life runs before dropping its builder, so a later with for the
     * same owner builds a new one.
     */
    private void onDestroy(Object owner) {
        destroyLifeRuns((LifeOwner) owner);
        if (builderMap != null) {
            builderMap.remove(owner);
        }
    }

    /**
     * Removes the first entry with a matching id, drops that id's robot cache in the dp transfer
     * and writes the list back. An unknown id rewrites the list unchanged. The break matters: size
     * was read once before the loop, so going on after a removal would index past the shortened
     * list.
     */
    private void removeDevice(String devId) {
        infoObjects("removeDevice, devId:", devId);
        List<DeviceInfo> list = DeviceStore.getInstance().loadDeviceList();
        // With no stored list, nothing is written and the robot cache is left alone.
        if (list == null) return;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            DeviceInfo item = list.get(i);
            if (TextUtils.equals(devId, item.getDevId())) {
                list.remove(i);
                break;
            }
        }
        DpTransferProvider.getDpTransfer().removeRobotCache(devId);
        DeviceStore.getInstance().replaceDeviceList(list);
    }

    /**
     * Replaces the entry with the same device id in place. A device that is not in the list is not
     * added, and the list is written back unchanged. The robot cache for that id is dropped either
     * way.
     */
    private void updateDevice(DeviceInfo device) {
        List<DeviceInfo> list = DeviceStore.getInstance().loadDeviceList();
        if (list == null) return;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            DeviceInfo item = list.get(i);
            if (TextUtils.equals(device.getDevId(), item.getDevId())) {
                list.set(i, device);
                break;
            }
        }
        DpTransferProvider.getDpTransfer().removeRobotCache(device.getDevId());
        DeviceStore.getInstance().replaceDeviceList(list);
    }

    /**
     * Only the request matters here; the empty callback ignores the result.
     */
    private void updateDevices(long homeId, boolean fromCache) {
        getHomeDetail(homeId, fromCache, (code, error, homeInfo) -> {
        });
    }

    /**
     * This method and the few that follow only delegate to LifeRunHelper, passing this object as
     * the LifeRunHost.
     */
    @Override
    public <T> LifeCallback<T> createLifeRun(LifeOwner lifeOwner, ResultCallback<T> user) {
        return LifeRunHelper.createLifeRun(this, lifeOwner, user);
    }

    @Override
    public void destroyLifeRuns(LifeOwner lifeOwner) {
        LifeRunHelper.destroyLifeRuns(this, lifeOwner);
    }

    @Override
    public void cancelRunnable(Runnable runnable, LifeOwner lifeOwner) {
        LifeRunHelper.cancelLifeRun(this, runnable, lifeOwner);
    }

    @Override
    public void showLong(CharSequence message) {
        ToastUtils.showLong(this, message);
    }

    @Override
    public void showToast(CharSequence message, int duration) {
        ToastUtils.show(this, message, duration);
    }

    @Override
    public void execute(Runnable run) {
        LifeRunHelper.executeRunnable(this, run);
    }

    /**
     * The flag is set before registering, so a null home manager or an exception during
     * registration still leaves it true, and later calls do nothing until clearTuyaHome resets it.
     */
    public void addHomeChangeListener() {
        if (addHomeChangeListenered) return;
        addHomeChangeListenered = true;
        try {
            ITuyaHomeManager homeManager = TuyaHomeSdk.getHomeManagerInstance();
            if (homeManager != null) {
                homeManager.registerTuyaHomeChangeListener(homeChangeListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showShortResource(int resId) {
        ToastUtils.showShort(this, resId);
    }

    @Override
    public void showShort(CharSequence message) {
        ToastUtils.showShort(this, message);
    }

    /**
     * Needs a selected home: with -1 it reports -2 with "homeId null" and starts nothing.
     * Otherwise it fills an activator bean from the BLE device plus the Wi‑Fi credentials, token,
     * home id and timeout. A failure reports -2 with the message mapped by DeviceBeanMapper, and a
     * success reports 0 with the mapped DeviceInfo.
     */
    @Override
    public void bluetoothActivatorDevice(BleDevice device, String ssid, String pwd, String token, long timeout, ResultCallback<DeviceInfo> callback) {
        long homeId = getHomeId();
        if (homeId == -1) {
            callback.onResult(-2, "homeId null", null);
            return;
        }
        MultiModeActivatorBean bean = new MultiModeActivatorBean();
        bean.deviceType = device.getDeviceType();
        bean.uuid = device.getUuid();
        bean.address = device.getAddress();
        bean.mac = device.getMac();
        bean.ssid = ssid;
        bean.pwd = pwd;
        bean.token = token;
        bean.homeId = homeId;
        bean.timeout = timeout;
        TuyaHomeSdk.getActivator().newMultiModeActivator().startActivator(bean, new IMultiModeActivatorListener() {
            @Override
            public void onFailure(int i, String s, Object o) {
                dump("startActivator onFailure code:", i, ", msg:", s, ", handle:", o);
                String msg = DeviceBeanMapper.getInstance().getErrorMessage(i, s);
                callback.onResult(-2, msg, null);
            }

            @Override
            public void onSuccess(DeviceBean bean1) {
                DeviceInfo device = DeviceBeanMapper.getInstance().toDevice(bean1);
                callback.onResult(0, null, device);
            }
        });
    }

    /**
     * The token should be the one passed to bluetoothActivatorDevice for the run being stopped.
     */
    @Override
    public void bluetoothStopActivator(String token) {
        TuyaHomeSdk.getActivator().newMultiModeActivator().stopActivator(token);
    }

    @Override
    public void clear() {
        clearTuyaHome();
    }

    /**
     * Unregisters and destroys every cached home, empties the device list, clears the loading flag
     * and unregisters the account listener if it was registered. The maps stay allocated but empty
     * afterwards.
     */
    public void clearTuyaHome() {
        if (homeMap == null) return;
        for (Map.Entry<Long, ITuyaHome> entry : homeMap.entrySet()) {
            long homeId = entry.getKey();
            ITuyaHome tuyaHome = entry.getValue();
            // Removing the registry while unregistering it leaves homeListenersMap empty together
            // with homeMap.
            homeListenersMap.remove(homeId).unregisterListeners(tuyaHome);
            tuyaHome.onDestroy();
        }
        homeMap.clear();
        DeviceStore.getInstance().replaceDeviceList(null);
        DeviceStore.getInstance().setLoading(false);

        if (addHomeChangeListenered) {
            TuyaHomeSdk.getHomeManagerInstance().unRegisterTuyaHomeChangeListener(homeChangeListener);
            addHomeChangeListenered = false;
        }
    }

    @Override
    public ThreadPoolExecutor createExcutor() {
        return TaskExecutor.getInstance().obtainExecutor();
    }

    @Override
    public void showLongResource(int resId) {
        ToastUtils.showLong(this, resId);
    }

    public ThreadPoolExecutor getExcutor() {
        return TaskExecutor.getInstance().currentExecutor();
    }

    @Override
    public List<LifeCallback> getLifeRuns() {
        return lifeRuns;
    }

    /**
     * Picks the enabled timer with the smallest positive trigger time, which is computed by
     * scheduleNext on each enabled item before it is read. The comparison is strict, so ties keep
     * the earlier item. Example: trigger times 5000, 0 and 3000 select the 3000 item. With no
     * match, null is reported together with the list call's own code and error.
     */
    @Override
    public void getNextTimer(DeviceInfo deviceInfo, ResultCallback<ScheduleItem> callback) {
        getTimerList(deviceInfo.getDevId(), (code, error, timerInfo) -> {
            long minTime = 0;
            ScheduleItem nextSchedule = null;
            if (timerInfo != null && timerInfo.getTimers() != null && timerInfo.getTimers().size() > 0) {
                for (ScheduleItem item : timerInfo.getTimers()) {
                    if (!item.isEnabled()) {
                        continue;
                    }
                    ScheduleUtils.getDefault().scheduleNext(item);
                    long pastTime = item.getTriggerTime();
                    if (pastTime > 0) {
                        if (null == nextSchedule) {
                            nextSchedule = item;
                            minTime = pastTime;
                        } else {
                            if (pastTime < minTime) {
                                // 对比，更近的
                                minTime = pastTime;
                                nextSchedule = item;
                            }
                        }
                    }
                }
            }
            callback.onResult(code, error, nextSchedule);
        });
    }

    @Override
    public String getTag() {
        return TAG;
    }

    /**
     * Default lookup, which creates the home when it is missing.
     */
    public ITuyaHome getTuyaHome(long homeId) {
        return getTuyaHome(homeId, true);
    }

    /**
     * create only matters before the maps exist: with false it then returns null. Once the maps
     * exist, a missing home is created and registered whatever create says. Listeners are
     * registered before the home is stored.
     */
    public ITuyaHome getTuyaHome(long homeId, boolean create) {
        if (homeMap == null) {
            if (!create) {
                return null;
            }
            homeMap = new HashMap<>();
            homeListenersMap = new HashMap<>();
        }
        ITuyaHome home = homeMap.get(homeId);
        if (home == null) {
            home = TuyaHomeSdk.newHomeInstance(homeId);
            HomeListenerRegistry listeners = new HomeListenerRegistry(homeId);
            listeners.registerListeners(home);
            homeMap.put(homeId, home);
            homeListenersMap.put(homeId, listeners);
        }
        return home;
    }

    /**
     * Clears the homes first. The cached timestamp, the sync time (reset to 0, which blocks the
     * reconnect refresh until the next sync) and the robot cache are reset only when a user is
     * present.
     */
    @Override
    public void logout() {
        clearTuyaHome();
        UserBean user = getUser();
        if (user == null) return;
        DeviceStore deviceStore = DeviceStore.getInstance();
        deviceStore.cacheTimestamp(null, user.getUsername());
        deviceStore.setSyncTime(0);

        DpTransferProvider.getDpTransfer().clearRobotCache();
    }

    @Override
    public ToastProvider getCurrentToast() {
        return ToastHolder.getToaster(this);
    }

    /**
     * Only unregisters this home's listeners and forgets it; the home instance is not destroyed
     * here. Unknown ids and an unallocated map return quietly.
     */
    public void removeTuyaHome(long homeId) {
        if (homeMap == null) return;
        ITuyaHome home = homeMap.remove(homeId);
        if (home == null) return;
        homeListenersMap.remove(homeId).unregisterListeners(home);
    }

    /**
     * Single-mode BLE scan that times out after 30000 ms. The callback can fire many times, once
     * per device found, each with code 0. An exception while starting reports -2 with the
     * exception text.
     */
    @Override
    public void startLeScan(ResultCallback<BleDevice> callback) {
        LeScanSetting setting = new LeScanSetting.Builder()
                .setTimeout(30 * 1000)
                .addScanType(ScanType.SINGLE)
                .build();
        try {
            TuyaHomeSdk.getBleOperator().startLeScan(setting, new TyBleScanResponse() {
                @Override
                public void onResult(ScanDeviceBean bean) {
                    BleDevice device = DeviceBeanMapper.getInstance().toScanDevice(bean);
                    callback.onResult(0, null, device);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(-2, e.toString(), null);
        }
    }

    @Override
    public void stopLeScan() {
        TuyaHomeSdk.getBleOperator().stopLeScan();
    }

    /**
     * Reads the device from the SDK data cache, maps it and replaces it in the stored list. If the
     * selected device has the same id, the selection is replaced too, so it does not keep holding
     * the old object.
     */
    @Override
    public void updateDeviceById(String deviceId) {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId);
        DeviceInfo device = DeviceBeanMapper.getInstance().toDevice(deviceBean);
        infoObjects("updateDeviceById device:", device);
        updateDevice(device);
        DeviceInfo selectedItem = DeviceStore.getInstance().getSelectedItem();
        if (null != selectedItem && TextUtils.equals(selectedItem.getDevId(), deviceId)) {
            DeviceStore.getInstance().setSelectedItem(device);
        }
    }

    /**
     * A finishing owner gets this object back unbound, and the call stack is logged. Otherwise
     * each owner gets a single builder, bound to lifeManager once when it is created so that its
     * destroy reaches onDestroy.
     */
    @Override
    public DeviceApi with(LifeOwner lifeOwner) {
        if (lifeOwner.isFinishing()) {
            dump("页面已关闭 ", Arrays.toString(Thread.currentThread().getStackTrace()));
            return this;
        }
        if (builderMap == null) {
            builderMap = new HashMap<>();
        }
        DeviceServiceImpl builder = builderMap.get(lifeOwner);
        if (builder == null) {
            builder = new DeviceServiceImpl();
            builder.setImpl(this);
            lifeManager.bind(lifeOwner);
            builderMap.put(lifeOwner, builder);
        }
        return builder.with(lifeOwner);
    }

    /**
     * Per-home listener: dp updates check online state and cache the dp JSON, while info and
     * status changes each patch that one device in the store.
     */
    private class DeviceStatusListener implements ITuyaHomeDeviceStatusListener {
        private String logPrefix;

        public DeviceStatusListener(long homeId) {
            logPrefix = "HomeDeviceStatusListener-" + homeId + " ";
        }

        @Override
        public void onDeviceDpUpdate(String devId, String str) {
            infoObjects(logPrefix, "onDeviceDpUpdate, devId:", devId, ", dpStr", str);
            checkOnline(devId);
            // The cache only stores while the store is paused; see DeviceDpCache.
            DeviceDpCache.getInstance().cacheDpJson(devId, str);
        }

        @Override
        public void onDeviceInfoUpdate(String devId) {
            infoObjects(logPrefix, "onDeviceInfoUpdate, devId:", devId, " ");
            updateDeviceById(devId);
        }

        @Override
        public void onDeviceStatusChanged(String devId, boolean online) {
            infoObjects(logPrefix, "onDeviceStatusChanged, devId:", devId, ", online", online);
            updateDeviceById(devId);
        }
    }

    /**
     * Per-home listener: an added device triggers a refresh 500 ms later, a removed device is
     * patched locally, and group and mesh events are only logged.
     */
    private class HomeStatusListener implements ITuyaHomeStatusListener {
        private long homeId;
        private String logPrefix;

        public HomeStatusListener(long homeId) {
            this.homeId = homeId;
            logPrefix = "TuyaHomeStatusListener-" + homeId + " ";
        }

        @Override
        public void onDeviceAdded(String devId) {
            infoObjects(logPrefix, "onDeviceAdded, devId:", devId);
            MainHandler.getHandler().postDelayed(() -> updateDevices(homeId, false), 500);
        }

        @Override
        public void onDeviceRemoved(String devId) {
            infoObjects(logPrefix, "onDeviceRemoved, devId:", devId);
            removeDevice(devId);
        }

        @Override
        public void onGroupAdded(long groupId) {
            infoObjects(logPrefix, "onGroupAdded, groupId:", groupId);
        }

        @Override
        public void onGroupRemoved(long groupId) {
            infoObjects(logPrefix, "onGroupRemoved, groupId:", groupId);
        }

        @Override
        public void onMeshAdded(String deviceBean) {
            infoObjects(logPrefix, "onMeshAdded, meshId:", deviceBean);
        }
    }

    private class WarningMsgListener implements IWarningMsgListener {
        private String logPrefix;

        public WarningMsgListener(long homeId) {
            logPrefix = "WarningMsgListener-" + homeId + " ";
        }

        @Override
        public void onWarnMessageArrived(WarnMessageBean warnMessage) {
            infoObjects(logPrefix, "onWarnMessageArrived, warnMessageBean:", warnMessage);
        }
    }

    /**
     * Holds the three listener objects created for one home, so the same instances can be
     * unregistered later.
     */
    private class HomeListenerRegistry {
        private ITuyaHomeStatusListener statusListener;
        private ITuyaHomeDeviceStatusListener deviceStatusListener;
        private IWarningMsgListener warningListener;

        public HomeListenerRegistry(long homeId) {
            statusListener = new HomeStatusListener(homeId);
            deviceStatusListener = new DeviceStatusListener(homeId);
            warningListener = new WarningMsgListener(homeId);
        }

        void registerListeners(ITuyaHome tuyaHome) {
            tuyaHome.registerHomeStatusListener(statusListener);
            tuyaHome.registerHomeDeviceStatusListener(deviceStatusListener);
            tuyaHome.registerProductWarnListener(warningListener);
        }

        void unregisterListeners(ITuyaHome tuyaHome) {
            tuyaHome.unRegisterHomeStatusListener(statusListener);
            tuyaHome.unRegisterHomeDeviceStatusListener(deviceStatusListener);
            tuyaHome.unRegisterProductWarnListener(warningListener);
        }
    }
}
