/*
 * Implements the device-control interface for a sweeper by forwarding every call to a
 * DeviceControlProvider static, with this instance first and the caller's arguments in order. It
 * holds no state, so any control, P2P, listener or OTA session started through these calls is
 * tracked by the provider, not here. Many method names here lead to provider methods with
 * different names, so the provider target, not the name, defines what a call does.
 */
package app.api.impl;

import app.api.callback.TaskCallback;
import app.api.callback.UpgradeInfoBean2;
import app.bean.Command;
import app.bean.SweeperHistoryInfo;
import app.bean.SweeperPathInfo;
import app.core.callback.ResultCallback;
import app.core.request.DeviceControlApi;
import app.core.request.DeviceControlProvider;
import app.core.request.LifeCallback;

import com.dorsarel.lib.base.life.LifeOwner;
import com.dorsarel.lib.livi.base.entity.keep.CleanRecordBean;
import com.dorsarel.lib.livi.base.entity.keep.map.TransferDataBean;

import java.util.List;
import java.util.Map;

public class SweeperApiImpl implements DeviceControlApi {
    @Override
    public DeviceControlApi with(LifeOwner lifeOwner) {
        return this;
    }

    @Override
    public void startControlDevice(String devId) {
        // Its counterpart, stopControlDevice, takes no id and calls stopDeviceControl.
        DeviceControlProvider.startControlByName(this, devId);
    }

    @Override
    public void deviceControlWithoutUi(String devId, String dpCode, Object value) {
        DeviceControlProvider.deviceControlWithoutUi(this, devId, dpCode, value);
    }

    @Override
    public LifeCallback getSweeperHistory(String dpCode, int year, int month, ResultCallback<SweeperHistoryInfo> callback) {
        return DeviceControlProvider.getSweeperHistoryData(this, dpCode, year, month, callback);
    }

    @Override
    public void addSweeperByteDataListener() {
        // Adding the byte-data listener calls startDeviceControl, and
        // removeSweeperByteDataListener calls endP2P. Meanwhile endP2P on this class calls
        // destroyDeviceControl. Keep these pairings in view when changing either side.
        DeviceControlProvider.startDeviceControl(this);
    }

    @Override
    public void endP2P() {
        DeviceControlProvider.destroyDeviceControl(this);
    }

    @Override
    public LifeCallback deviceControl(Command command, boolean localDialog, ResultCallback<Boolean> callback) {
        // There are three deviceControl overloads: Command with localDialog, Map with isOta, and
        // Command alone with no result. Java picks one by argument type, so passing a literal null
        // first with a boolean and callback is ambiguous between the Command and Map versions and
        // will not compile.
        return DeviceControlProvider.controlDeviceWithFlag(this, command, localDialog, callback);
    }

    @Override
    public LifeCallback deviceControl(Map<String, Object> dpMap, boolean isOta, ResultCallback<Boolean> callback) {
        return DeviceControlProvider.deviceControl(this, dpMap, isOta, callback);
    }

    @Override
    public LifeCallback deviceControl2(Command command, ResultCallback<Boolean> callback) {
        // deviceControl2 and deviceControlByMap are the callback-only variants without a flag.
        // They reach controlDevice and controlDeviceByMap.
        return DeviceControlProvider.controlDevice(this, command, callback);
    }

    @Override
    public LifeCallback deviceControlByMap(Map<String, Object> dpMap, ResultCallback<Boolean> callback) {
        return DeviceControlProvider.controlDeviceByMap(this, dpMap, callback);
    }

    @Override
    public void deviceControl(Command command) {
        DeviceControlProvider.controlDeviceNoResult(this, command);
    }

    @Override
    public LifeCallback getSweeperByteData(String devId, String action, boolean enableP2P, ResultCallback<byte[]> callback) {
        return DeviceControlProvider.getSweeperByteData(this, devId, action, enableP2P, callback);
    }

    @Override
    public void removeSweeperByteDataListener() {
        DeviceControlProvider.endP2P(this);
    }

    @Override
    public LifeCallback renameDevice(String name, ResultCallback<Boolean> callback) {
        return DeviceControlProvider.renameDevice(this, name, callback);
    }

    @Override
    public LifeCallback removeDevice(ResultCallback<Boolean> callback) {
        return DeviceControlProvider.removeDevice(this, callback);
    }

