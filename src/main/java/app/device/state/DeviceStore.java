/*
 * Holds the app-wide device state in one lazily created singleton. One part is a set of
 * ObservableValue fields (current device, MapBean device list, connection, properties, raw bytes,
 * selection, messages) that callers set and subscribe to. The other part is a shared LiveData of
 * DeviceInfo lists fetched from LiveDataStore under the key "deviceList", with a key-to-DeviceInfo
 * index built from it on demand. Each list update clears that index and refreshes the selected
 * item from the new list. Task callbacks are replayed from the last stored event, and several
 * values are mirrored to DevicePrefs.
 */
package app.device.state;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.api.callback.StatusMessage;
import app.api.callback.TaskCallback;
import app.api.callback.UpgradeInfoBean2;
import app.bean.MapBean;
import app.bean.device.DeviceInfo;
import app.base.timer.MainHandler;
import app.core.observer.ObservableValue;
import app.core.observer.TypedObserver;
import app.prefs.DevicePrefs;

import com.google.gson.reflect.TypeToken;
import com.dorsarel.lib.base.life.LiveDataStore;
import com.dorsarel.lib.livi.base.entity.keep.ModuleInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 设备状态存储 - 单例
 * 管理设备核心状态：当前设备、设备列表、连接状态、属性状态等
 */
public class DeviceStore {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile DeviceStore instance;

    // ========== 支持订阅的可观察字段 ==========

    /** 当前设备信息 */
    private ObservableValue<MapBean> currentDevice = new ObservableValue<>();

    /** 设备列表 */
    private ObservableValue<List<MapBean>> deviceList = new ObservableValue<>();

    /** 连接状态 */
    private ObservableValue<Boolean> connectionState = new ObservableValue<>();

    /** 属性状态 */
    private ObservableValue<Map<String, Object>> properties = new ObservableValue<>();

    /** 原始数据 */
    private ObservableValue<byte[]> rawData = new ObservableValue<>();

    /** 选中项 */
    private ObservableValue<DeviceInfo> selectedItem = new ObservableValue<>();

    /** 状态消息 */
    private ObservableValue<String> statusMessage = new ObservableValue<>();

    /** 设备更新 */
    private ObservableValue<MapBean> deviceUpdate = new ObservableValue<>();

    /**
     * 按设备Key缓存的数值，同时持久化到本地
     */
    private Map<String, Long> cachedTimestamps = new HashMap<>();

    /** 消息通知 */
    private ObservableValue<String> message = new ObservableValue<>();

    private ObservableValue<String> systemStatus = new ObservableValue<>();

    // ========== 普通状态字段（无观察者） ==========

    private volatile String token;
    /**
     * The value -1 means not loaded yet, so getDeviceVersion reads DevicePrefs. If the stored
     * value is also -1, it reads again on every call.
     */
    private int deviceVersion = -1; // 默认值为-1
    private volatile String deviceName;
    private volatile String deviceIp;
    private String firmwareVersion;
    private boolean ready;
    private boolean paused;
    private boolean loading;
    private int progress;
    private long syncTime;
    private volatile long heartbeatTime;
    private Integer selectedPid;
    private List<UpgradeInfoBean2> features;

    /**
     * 已标记的设备Key集合
     */
    private Set<String> blockedDevices = new HashSet<>();

