/*
 * Declares the per-device robot contract. Its methods fall into three groups: builders that return
 * a Command or a Map<String, Object> of dp values for a caller to send, parsers that turn a dps
 * map or raw bytes into beans such as SelectZoneInfo, PaintData, PinToInfo, CleanMethod or
 * MapBean, and state queries over a DeviceInfo. Map decoding is asynchronous: historyMapTr reports
 * its MapBean through a ResultCallback rather than a return value. The detail screen hands the
 * results of getMap("onePic") and cleanRecordSend(url) to a deviceControl request.
 */
package com.dorsarel.lib.livi.device.api;

import app.bean.CleanMethod;
import app.bean.Command;
import app.bean.LocationZone;
import app.bean.Record;
import app.bean.MapBean;
import app.bean.RobotInfo;
import app.bean.device.DeviceInfo;
import app.core.request.DpTransferApi;
import app.core.callback.ResultCallback;
import com.dorsarel.lib.livi.a8.api.model.PaintData;
import com.dorsarel.lib.livi.a8.api.model.PinToInfo;
import com.dorsarel.lib.livi.a8.api.model.SelectZoneInfo;

import java.util.List;
import java.util.Map;

/**
 * 不同设备的DpId和方法可能有所不同，抽象为机器接口
 */
public interface RobotApi extends DpTransferApi, DpValueAccessor {

    void init();

    void onDestroy();

    /**
     * 区域清扫/局部清扫
     *
     * @param cleanModel     清扫模式
     * @param times          清扫次数
     * @param suction        吸力
     * @param locationZones  区域数据
     * @param forbiddenZones 禁区
     */
    Map<String, Object> locationClean(String cleanModel, int times, int suction,
                                      List<LocationZone> locationZones,
                                      List<LocationZone> forbiddenZones);

    /**
     * 区域清扫/局部清扫 含有虚拟下发区域的
     *
     * @param cleanModel     清扫模式
     * @param times          清扫次数
     * @param suction        吸力
     * @param locationZones  区域数据
     * @param forbiddenZones 禁区
     */
    Map<String, Object> locationCleanNovel(String cleanModel, int times, int suction,
                                      List<LocationZone> locationZones,
                                      List<LocationZone> forbiddenZones);

    /**
     * Takes the same arguments as locationCleanNovel and, like it, returns dp values rather than a
     * Command.
     */
    Map<String, Object> locationCleanNovelTimer(String cleanModel, int times, int suction,
            List<LocationZone> locationZones,
            List<LocationZone> forbiddenZones);

    Map<String, Object> initRobotAndMap();
    
    /**
     * Unlike setVolume, which returns a Command, voice selection returns a dp map and takes an
     * index plus two strings.
     */
    Map<String, Object> setVoice(int index,String addressCode,String deviceKey);
    Command setVolume(int volume);
    
    ProfileInfo getVoiceInfo(DeviceInfo bean);

    /**
     * 全局清扫
     */
    Command globalCleanInfo(int times, int suction, String cleanType);

    /**
     * Selects rooms by zone id.
     */
    Map<String, Object> selectClean(String cleanModel, int times, int suction, List<Integer> zoneIds);

    /**
     * 划区/禁区
     *
     * @param forbidZoneStr 禁区： 表示<code>Zone</code>点的字符串，传入服务器
     * @param ids           选择的区域
     * @param showNames     区域的名字
     */
    void setMapForbiddenInfo(MapBean map, String forbidZoneStr, String ids, String showNames);
    /**
     * These three boolean variants take the map, the device to control and a room split or merge
     * flag, whereas the void setMapForbiddenInfo above takes preformatted strings instead.
     */
    boolean setMapForbiddenInfo(MapBean map,DeviceInfo readyControlDevice,boolean isRoomSplitOrMergeMode);
    boolean setSelectZoneInfo(MapBean map, DeviceInfo readyControlDevice, boolean isRoomSplitOrMergeMode);
    boolean setPaintInfo(MapBean map, DeviceInfo readyControlDevice, boolean isRoomSplitOrMergeMode);
    /**
     * These two read a dps map into the model beans of the a8 model package.
     */
    SelectZoneInfo getSelectZoneInfo(Map<String, Object> dps);
    PaintData getPaintData(Map<String, Object> dps);
    /**
     * 获取全局清扫的位置和描述
     */
    String getLocationString(List<LocationZone> zoneList);

