package app.core.request;

import app.core.callback.ResultCallback;
import app.bean.DevShareInfo;

import com.dorsarel.lib.base.life.LifeOwner;

import java.util.List;

/**
 * 设备分享相关接口
 */
public interface ShareDeviceApi {
    /**
     * 通过设备ID 查询分享相关信息
     *
     * @param devId    devId
     * @param callback callback
     * @return LifeCallback
     */
    LifeCallback queryShareDevFromInfo(String devId, ResultCallback<DevShareInfo> callback);

    /**
     * 通过设备ID 删除被分享的相关信息
     *
     * @param devId    devId
     * @param callback callback
     * @return LifeCallback
     */
    LifeCallback removeReceivedDevShare(String devId, ResultCallback<Boolean> callback);

    /**
     * 通过设备ID 查询自己分享后授权用户列表
     *
     * @param devId    devId
     * @param callback callback
     */
    LifeCallback queryDevShareUserList(String devId, ResultCallback<List<DevShareInfo>> callback);

    /**
     * 通过devId 和 userId 取消分享
     */
    LifeCallback disableDevShare(String devId, long userId, ResultCallback<Boolean> callback);

    /**
     * 通过家的id 添加分享用户
     */
    LifeCallback addShareWithHomeId(long homeId, String homeName, String countryCode, List<String> devIds, ResultCallback<DevShareInfo> callback);

    /**
     * 设置Lifecycler
     * @param lifecycler LifeOwner
     * @return ShareDeviceApi
     */
    ShareDeviceApi with(LifeOwner lifecycler);
}
