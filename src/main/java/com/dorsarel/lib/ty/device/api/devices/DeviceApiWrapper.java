/*
 * Implements DeviceControlApi in two ways: some calls are routed to DeviceControlProvider, and the
 * rest follow one pattern. In that pattern, impl.createLifeRun builds a LifeCallback bound to the
 * page given to with, and the callback gets a task name and sometimes its callback-enabled flag.
 * The request is then issued on the SweeperDeviceApi singleton with that callback, which is
 * started by impl.execute or by its own run(). The LifeCallback is returned so callers can hold
 * the running task. setImpl and with must both be called first, because impl and lifePage are the
 * only state and every request uses them.
 */
package com.dorsarel.lib.ty.device.api.devices;

import android.text.TextUtils;

import app.core.callback.ResultCallback;
import app.core.request.DeviceControlApi;
import app.core.request.DeviceControlProvider;
import app.core.request.DpTransferProvider;
import app.core.request.LifeCallback;
import app.api.callback.TaskCallback;
import app.api.callback.UpgradeInfoBean2;
import app.bean.Command;
import app.bean.SweeperHistoryItem;
import app.bean.SweeperHistoryInfo;
import app.bean.SweeperPathInfo;
import app.bean.device.DeviceInfo;
import app.device.state.DeviceStore;

import com.dorsarel.lib.base.life.LifeOwner;
import com.dorsarel.lib.livi.base.entity.keep.CleanRecordBean;
import com.dorsarel.lib.livi.base.entity.keep.map.TransferDataBean;

import java.util.List;
import java.util.Map;

public class DeviceApiWrapper implements DeviceControlApi {

    /**
     * Page that owns every LifeCallback created afterwards; it stays null until with is called,
     * and that null is then what createLifeRun receives.
     */
    private LifeOwner lifePage;
    /**
     * Target of createLifeRun, execute and the plain delegations; any of those methods throws
     * NullPointerException if setImpl has not run.
     */
    private DeviceControlApiImpl impl;

    /**
     * Package-private, so instances are built only from within this package, with impl supplied
     * later through setImpl.
     */
    DeviceApiWrapper() {
    }

    public DeviceControlApi getImpl() {
        return impl;
    }

    public void setImpl(DeviceControlApiImpl impl) {
        this.impl = impl;
    }

    /**
     * Looks up the SweeperDeviceApi singleton on every call instead of keeping a reference in a
     * field.
     */
    private SweeperDeviceApi getFactory() {
        return SweeperDeviceApi.getInstance();
    }


    /**
     * The provider-backed methods pass this wrapper itself as the first argument, so the provider
     * decides which request actually runs.
     */
    @Override
    public LifeCallback deviceControl2(Command command, ResultCallback<Boolean> resultCallback) {
        return DeviceControlProvider.controlDevice(this, command, resultCallback);
    }

    @Override
    public void startControlDevice(String devId) {
        DeviceControlProvider.startControlByName(this, devId);
    }

    @Override
    public void stopControlDevice() {
        DeviceControlProvider.removeTransferListeners(this);
    }

    @Override
    public void addSweeperByteDataListener() {
        DeviceControlProvider.startDeviceControl(this);
    }

    @Override
    public void addTransferDataListener(ResultCallback<Boolean> response) {
        DeviceControlProvider.requestCallbackOnly(this, response);
    }

    @Override
    public void removeSweeperByteDataListener() {
        DeviceControlProvider.endP2P(this);
    }

    @Override
    public void removeTransferDataListener() {
        DeviceControlProvider.startP2P(this);
    }

    @Override
    public LifeCallback getSweeperHistory(String devId, int offset, int limit, ResultCallback<SweeperHistoryInfo> resultCallback) {
        return DeviceControlProvider.getSweeperHistoryData(this, devId, offset, limit, resultCallback);
    }

    @Override
    public LifeCallback getTransferDetail(String devId, int limit, ResultCallback<TransferDataBean> response) {
        return DeviceControlProvider.getCleanRecordDetails(this, devId, limit, response);
    }

    @Override
    public LifeCallback deviceControlByMap(Map<String, Object> commands, ResultCallback<Boolean> resultCallback) {
        return DeviceControlProvider.controlDeviceByMap(this, commands, resultCallback);
    }

    @Override
    public LifeCallback startOtaCheck() {
        return DeviceControlProvider.getLatestTransferData(this);
    }