    /**
     * 获取全局清扫的位置
     */
    int[] getLocationName(List<LocationZone> zoneList);
    
    /**
     * 获取定点清扫信息
    */
    PinToInfo getPinToInfo(Map<String, Object> dps);
    
    /**
     * 获取多模式的值
    */
    int[] getLocationYMode(List<LocationZone> zoneList);
    /**
     * 获取反馈数据中的禁区信息
     *
     * @param data
     */
    List<LocationZone> getLocationZoneData(String data);

    boolean isPinToing(DeviceInfo bean);
    Map<String, Object> updateForbiddenZones(MapBean map);

    /**
     * 重置部件的寿命
     */
    Command resetLifeSpan(String name);

    /**
     * 重置故障码
     */
    Command clearFaultCode();

    Command getDeviceSetting(String settingName);

    /**
     * 定点清扫
     */
    Command pinTo(int x, int y);

    /**
     * Takes the clean model as an int, unlike the String model of locationClean, with the
     * forbidden marks and location buffer as int arrays.
     */
    Command locationInfoNovel(int cleanModel,int times,String cleanType, int[] forbiddenMark, int[] locationInfoBuffer);
    /**
     * 停止定点清扫
     */
    Command stopPinTo();

    /**
     * 停止定点清扫并暂停
     */
    Map<String, Object> stopPinToAndPause();
    
    Command sendRemote(String flag);

	   /**
	     * 面板灯开关
	     */
	Command ledSwitch(boolean on);

    Command findRobot();
	
    /**
     * 设置工作模式
     */
    Command sendCleanMode(String mode, String deviceId);

    /**
     * 获取记忆地图
     */
    Command getMap(String type);

    /**
     * 保存地图
     */
    Command saveMap(boolean save);

    Command logUpload();
    /**
     * 历史地图转换
     */
    void historyMapTr(byte[] b, ResultCallback<MapBean> result);
    
    Command setZoneRename(int mId, int rId, int type, String s);

    Command customize(int rid, byte[] buffer);

    Command getAnyoneMap(int customizeOrder);

    Command customizeOrder(int visualPoints, int[] buffer);

    void receivedMapData(DeviceInfo ready, byte[] buffer, boolean compress);

    Record getMaintenanceBean(RobotInfo robotInfo, String name);

    /**
     * zoneMerge takes a map id and an array of selected zones, while zoneCut takes one map id, one
     * zone id and an array of cut points.
     */
    Command zoneMerge(int mId, int[] zoneSelected);

    Command zoneCut(int mId, int rId, int[] cutPoint);

    Command setMapName(int index, String name);

    Command setCurrentMap(String value, int i);

    String getMapName(MapBean mapBean);

    /**
     * Carpet boost switch.
     */
    Command carpetBostSw(boolean b);

    /**
     * Set the carpet clean mode.
     */
    Command carpetCleanMode(int mode);

    Command yCleanMode(boolean b);

    /**
     * Parse the clean info from the dps.
     */
    CleanMethod getCleanInfo(Map<String, Object> dps);

    @Override
    String getCleanModeName(String workModel);

    /**
     * Overloaded by getWorkMode(String) below; the detail screen calls the String form with its
     * stored clean mode and compares the result with WorkMode.paint.
     */
    WorkMode getWorkMode(DeviceInfo deviceBean);

    String getCleanSizeText(String size);

    int getChannel(String deviceId);

    Command disturbTime(String workTime);

    Command disturbMode(boolean b);

    /**
     * Child lock switch.
     */
    Command childLockSwitch(boolean b);

    /**
     * Breakpoint resume switch.
     */
    Command breakPoint(boolean b);

    /**
     * Whether the device is charging.
     */
    boolean deviceCharging(DeviceInfo device);
    
    boolean deviceIsRuning(DeviceInfo device,boolean addressCode);

    boolean deviceIsPause(DeviceInfo device);

    /**
     * 查询指定model的状态名称
     */
    String getCleanStatusName(String model);

    /**
     * The detail screen calls this with both flags true and refuses to send a record when it
     * returns true.
     */
    boolean needsDockBeforeClean(DeviceInfo bean, boolean advanceWorkModel,boolean addressCode);

    WorkMode getWorkMode(String model);

    /**
     * 发送清扫记录
     */
    Command cleanRecordSend(String url);

    /**
     * Heartbeat control.
     */
    Command heartCtl(boolean close, String toString);
}