    /**
     * 设备列表最后更新时间(System.currentTimeMillis)
     */
    private long deviceListTime;
    /**
     * An index from key to DeviceInfo, built by findDeviceInMap from the "deviceList" LiveData.
     * Null means it must be rebuilt, so every method that changes the list sets it to null.
     */
    private volatile Map<String,DeviceInfo> deviceMap;
    /**
     * The Gson type token passed with the "deviceList" key, so every getLiveData call here asks
     * for the same List<DeviceInfo> type.
     */
    private Type listType = new TypeToken<List<DeviceInfo>>(){}.getType();
    private Type moduleMapType = new TypeToken<Map<String, ModuleInfo>>(){}.getType();
    /**
     * Created on the first addTaskListener. Until then dispatchCallbacks returns at once.
     */
    private List<TaskCallback> taskListeners;
    /**
     * Code of the last event passed to notifyCallbacks: 1 success, 2 failure, 3 failure with
     * StatusMessage, 4 progress, 5 timeout. The initial 0, or any other code, makes
     * dispatchCallbacks call no listener method.
     */
    private int callbackType = 0;
    private Object[] callbackArgs;
    /**
     * Replaces the selection with the entry in the new list that has the same key, so later reads
     * see the fresh object. It uses setValue rather than setAndNotify. When nothing is selected,
     * the list is null, or no key matches, the old selection is left as is.
     */
    private void refreshSelectedItem(List<DeviceInfo> deviceList) {
        DeviceInfo selected = selectedItem.getValue();
        if(selected == null){
            return;
        }
        if(deviceList==null){
            return;
        }
        for (DeviceInfo item : deviceList) {
            if(!TextUtils.equals(item.getKey(),selected.getKey()))continue;
            selectedItem.setValue(item);
            break;
        }
    }

    /**
     * Copies the listener list reference, then replays the stored event to every listener.
     * callbackArgs must match the type: for example, type 4 needs two Integer values, such as (3,
     * 10), which become onProgress(3, 10). An argument that is missing or of the wrong type throws
     * while casting.
     */
    private void dispatchCallbacks() {
        List<TaskCallback> listeners = this.taskListeners;
        if (listeners == null || listeners.size() == 0) {
            return;
        }
        // 按最近一次的回调类型和参数分发给所有任务回调
        for (TaskCallback listener : listeners) {
            switch (callbackType) {
                case 1:
                    listener.onSuccess((int) callbackArgs[0]);
                    break;
                case 2:
                    listener.onFailure((int) callbackArgs[0], (String) callbackArgs[1], (String) callbackArgs[2]);
                    break;
                case 3:
                    listener.onFailureWithText((int) callbackArgs[0], (String) callbackArgs[1], (StatusMessage) callbackArgs[2]);
                    break;
                case 4:
                    listener.onProgress((int) callbackArgs[0], (int) callbackArgs[1]);
                    break;
                case 5:
                    listener.onTimeout((int) callbackArgs[0]);
                    break;
            }
        }
    }
    /**
     * Double-checked locking: the outer check avoids taking the lock once the instance exists, and
     * the inner check stops two threads that both saw null from each creating one.
     */
    public static DeviceStore getInstance() {
        if (instance == null) {
            synchronized (DeviceStore.class) {
                if (instance == null) {
                    instance = new DeviceStore();
                }
            }
        }
        return instance;
    }


    private DeviceStore() {

    }

    // ========== 订阅/观察者 API ==========

    // --- 当前设备 ---
    /**
     * 设置当前设备，notifyNow为true时通知所有观察者
     */
    public void updateCurrentDevice(MapBean item,boolean notifyNow) {
        // With notifyNow false the value is only stored, without calling setAndNotify.
        if (!notifyNow) {
            currentDevice.setValue(item);
            return;
        }
        currentDevice.setAndNotify(item);
    }

    /**
     * Uses register, while addDeviceObserverSticky uses subscribe on the same value.
     */
    public void addDeviceObserver(TypedObserver<MapBean> observer) {
        currentDevice.register(observer);
    }

    /**
     * 订阅当前设备变更
     */
    public void addDeviceObserverSticky(TypedObserver<MapBean> observer) {
        currentDevice.subscribe(observer);
    }

    /**
     * 取消订阅当前设备变更
     */
    public void removeDeviceObserver(TypedObserver<MapBean> observer) {
        currentDevice.deleteObserver(observer);
    }

    /**
     * 以当前值重新通知订阅当前设备的观察者
     */
    public void reemitCurrentDevice() {
        // Does nothing when no current device has been set.
        MapBean current = currentDevice.getValue();
        if (current != null) {
            currentDevice.setAndNotify(current);
        }
    }