    @Override
    public LifeCallback getAutoUpgradeSwitchState(ResultCallback<Integer> response) {
        // Order matters: the callback is created and named before the factory receives it, and
        // only after that is it handed to impl.execute; the other execute-based methods below
        // repeat this sequence.
        LifeCallback callback = impl.createLifeRun(lifePage, response);
        callback.setTaskName("获取自动升级状态");
        getFactory().getAutoUpgradeSwitch(impl, callback);
        impl.execute(callback);
        return callback;
    }

    @Override
    public LifeCallback changeAutoUpgradeSwitchState(int state, ResultCallback<Boolean> response) {
        LifeCallback callback = impl.createLifeRun(lifePage, response);
        callback.setTaskName("设置自动升级状态");
        getFactory().setAutoUpgradeSwitch(impl, state, callback);
        impl.execute(callback);
        return callback;
    }

    @Override
    public LifeCallback deleteCleanRecords(String devId, List<String> jsonData, ResultCallback<Boolean> resultCallback) {
        LifeCallback callback = impl.createLifeRun(lifePage, resultCallback);
        callback.setTaskName("删除一条或多条历史记录（A5）");
        getFactory().deleteCleaningHistory(devId, jsonData, callback);
        impl.execute(callback);
        return callback;
    }

    @Override
    public void destoryOta() {
        DeviceControlProvider.stopDeviceControl(this);
    }

    @Override
    public LifeCallback deviceControl(Command command, boolean callBack, ResultCallback<Boolean> response) {
        // Unpacks the command into key and value and reuses the key/value overload, so both paths
        // share one request setup.
        String key = command.getKey();
        Object value = command.getValue();
        return deviceControl(key, value, callBack, response);
    }


    @Override
    public void deviceControl(Command command) {
        // Goes straight to impl without building a LifeCallback, so nothing is returned or tracked
        // for this call.
        impl.deviceControl(command);
    }

    @Override
    public void deviceControlWithoutUi(String name, String value, Object dp2) {
        impl.deviceControlWithoutUi(name, value, dp2);
    }

    /**
     * callBack is copied into the LifeCallback's callback-enabled flag, and the single value is
     * sent through setDpsAsync; the Map overload below sends all of its entries through one
     * publishDpsMap call instead.
     */
    public LifeCallback deviceControl(String key, Object value, boolean callBack, ResultCallback<Boolean> response) {

        LifeCallback callback = impl.createLifeRun(lifePage, response);
        callback.setCallbackEnabled(callBack);
        callback.setTaskName("控制设备-dp-v");
        getFactory().setDpsAsync(impl, key, value, callback);
        impl.execute(callback);
        return callback;
    }

    @Override
    public LifeCallback deviceControl(Map<String, Object> commands, boolean callBack, ResultCallback<Boolean> response) {
        LifeCallback callback = impl.createLifeRun(lifePage, response);
        callback.setCallbackEnabled(callBack);
        callback.setTaskName("控制设备-map");
        getFactory().publishDpsMap(this.impl, commands, callback);
        impl.execute(callback);
        return callback;
    }


    @Override
    public void endP2P() {
        impl.endP2P();
    }

    @Override
    public LifeCallback getCleanRecord(String devId, int limitCount, int offset, ResultCallback<CleanRecordBean> resultCallback) {
        LifeCallback callback = impl.createLifeRun(lifePage, resultCallback);
        callback.setTaskName("获取历史清扫记录（A5）");
        // The last two numeric arguments are 0L and the current time in milliseconds, read once
        // when the request is built.
        getFactory().getCleaningHistory(devId, limitCount, offset, 0L, System.currentTimeMillis(), callback);
        impl.execute(callback);
        return callback;
    }

