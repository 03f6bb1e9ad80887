package app.api.impl;

import com.dorsarel.lib.base.life.LifeOwner;
import app.core.callback.ResultCallback;
import app.core.request.LifeCallback;
import app.core.request.ShareDeviceApi;
import app.core.request.ShareDeviceApiProvider;
import app.bean.DevShareInfo;

import java.util.List;

/**
 * Device-sharing API with no state: with returns this unchanged, and each other method forwards
 * its arguments to the matching ShareDeviceApiProvider static method, passing this instance first
 * and returning the provider's LifeCallback. Shares are created per home for a phone, nation code
 * and list of device ids. They are listed per device, disabled by share id and owner id, and
 * looked up or removed by share token.
 */
public class ShareImpl implements ShareDeviceApi {

    @Override
    public ShareDeviceApi with(LifeOwner lifeOwner) {
        return this;
    }

    @Override
    public LifeCallback addShareWithHomeId(long homeId, String phone, String nationCode, List<String> deviceIds, ResultCallback<DevShareInfo> callback) {
        return ShareDeviceApiProvider.addShareWithHome(this, homeId, phone, nationCode, deviceIds, callback);
    }

    @Override
    public LifeCallback queryDevShareUserList(String deviceId, ResultCallback<List<DevShareInfo>> callback) {
        return ShareDeviceApiProvider.queryShareUsers(this, deviceId, callback);
    }

    @Override
    public LifeCallback disableDevShare(String shareId, long ownerId, ResultCallback<Boolean> callback) {
        return ShareDeviceApiProvider.disableDeviceShare(this, shareId, ownerId, callback);
    }

    @Override
    public LifeCallback queryShareDevFromInfo(String shareToken, ResultCallback<DevShareInfo> callback) {
        return ShareDeviceApiProvider.queryShareInfo(this, shareToken, callback);
    }

    @Override
    public LifeCallback removeReceivedDevShare(String shareToken, ResultCallback<Boolean> callback) {
        return ShareDeviceApiProvider.removeReceivedShare(this, shareToken, callback);
    }
}