    // --- 设备列表 ---
    /**
     * 设置/更新设备列表
     */
    public void updateDeviceList(List<DeviceInfo> list) {
        // Cleared before publishing, and again once the posted value is applied on the main
        // thread, so findDeviceInMap rebuilds the index from the new list.
        deviceMap = null;
        // postValue hands the list to the main thread later, so loadDeviceList may still return
        // the old list until then.
        LiveDataStore.getInstance().getLiveData("deviceList", listType).postValue(list);
        MainHandler.getHandler().post(() -> deviceMap = null);
        // The selection is refreshed from the given list at once, without waiting for the posted
        // value.
        refreshSelectedItem(list);
    }
    /**
     * 设置/更新设备列表
     */
    public void replaceDeviceList(List<DeviceInfo> list) {
        deviceMap = null;
        // setValue applies the list at once and, as LiveData requires, must be called on the main
        // thread.
        LiveDataStore.getInstance().getLiveData("deviceList", listType).setValue(list);
        refreshSelectedItem(list);
    }
    /**
     * 清空索引缓存，并以当前值重新设置设备列表
     */
    public void republishDeviceList() {
        // The index is cleared even when there is no list to publish again.
        deviceMap = null;
        MutableLiveData liveData = LiveDataStore.getInstance().getLiveData("deviceList", listType);
        List list = (List) liveData.getValue();
        if (list == null) {
            return;
        }
        // Setting the same list again makes the LiveData observers run again without changing the
        // list.
        liveData.setValue(list);
    }
    /**
     * 获取设备列表
     */
    public List<DeviceInfo> loadDeviceList() {
        return (List<DeviceInfo>) LiveDataStore.getInstance().getLiveData("deviceList", listType).getValue();
    }
    /**
     * 设置设备列表并记录更新时间
     */
    public void setDeviceListSnapshot(List<MapBean> providers) {
        // This MapBean list is kept apart from the DeviceInfo LiveData list, and only this method
        // stamps deviceListTime.
        this.deviceList.setAndNotify(providers);
        this.deviceListTime = System.currentTimeMillis();
    }

    public void addDeviceListObserver(TypedObserver<List<MapBean>> observer) {
        deviceList.subscribe(observer);
    }

    /**
     * The observer is bound to the owner's lifecycle through LiveData.
     */
    public void observeDeviceListChanges(LifecycleOwner owner, Observer<List<DeviceInfo>> observer) {
        LiveDataStore.getInstance().<List<DeviceInfo>>getLiveData("deviceList", listType).observe(owner, observer);
    }
    public void observeDeviceList(LifecycleOwner owner) {
        // Removes every observer that this owner added to the shared list LiveData.
        LiveDataStore.getInstance().getLiveData("deviceList", listType).removeObservers(owner);
    }
    public void subscribeDeviceList(TypedObserver<List<MapBean>> observer) {
        deviceList.register(observer);
    }

    public void removeDeviceListObserver(TypedObserver<List<MapBean>> observer) {
        deviceList.deleteObserver(observer);
    }


    // --- 连接状态 ---
    /**
     * 标记为已连接并通知观察者
     */
    public void markConnected() {
        // Only sets true; nothing in this class sets the state back to false.
        connectionState.setAndNotify(true);
    }
    public void addConnectionObserver(TypedObserver<Boolean> observer) {
        connectionState.register(observer);
    }

    public void removeConnectionObserver(TypedObserver<Boolean> observer) {
        connectionState.deleteObserver(observer);
    }


    // --- 属性状态 ---

    /**
     * 更新设备属性状态，notifyNow为true时通知观察者
     */
    public void updateProperties(Map<String, Object> values, boolean notifyNow) {
        if (!notifyNow) {
            properties.setValue(values);
            return;
        }
        properties.setAndNotify(values);
    }
    /**
     * 发布设备更新
     */
    public void postDeviceUpdate(MapBean info) {
        deviceUpdate.setAndNotify(info);
    }
    /**
     * 订阅设备更新
     */
    public void addDeviceUpdateObserver(TypedObserver<MapBean> observer) {
        deviceUpdate.register(observer);
    }
    public void addPropertiesObserver(TypedObserver<Map<String, Object>> observer) {
        properties.register(observer);
    }