    @Override
    public LifeCallback getCleanRecordDetails(String devId, int limit, String startRow, TransferDataBean transferData,  ResultCallback<TransferDataBean> response) {
        // Wraps the caller's callback to page through the results. On the first call transferData
        // is null, so the first page's bean becomes the accumulator. Each later page appends its
        // data list to that bean, and a new request starts from data.getStartRow() as long as
        // hasNext is true and the page is not empty.
        ResultCallback<TransferDataBean> callback = new ResultCallback<TransferDataBean>() {
            @Override
            public void onResult(int code, String resultMsg, TransferDataBean data) {
                if (code == 0 && data != null) {
                    TransferDataBean local = transferData;
                    if (local == null) {
                        local = data;
                    } else {
                        if (data.getDataList() != null && data.getDataList().size() > 0) {
                            local.getDataList().addAll(data.getDataList());
                        }
                    }
                    // Keep loading following pages and collect them in the same bean
                    if (data.isHasNext() && data.getDataList() != null && data.getDataList().size() > 0) {
                        // Example: page one holds 10 entries with hasNext true, so it becomes
                        // local and the next call starts at its startRow; page two holds 4 entries
                        // with hasNext false, so they are appended and response gets one bean with
                        // 14 entries. Every page builds its own LifeCallback, but only the first
                        // page's one is returned to the caller.
                        getCleanRecordDetails(devId, limit, data.getStartRow(), local, response);
                    } else {
                        response.onResult(code, resultMsg, local);
                    }
                } else {
                    // A failed page or null data on any page reports null, and the pages already
                    // collected are dropped.
                    response.onResult(code, resultMsg, null);
                }
            }
        };
        LifeCallback lifeCallback = impl.createLifeRun(lifePage, callback);
        lifeCallback.setTaskName("获取历史清扫记录详情（A5）");
        getFactory().getMediaDetail(devId, limit, startRow, lifeCallback);
        impl.execute(lifeCallback);
        return lifeCallback;
    }

    @Override
    public String getCloudFileUrl(String filePath, String devId) {
        return impl.getCloudFileUrl(filePath, devId);
    }

    public void getLaterSweeperData(DeviceInfo device, ResultCallback<SweeperHistoryItem> callback) {
        impl.getLaterSweeperData(device, callback);
    }

    @Override
    public LifeCallback getLatestTransferData(String devId, TransferDataBean transferData) {
        // Uses the same paging merge as getCleanRecordDetails, but the finished bean goes to
        // DpTransferProvider instead of to a caller callback, and a failed page ends the chain
        // with no report.
        ResultCallback<TransferDataBean> callback = new ResultCallback<TransferDataBean>() {
            @Override
            public void onResult(int code, String resultMsg, TransferDataBean data) {
                if (code == 0 && data != null) {
                    TransferDataBean local = transferData;
                    if (local == null) {
                        local = data;
                    } else {
                        if (data.getDataList() != null && data.getDataList().size() > 0) {
                            local.getDataList().addAll(data.getDataList());
                        }
                    }
                    // Keep loading following pages; once complete, hand the map data to the current device
                    if (data.isHasNext() && data.getDataList() != null && data.getDataList().size() > 0) {
                        getLatestTransferData(data.getStartRow(), local);
                    } else {
                        // Delivery needs the stored value from getDeviceIp to equal the bean's
                        // devId and a matching DeviceInfo to exist in the store; otherwise the
                        // merged data is not passed on.
                        String ip = DeviceStore.getInstance().getDeviceIp();
                        if (TextUtils.equals(ip, local.getDevId())) {
                            DeviceInfo item = DeviceStore.getInstance().findDeviceItem(ip);
                            if (item != null) {
                                DpTransferProvider.getDpTransfer().receivedMapData(item, local);
                            }
                        }
                    }
                }
            }
        };
        // With no stored device value, the method returns null and the wrapper callback never
        // runs, so callers must handle a null LifeCallback.
        String ip = DeviceStore.getInstance().getDeviceIp();
        if (ip == null) {
            return null;
        }
        LifeCallback lifeCallback = impl.createLifeRun(lifePage, callback);
        lifeCallback.setTaskName("获取最后一笔订阅数据");
        getFactory().getLatestMedia(ip, devId, lifeCallback);
        impl.execute(lifeCallback);
        return lifeCallback;
    }

    @Override
    public LifeCallback getOtaInfo(ResultCallback<List<UpgradeInfoBean2>> response) {
        LifeCallback callback = impl.createLifeRun(lifePage, response);
        callback.setTaskName("获取固件升级信息");
        getFactory().getOtaInfo(impl, callback);
        impl.execute(callback);
        return callback;
    }

    @Override
    public LifeCallback getSweeperByteData(String dps, String devId, boolean callBack, ResultCallback<byte[]> response) {
        LifeCallback callback = impl.createLifeRun(lifePage, response);
        callback.setCallbackEnabled(callBack);
        callback.setTaskName("获取数据内容");
        getFactory().getSweeperByteData(dps, devId, callback);
        // Unlike the execute-based methods, this method and several below start the callback by
        // calling its run() directly instead of handing it to impl.execute.
        callback.run();
        return callback;
    }