    @Override
    public LifeCallback initCloudConfig(String cloudPath, ResultCallback<String> callback) {
        return DeviceControlProvider.initCloudConfig(this, cloudPath, callback);
    }

    @Override
    public LifeCallback changeAutoUpgradeSwitchState(int open, ResultCallback<Boolean> callback) {
        return DeviceControlProvider.changeAutoUpgradeSwitchState(this, open, callback);
    }

    @Override
    public String getCloudFileUrl(String devId, String cloudPath) {
        return DeviceControlProvider.getCloudFileUrl(this, devId, cloudPath);
    }

    @Override
    public LifeCallback getCleanRecord(String year, int start, int count, ResultCallback<CleanRecordBean> record) {
        // year is a String here but an int in getCleanRecordDetails. start and count pass through
        // unchanged.
        return DeviceControlProvider.getCleanRecord(this, year, start, count, record);
    }

    @Override
    public LifeCallback getCleanRecordDetails(String devId, int year, String month, TransferDataBean transferData, ResultCallback<TransferDataBean> callback) {
        // The names cross over: getCleanRecordDetails reaches requestTransferDetail, and
        // getTransferDetail reaches the provider's getCleanRecordDetails. Edit by target method,
        // not by name.
        return DeviceControlProvider.requestTransferDetail(this, devId, year, month, transferData, callback);
    }

    @Override
    public LifeCallback getTransferDetail(String devId, int start, ResultCallback<TransferDataBean> callback) {
        return DeviceControlProvider.getCleanRecordDetails(this, devId, start, callback);
    }

    @Override
    public LifeCallback deleteCleanRecords(String devId, List<String> files, ResultCallback<Boolean> callback) {
        return DeviceControlProvider.deleteCleanRecords(this, devId, files, callback);
    }

    @Override
    public LifeCallback getAutoUpgradeSwitchState(ResultCallback<Integer> callback) {
        return DeviceControlProvider.getAutoUpgradeSwitchState(this, callback);
    }

    @Override
    public void initOta(String devId, TaskCallback callback) {
        // startOta and destoryOta take no arguments. Any device or callback they use must
        // therefore come from provider state set by this call, since this object holds none.
        DeviceControlProvider.initOtaForDevice(this, devId, callback);
    }

    @Override
    public void startOta() {
        DeviceControlProvider.startOta(this);
    }

    @Override
    public void destoryOta() {
        DeviceControlProvider.destoryOta(this);
    }

    @Override
    public LifeCallback startOtaCheck() {
        // This returns the handle from the provider's getLatestTransferData, while
        // getLatestTransferData below calls sendTransferData.
        return DeviceControlProvider.getLatestTransferData(this);
    }

    @Override
    public void startP2P() {
        DeviceControlProvider.startP2P(this);
    }

    @Override
    public LifeCallback getOtaInfo(ResultCallback<List<UpgradeInfoBean2>> callback) {
        return DeviceControlProvider.getOtaInfo(this, callback);
    }

    @Override
    public LifeCallback getSweeperCurrentPath(String dpCode, ResultCallback<SweeperPathInfo> callback) {
        return DeviceControlProvider.getSweeperCurrentPath(this, dpCode, callback);
    }

    @Override
    public void stopControlDevice() {
        DeviceControlProvider.stopDeviceControl(this);
    }

    @Override
    public LifeCallback subscribeDevice(ResultCallback<Boolean> callback) {
        return DeviceControlProvider.subscribeDevice(this, callback);
    }

    @Override
    public void addTransferDataListener(ResultCallback<Boolean> callback) {
        // The callback goes to requestCallbackOnly. removeTransferDataListener takes no callback,
        // so removal cannot target one specific listener from here.
        DeviceControlProvider.requestCallbackOnly(this, callback);
    }

    @Override
    public void removeTransferDataListener() {
        DeviceControlProvider.removeTransferListeners(this);
    }

    @Override
    public LifeCallback getSweeperHistoryData(String devId, int startPosition, int count, boolean getAll, ResultCallback<SweeperHistoryInfo> callback) {
        // getAll is forwarded with startPosition and count. This overload is chosen by devId-first
        // arguments, unlike getSweeperHistory's dpCode, year and month.
        return DeviceControlProvider.getSweeperHistoryData(this, devId, startPosition, count, getAll, callback);
    }

    @Override
    public LifeCallback getLatestTransferData(String devId, TransferDataBean request) {
        return DeviceControlProvider.sendTransferData(this, devId, request);
    }
}