    public void removePropertiesObserver(TypedObserver<Map<String, Object>> observer) {
        properties.deleteObserver(observer);
    }

    public void removeDeviceUpdateObserver(TypedObserver<MapBean> observer) {
        deviceUpdate.deleteObserver(observer);
    }


    // --- 原始数据 ---

    /**
     * 设置原始设备数据
     */
    public void setRawData(byte[] value) {
        rawData.setAndNotify(value);
    }

    // --- 消息通知 ---

    public void postMessage(String message){
        this.message.setAndNotify(message);
    }
    public void addMessageObserver(TypedObserver<String> observer) {
        message.register(observer);
    }

    public void removeMessageObserver(TypedObserver<String> observer) {
        message.deleteObserver(observer);
    }

    // --- 任务回调 ---


    public void addTaskListener(TaskCallback listener) {
        // The list is made lazily here, so a store that never gets a listener never allocates one.
        if (taskListeners == null) {
            taskListeners = new ArrayList<>();
        }
        taskListeners.add(listener);
        // Replays the last event at once. Because dispatch goes to the whole list, listeners added
        // earlier also receive it again.
        dispatchCallbacks();
    }

    public void setHeartbeatTime(long time) {
        heartbeatTime = time;
    }

    public void removeTaskListener(TaskCallback listener) {
        if (taskListeners == null) {
            return;
        }
        taskListeners.remove(listener);
    }

     public void clearDeviceData(){
        // Clears only the current device and the MapBean list. The LiveData list, the index, the
        // selection and the other fields are unchanged.
        currentDevice.clear();
        deviceList.clear();
    }

    public void notifyCallbacks(int callbackType, Object... args) {
        // Stored before dispatching, so listeners added later are replayed this event by
        // addTaskListener.
        this.callbackType = callbackType;
        this.callbackArgs = args;
        dispatchCallbacks();
    }
    // --- 状态消息 ---
    /**
     * 设置/更新状态消息
     */
    public void setStatusMessage(String msg) {
        statusMessage.setAndNotify(msg);
    }

    /**
     * 订阅状态消息变更
     */
    public void addStatusObserver(TypedObserver<String> observer) {
        statusMessage.register(observer);
    }

    /**
     * 取消订阅状态消息
     */
    public void removeStatusObserver(TypedObserver<String> observer) {
        statusMessage.deleteObserver(observer);
    }


    // --- 选中项 ---

    /**
     * 设置/更新选中项
     */
    public void setSelectedItem(DeviceInfo item) {
        selectedItem.setAndNotify(item);
    }

    /**
     * 订阅选中项变更
     */
    public void addSelectedItemObserver(TypedObserver<DeviceInfo> observer) {
        selectedItem.subscribe(observer);
    }

    /**
     * 取消订阅选中项
     */
    public void removeSelectedItemObserver(TypedObserver<DeviceInfo> observer) {
        selectedItem.deleteObserver(observer);
    }


    /**
     * 根据设备Key查找设备信息，优先从设备列表中查找，其次匹配当前选中项
     * @param deviceKey 设备唯一标识
     * @return DeviceInfo对象，未找到返回null
     */
    public DeviceInfo findDeviceItem(String deviceKey) {
        // The list index is tried first, then the current selection, so a selected device is still
        // found after it leaves the list.
        DeviceInfo result = findDeviceInMap(deviceKey);
        if (result != null) {
            return result;
        }
        DeviceInfo selected = getSelectedItem();
        if (selected != null && TextUtils.equals(deviceKey, selected.getKey())) {
            return selected;
        }
        return null;
    }

    public MapBean findDeviceByPid(int pid) {
        MapBean current = getCurrentDevice();
        // The current device is checked first. After that comes the first non-null list entry
        // whose getMapId equals pid.
        if (current != null && current.getMapId() == pid) {
            return current;
        }
        List<MapBean> list = getDeviceList();
        if (list != null) {
            for (MapBean device : list) {
                if (device != null && device.getMapId() == pid) {
                    return device;
                }
            }
        }
        return null;
    }

