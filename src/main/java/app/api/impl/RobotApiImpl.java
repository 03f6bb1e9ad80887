/*
 * Implements the device data-point interface for robot devices. Seven methods forward to
 * DpTransferProvider statics with this instance first. The rest read none of their arguments: they
 * return this, null, false, 0, 4 or a new RobotInfo, or return without acting. No state is kept,
 * so the cache-clearing methods here have nothing local to clear.
 */
package app.api.impl;

import android.app.Activity;
import android.content.Context;

import app.api.request.CodeListener;
import app.bean.Option;
import app.bean.RobotInfo;
import app.bean.ScheduleItem;
import app.bean.ScheduleTime;
import app.bean.SweeperHistoryInfo;
import app.bean.TimerTaskInfo;
import app.bean.device.DeviceInfo;
import app.core.request.ControlParams;
import app.core.request.DpTransferApi;
import app.core.request.DpTransferProvider;

import com.dorsarel.lib.livi.base.entity.keep.ModuleInfo;
import com.dorsarel.lib.livi.base.entity.keep.map.TransferDataBean;

import java.util.Map;

/**
 * 扫地机数据解析类
 */
public class RobotApiImpl implements DpTransferApi {
    @Override
    public DpTransferApi getImpl(int type) {
        // Every type value yields this object, so one instance serves every requested type.
        return this;
    }

    @Override
    public String getModel(String dp) {
        return null;
    }

    @Override
    public String getModelCode(DeviceInfo data) {
        // getModelCode goes to getModelOf, and getModelId below goes to getModelNameOf. Check the
        // provider before swapping either pairing.
        return DpTransferProvider. getModelOf(this, data);
    }

    @Override
    public String getModelName(String devId) {
        return null;
    }

    @Override
    public String getModelId(DeviceInfo data) {
        return DpTransferProvider.getModelNameOf(this, data);
    }

    @Override
    public int getType(String modelId) {
        // Any modelId gives 4 without a lookup. The DeviceInfo-based getTypeId asks the provider
        // instead.
        return 4;
    }

    @Override
    public int getTypeId(DeviceInfo data) {
        return DpTransferProvider.getTypeOf(this, data);
    }

    @Override
    public Map<String, ModuleInfo> getModules() {
        return null;
    }

    @Override
    public String getTimerMapName(ScheduleItem data) {
        return DpTransferProvider.getTimerModeName(this, data);
    }

    @Override
    public Option[] getTimerModes() {
        return null;
    }

    @Override
    public Map<String, Object> getTimerDps(String dps) {
        return null;
    }

    @Override
    public String getTimerActions(ScheduleTime time, Map<String, Object> dps) {
        return null;
    }

    @Override
    public boolean upgradeAble(DeviceInfo data) {
        return false;
    }

    @Override
    public boolean haveDustBucket(DeviceInfo data) {
        return false;
    }

    @Override
    public void updateDps(DeviceInfo data, Map<String, Object> dpMap, boolean isUpdateModuleState, boolean isOnlyUpdateFirmwareInfo) {

    }

    @Override
    public RobotInfo getRobotInfo(DeviceInfo data) {
        // A new RobotInfo is built on each call, so callers never share one. getSimpleRobotInfo
        // does the same.
        return new RobotInfo();
    }

    @Override
    public RobotInfo getSimpleRobotInfo(DeviceInfo data) {
        return new RobotInfo();
    }

    @Override
    public ControlParams updateDps(DeviceInfo data, String jsonString) {
        return null;
    }

    @Override
    public void updateRobotInfo(RobotInfo data, DeviceInfo info, String dps) {

    }

    @Override
    public String getWorkModeName(RobotInfo model) {
        return null;
    }

    @Override
    public String getCleanModeName(String mode) {
        return null;
    }

    @Override
    public void analysisCleanMode(TimerTaskInfo info) {

    }

    @Override
    public void analysisSweeperHistory(SweeperHistoryInfo data) {

    }

    @Override
    public void setDpData(DeviceInfo data, Map<String, Object> mapData) {

    }

    @Override
    public void receivedMapData(DeviceInfo data, TransferDataBean data2) {

    }

    @Override
    public void receivedMapData(DeviceInfo data, byte[] bArr) {

    }

    @Override
    public void clearCache() {

    }

    @Override
    public void clearRobotCache() {

    }

    @Override
    public void checkTimerNext(String pageIndex, Context context, CodeListener listener) {
        // pageIndex and context go through with the listener. Since nothing is returned, any
        // result can only come through the CodeListener.
        DpTransferProvider.checkTimerNextDevice(this, pageIndex, context, listener);
    }

    @Override
    public void removeRobotCache2(DeviceInfo data) {
        // This DeviceInfo variant forwards to the provider, while the String-key removeRobotCache
        // below returns without acting.
        DpTransferProvider.clearRobotCacheFor(this, data);
    }

    @Override
    public void removeRobotCache(String key) {

    }

    @Override
    public int getBatteryInfo(String battery, Map<String, Object> dps) {
        return 0;
    }

    @Override
    public void toTimerNext(Activity activity, int deviceId, String isEdit, Map<String, Object> timerData) {
        // deviceId is an int and isEdit a String. Both go to the provider in this order, along
        // with the Activity and the timer map.
        DpTransferProvider.toTimerNextPage(this, activity, deviceId, isEdit, timerData);
    }
}
