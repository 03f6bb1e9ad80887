/*
 * Declares the control operations for a device. These cover commands and data-point maps, sweeper
 * paths, history and byte data, clean records and transfer details, OTA update steps and the
 * auto-upgrade switch. They also cover cloud file and config access, P2P sessions and
 * transfer-data listeners. Requests with a result return a LifeCallback and report through a
 * ResultCallback typed by that result. Start, stop, listener and OTA setup methods return void.
 * deviceControl has three overloads: a Command with toastError and a callback, a Command alone,
 * and a data-point map with toastError and a callback.
 */
package app.core.request;

import app.core.callback.ResultCallback;
import app.bean.Command;
import app.bean.SweeperHistoryInfo;
import app.bean.SweeperPathInfo;
import app.api.callback.TaskCallback;
import app.api.callback.UpgradeInfoBean2;

import com.dorsarel.lib.base.life.LifeOwner;
import com.dorsarel.lib.livi.base.entity.keep.CleanRecordBean;
import com.dorsarel.lib.livi.base.entity.keep.map.TransferDataBean;

import java.util.List;
import java.util.Map;

/** 设备控制接口门面 */
public interface DeviceControlApi {
    /**
     * DeviceControlProvider.controlDevice calls this overload with toastError true.
     */
    LifeCallback deviceControl(Command message, boolean toastError, ResultCallback<Boolean> cb);
    void deviceControl(Command message);
    /**
     * DeviceControlProvider.controlDeviceByMap reaches this overload with toastError true.
     */
    LifeCallback deviceControl(Map<String, Object> dpMap, boolean toastError, ResultCallback<Boolean> cb);
    LifeCallback deviceControl2(Command message, ResultCallback<Boolean> cb);
    LifeCallback getSweeperCurrentPath(String deviceId, ResultCallback<SweeperPathInfo> cb);
    LifeCallback deviceControlByMap(Map<String, Object> dpMap, ResultCallback<Boolean> cb);
    /**
     * DeviceControlProvider's four-argument getSweeperHistoryData forwards here with toastError
     * true.
     */
    LifeCallback getSweeperHistoryData(String name, int startAt, int cleanDuration, boolean toastError, ResultCallback<SweeperHistoryInfo> cb);
    LifeCallback getSweeperByteData(String s, String command, boolean toastError, ResultCallback<byte[]> cb);
    LifeCallback getSweeperHistory(String path, int startAt, int cleanDuration, ResultCallback<SweeperHistoryInfo> cb);
    void startOta();
    LifeCallback getOtaInfo(ResultCallback<List<UpgradeInfoBean2>> cb);
    /**
     * Returns a LifeCallback but, unlike the other requests, takes no ResultCallback.
     */
    LifeCallback startOtaCheck();
    void initOta(String ms, TaskCallback callback);
    void destoryOta();
    LifeCallback changeAutoUpgradeSwitchState(int enabled, ResultCallback<Boolean> cb);
    LifeCallback getAutoUpgradeSwitchState(ResultCallback<Integer> cb);
    LifeCallback subscribeDevice(ResultCallback<Boolean> cb);
    LifeCallback getCleanRecord(String deviceId, int startAt, int cleanDuration, ResultCallback<CleanRecordBean> cb);
    LifeCallback deleteCleanRecords(String sweeperId, List<String> recordIds, ResultCallback<Boolean> cb);
    /**
     * DeviceControlProvider.getCleanRecordDetails calls this with an empty mapName and a null
     * body.
     */
    LifeCallback getCleanRecordDetails(String recordId, int state, String mapName, TransferDataBean body, ResultCallback<TransferDataBean> cb);
    LifeCallback getTransferDetail(String mapId, int mapIndex, ResultCallback<TransferDataBean> cb);
    LifeCallback removeDevice(ResultCallback<Boolean> cb);
    LifeCallback renameDevice(String sweeperSn, ResultCallback<Boolean> cb);
    String getCloudFileUrl(String deviceId, String fileName);
    LifeCallback initCloudConfig(String s, ResultCallback<String> cb);
    /**
     * Has no callback parameter; DeviceControlProvider.getLatestTransferData passes an empty
     * deviceId and a null compact.
     */
    LifeCallback getLatestTransferData(String deviceId, TransferDataBean compact);
    void startP2P();
    void endP2P();
    void addTransferDataListener(ResultCallback<Boolean> cb);
    void removeTransferDataListener();
    void addSweeperByteDataListener();
    void removeSweeperByteDataListener();
    /**
     * Takes the device id; its counterpart stopControlDevice takes none.
     */
    void startControlDevice(String deviceId);
    void stopControlDevice();
    void deviceControlWithoutUi(String dpName, String command, Object icon);
    /** 绑定生命周期并返回设备控制接口（可链式调用） */
    DeviceControlApi with(LifeOwner owner);
}
