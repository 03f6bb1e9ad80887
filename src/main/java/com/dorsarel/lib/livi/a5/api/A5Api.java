/*
 * Declares the operations an A5 robot implementation exposes on top of DpTransferApi: building
 * command maps for power, cleaning, mode, direction, suction, water, maintenance reset and device
 * finding; decoding clean records; listing supported modes and faults; and turning a history
 * record into a map through a callback. CleanRecordUtils.getApi obtains an implementation by
 * casting.
 */
package com.dorsarel.lib.livi.a5.api;

import app.bean.MapBean;
import app.bean.device.DeviceInfo;
import app.core.request.DpTransferApi;
import app.core.callback.ResultCallback;

import com.dorsarel.lib.livi.base.entity.keep.CleanRecordBean;
import com.dorsarel.lib.livi.base.entity.keep.map.TransferDataBean;

import java.util.List;
import java.util.Map;

public interface A5Api extends DpTransferApi {

    void decodeRecord(CleanRecordBean.DatasBean item);

    /**
     * 获取支持模式
     */
    List<CleanMode> getSupportModes(DeviceInfo device);

    Map<String, Object> setPower(boolean b);

    Map<String, Object> setClean(boolean b);

    Map<String, Object> setMode(String mode);

    @Override
    String getCleanModeName(String mode);

    List<String> getFaults(int aFault);

    Map<String, Object> setDirection(String value);

    Map<String, Object> setSuction(String val);

    Map<String, Object> setWater(String val);

    /**
     * 重置维护项
     */
    Map<String, Object> resetMaintain(int type);

    /**
     * 清扫记录解析地图
     */
    void historyMapTr(TransferDataBean bean, ResultCallback<MapBean> nextCallBack);

    /**
     * 清除缓存的地图
     */
    void clearCacheMap();

    Map<String, Object> findDevice();
}
