/*
 * Declares conversions between a device's raw data points and app-side models. It builds RobotInfo
 * from a DeviceInfo and parses map data from a TransferDataBean or raw bytes. It also reads
 * battery level, work and clean mode names and timer features and actions, and looks up model,
 * type and modules from a product model string. getImpl(int) returns another DpTransferApi for a
 * type id. DpTransferProvider.getDpTransferFor combines it with getTypeId to pick a per-device
 * implementation. Cache methods drop robot data for one device or for all.
 */
package app.core.request;

import android.app.Activity;
import android.content.Context;

import app.bean.Option;
import app.bean.RobotInfo;
import app.bean.ScheduleItem;
import app.bean.ScheduleTime;
import app.bean.SweeperHistoryInfo;
import app.bean.TimerTaskInfo;
import app.bean.device.DeviceInfo;
import app.api.request.CodeListener;

import com.dorsarel.lib.livi.base.entity.keep.ModuleInfo;
import com.dorsarel.lib.livi.base.entity.keep.map.TransferDataBean;

import java.util.Map;

/** 设备数据转换接口 */
public interface DpTransferApi {
    void receivedMapData(DeviceInfo deviceInfo, TransferDataBean compact);
    /**
     * Returns a ControlParams that pairs a data-point map with a forced flag. The void overload
     * further down takes those as arguments, plus doStat.
     */
    ControlParams updateDps(DeviceInfo deviceInfo, String featureVa);
    int getBatteryInfo(String batteryVa, Map<String, Object> dpMap);
    void updateRobotInfo(RobotInfo robotInfo, DeviceInfo deviceInfo, String dpName);
    boolean upgradeAble(DeviceInfo deviceInfo);
    String getWorkModeName(RobotInfo robotInfo);
    Map<String, ModuleInfo> getModules();
    /**
     * Overload of receivedMapData that takes raw bytes instead of a TransferDataBean.
     */
    void receivedMapData(DeviceInfo deviceInfo, byte[] bytes);
    Map<String, Object> getTimerDps(String features);
    void checkTimerNext(String path, Context context, CodeListener listener);
    Option[] getTimerModes();
    String getCleanModeName(String featureName);
    String getTimerActions(ScheduleTime scheduleTime, Map<String, Object> dpFeatures);
    void removeRobotCache2(DeviceInfo deviceInfo);
    void setDpData(DeviceInfo deviceInfo, Map<String, Object> dpMap);
    void clearRobotCache();
    void clearCache();
    void removeRobotCache(String deviceId);
    RobotInfo getSimpleRobotInfo(DeviceInfo deviceInfo);
    RobotInfo getRobotInfo(DeviceInfo deviceInfo);
    /**
     * The id passed in comes from getTypeId in DpTransferProvider.getDpTransferFor.
     */
    DpTransferApi getImpl(int id);
    String getModelId(DeviceInfo deviceInfo);
    String getModelCode(DeviceInfo deviceInfo);
    boolean haveDustBucket(DeviceInfo deviceInfo);

    void analysisSweeperHistory(SweeperHistoryInfo path);

    void analysisCleanMode(TimerTaskInfo timerTasksBean);

    String getModelName(String model);

    String getModel(String model);

    /**
     * Keyed by model string; DpTransferProvider.getTypeOf passes a device's productId here.
     */
    int getType(String model);

    int getTypeId(DeviceInfo deviceInfo);

    void updateDps(DeviceInfo deviceInfo, Map<String, Object> dps, boolean forcedMap, boolean doStat);

    String getTimerMapName(ScheduleItem scheduleItem);

    void toTimerNext(Activity activity, int requestCode, String deviceId, Map<String, Object> dpFeatures);

}