    public DeviceInfo findDeviceInMap(String deviceKey) {
        Map<String, DeviceInfo> map = this.deviceMap;
        if (map != null) {
            // Once built, the index is used as is, even if the LiveData has changed, until
            // something sets deviceMap back to null.
            return map.get(deviceKey);
        }
        List<DeviceInfo> deviceList = loadDeviceList();
        if (deviceList == null) {
            // With no list, null is returned and no index is cached, so the next call tries again.
            return null;
        }
        Map<String, DeviceInfo> newMap = new HashMap<>();
        for (DeviceInfo item : deviceList) {
            // When keys repeat, the later entry wins: with A(k1), B(k2), C(k1), a lookup of k1
            // returns C.
            newMap.put(item.getKey(), item);
        }
        // A new map is built and then assigned as a whole, so readers of the volatile field see
        // either the old index or the finished one.
        this.deviceMap = newMap;
        return newMap.get(deviceKey);
    }

    // ========== Getter / Setter ==========

    public MapBean getCurrentDevice() {
        return currentDevice.getValue();
    }

    public List<MapBean> getDeviceList() {
        return deviceList.getValue();
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getDeviceVersion() {
        if (deviceVersion == -1) {
            // 未设置时读取本地缓存的值
            deviceVersion = DevicePrefs.getInstance().getAreaUnit();
        }
        return deviceVersion;
    }

    public void setDeviceVersion(int deviceVersion) {
        this.deviceVersion = deviceVersion;
        // Saved to DevicePrefs as well, so getDeviceVersion can restore it after a restart.
        DevicePrefs.getInstance().setAreaUnit(deviceVersion);
    }

    public String getToken() {
        return token;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceIp(String ip) {
        this.deviceIp = ip;
    }

    public String getDeviceIp() {
        return deviceIp;
    }

    public void setFirmwareVersion(String version) {
        this.firmwareVersion = version;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean isReady() {
        return ready;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }

    public void setSyncTime(long syncTime) {
        this.syncTime = syncTime;
    }

    public long getSyncTime() {
        return syncTime;
    }

    public long getHeartbeatTime() {
        return heartbeatTime;
    }

    public void setSelectedPid(Integer selectedPid) {
        this.selectedPid = selectedPid;
    }

    public Integer getSelectedPid() {
        return selectedPid;
    }

    public DeviceInfo getSelectedItem() {
        return selectedItem.getValue();
    }

    public void setFeatures(List<UpgradeInfoBean2> features) {
        this.features = features;
    }

    public List<UpgradeInfoBean2> getFeatures() {
        return features;
    }

    /**
     * 设置当前设备并立即通知观察者
     */
    public void connectDevice(MapBean item){
        updateCurrentDevice(item,true);
    }
    public void blockDevice(String deviceKey) {
        // Kept in memory only. No method here removes a key, so the set lasts for the life of the
        // singleton.
        blockedDevices.add(deviceKey);
    }

    public boolean isBlocked(String deviceKey) {
        return blockedDevices.contains(deviceKey);
    }

    public long getDeviceListTime() {
        return deviceListTime;
    }

    public void cacheTimestamp(Long time, String deviceKey) {
        // A null time removes the key from memory, but null is still passed to
        // DevicePrefs.setHomeId for that key.
        if (time != null) cachedTimestamps.put(deviceKey, time);
        else cachedTimestamps.remove(deviceKey);
        DevicePrefs.getInstance().setHomeId(time, deviceKey);
    }

    /**
     * 从内存缓存获取，缺失时读取本地存储并缓存
     */
    public long getCachedTimestamp(String key) {
        // Memory is tried first. DevicePrefs is read only on a miss, and a value found there is
        // cached.
        Long time = cachedTimestamps.get(key);
        if (time == null) {
            time = DevicePrefs.getInstance().getHomeId(key);
            if (time != null) cachedTimestamps.put(key, time);
        }
        return time;
    }

}
