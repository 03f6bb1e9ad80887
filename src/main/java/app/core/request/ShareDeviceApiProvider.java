/*
 * Resolves one shared ShareDeviceApi through ApiRegistry: the registered instance first, then
 * "ShareDeviceApiImpl" loaded from the LIB_HOME module, then a directly built ShareImpl. The
 * result is stored for later calls. Every share helper below routes through ApiStubs.stubCallback,
 * so its callback is answered synchronously with code -2 and it returns null.
 */
package app.core.request;

import app.core.callback.ResultCallback;
import app.bean.DevShareInfo;
import app.module.ModuleLoader;
import app.module.ModuleType;
import app.api.impl.ShareImpl;

import com.dorsarel.lib.base.life.LifeOwner;

import java.util.List;

/**
 * 分享设备提供者
 */
public final class ShareDeviceApiProvider {
    /**
     * A failed module load leaves the slot empty, and the fallback then fills it. Because that
     * fallback always constructs an object, this never returns null.
     */
    public static ShareDeviceApi obtainShareDeviceApi() {
        ShareDeviceApi shareApi = ApiRegistry.getInstance().getShareApi();
        if (shareApi == null) {
            shareApi = (ShareDeviceApi) ModuleLoader.createInstance(ModuleType.LIB_HOME, "ShareDeviceApiImpl");
            if (shareApi != null) {
                ApiRegistry.getInstance().setShareApi(shareApi);
            }
        }
        if (shareApi == null) {
            shareApi = new ShareImpl();
            ApiRegistry.getInstance().setShareApi(shareApi);
        }
        return shareApi;
    }

    /**
     * Returns the result of with(owner), which need not be the cached instance.
     */
    public static ShareDeviceApi obtainShareDeviceApiWith(LifeOwner owner) {
        ShareDeviceApi accountDeviceApi = obtainShareDeviceApi();
        return accountDeviceApi.with(owner);
    }

    /**
     * A null callback throws inside stubCallback. The returned null must not be dereferenced.
     */
    public static LifeCallback queryShareInfo(ShareDeviceApi shareDeviceApi, String devId, ResultCallback<DevShareInfo> callback) {
        return ApiStubs.stubCallback(callback);
    }

  public static LifeCallback removeReceivedShare(ShareDeviceApi shareDeviceApi, String devId, ResultCallback<Boolean> callback) {
		return ApiStubs.stubCallback(callback);
  }

    public static LifeCallback queryShareUsers(ShareDeviceApi shareDeviceApi, String devId, ResultCallback<List<DevShareInfo>> callback) {
		return ApiStubs.stubCallback(callback);
    }

    /**
     * The callback receives code -2 and a null result before this returns.
     */
    public static LifeCallback disableDeviceShare(ShareDeviceApi shareDeviceApi, String devId, long uid, ResultCallback<Boolean> callback) {
		return ApiStubs.stubCallback(callback);
    }

    /**
     * The callback receives code -2 and a null result before this returns.
     */
    public static LifeCallback addShareWithHome(ShareDeviceApi shareDeviceApi,long homeId, String homeName, String s, List<String> devId, ResultCallback<DevShareInfo> callback) {
		return ApiStubs.stubCallback(callback);
    }
}