    @Override
    public LifeCallback getSweeperCurrentPath(String devId, ResultCallback<SweeperPathInfo> response) {
        LifeCallback callback = impl.createLifeRun(lifePage, response);
        // Callback delivery is always disabled here, whatever the caller wants, even though
        // response is still bound to the LifeCallback.
        callback.setCallbackEnabled(false);
        callback.setTaskName("获取当前清扫数据");
        getFactory().getCurrentPath(devId, callback);
        callback.run();
        return callback;
    }

    @Override
    public LifeCallback getSweeperHistoryData(String devId, int limitCount, int offset, boolean callBack, ResultCallback<SweeperHistoryInfo> response) {
        LifeCallback callback = impl.createLifeRun(lifePage, response);
        callback.setCallbackEnabled(callBack);
        callback.setTaskName("获取历史清扫记录");
        getFactory().getSweeperHistory(devId, limitCount, offset, callback);
        callback.run();
        return callback;
    }


    @Override
    public LifeCallback initCloudConfig(String devId, ResultCallback<String> response) {
        ResultCallback<String> callback = new ResultCallback<String>() {
            @Override
            public void onResult(int code, String resultMsg, String result) {
                // Timing for devId starts only on code 0, and it starts before the caller is told;
                // the result itself is forwarded for every code.
                if (code == 0) {
                    impl.startTiming(devId);
                }
                response.onResult(code, resultMsg, result);
            }
        };
        LifeCallback lifeCallback = impl.createLifeRun(lifePage, callback);
        lifeCallback.setTaskName("初始化云存储配置");
        getFactory().initCloudConfig(devId, lifeCallback);
        lifeCallback.run();
        return lifeCallback;
    }

    @Override
    public void initOta(String devId, TaskCallback listener) {
        DeviceControlProvider.initOtaForDevice(this, devId, listener);
    }

    @Override
    public LifeCallback removeDevice(ResultCallback<Boolean> response) {
        LifeCallback callback = impl.createLifeRun(lifePage, response);
        callback.setTaskName("移除设备");
        getFactory().removeDevice(impl, callback);
        impl.execute(callback);
        return callback;
    }

    @Override
    public void startP2P() {
        impl.startP2P();
    }

    @Override
    public LifeCallback subscribeDevice(ResultCallback<Boolean> response) {
        // The device value comes from DeviceStore, not from a parameter. If it is null, the caller
        // is answered at once with -2 and false, and null is returned without creating any task.
        String devId = DeviceStore.getInstance().getDeviceIp();
        if (devId == null) {
            response.onResult(-2, "devId == null", false);
            return null;
        }
        LifeCallback callback = impl.createLifeRun(lifePage, response);
        callback.setTaskName("订阅设备数据（陀螺仪）");
        getFactory().subscribeDevice(devId, callback);
        callback.run();
        return callback;
    }

    public LifeCallback updateCloudConfig(String devId, ResultCallback<String> response) {
        // The heartbeat time is stamped before the request is sent, so it moves forward even if
        // the update later fails.
        DeviceStore.getInstance().setHeartbeatTime(System.currentTimeMillis());
        LifeCallback callback = impl.createLifeRun(lifePage, response);
        callback.setTaskName("更新云存储配置");
        getFactory().updateCloudConfig(devId, callback);
        callback.run();
        return callback;
    }

    public void updateDevice(DeviceInfo deviceInfo) {
        impl.updateDevice(deviceInfo);
    }


    @Override
    public LifeCallback renameDevice(String name, ResultCallback<Boolean> response) {
        LifeCallback callback = impl.createLifeRun(lifePage, response);
        callback.setTaskName("修改设备名称");
        getFactory().renameDevice(impl, name, callback);
        impl.execute(callback);
        return callback;
    }

    @Override
    public void startOta() {
        DeviceControlProvider.startOta(this);
    }

    @Override
    public DeviceControlApi with(LifeOwner lifePage) {
        this.lifePage = lifePage;
        // Creates the page's handler and stores the page for every later createLifeRun, then
        // returns this so calls can be chained, for example with(page).removeDevice(cb); a null
        // page throws here.
        lifePage.createHandler();
        return this;
    }


}
