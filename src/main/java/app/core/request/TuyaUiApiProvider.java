/*
 * Resolves one shared TuyaUiApi through ApiRegistry: the registered instance first, then
 * "TuyaUiApiImpl" loaded from the TUYA_UI module, then a directly built InitImpl. The chosen
 * object is stored for later calls. The attach, release, delay and detach helpers only log through
 * ApiStubs.stubCall.
 */
package app.core.request;

import android.app.Application;
import android.content.Context;

import app.module.ModuleLoader;
import app.module.ModuleType;
import app.api.impl.InitImpl;

public final class TuyaUiApiProvider {
    /**
     * Because the last fallback always constructs an object, this never returns null.
     */
    public static TuyaUiApi obtainTuyaUiApi() {
        TuyaUiApi tuyaUiApi = ApiRegistry.getInstance().getTuyaUiApi();
        if (tuyaUiApi == null) {
            tuyaUiApi = (TuyaUiApi) ModuleLoader.createInstance(ModuleType.TUYA_UI, "TuyaUiApiImpl");
            if (tuyaUiApi != null) {
                ApiRegistry.getInstance().setTuyaUiApi(tuyaUiApi);
            }
        }
        if (tuyaUiApi == null) {
            tuyaUiApi = new InitImpl();
            ApiRegistry.getInstance().setTuyaUiApi(tuyaUiApi);
        }
        return tuyaUiApi;
    }

    /**
     * Only logs, and the context is not attached.
     */
    public static void attachTuyaContext(TuyaUiApi tuyaUiApi, Context context) {
        ApiStubs.stubCall();
    }

    public static void attachTuyaApp(TuyaUiApi tuyaUiApi, Application application) {
        ApiStubs.stubCall();
    }

    /**
     * Only logs, and nothing is released.
     */
    public static void releaseTuyaUi(TuyaUiApi tuyaUiApi) {
        ApiStubs.stubCall();
    }

    /**
     * Only logs, and the delay is not applied.
     */
    public static void setTuyaDelay(TuyaUiApi tuyaUiApi, long delay) {
        ApiStubs.stubCall();
    }

    public static void detachTuyaApp(TuyaUiApi tuyaUiApi, Application application){
        ApiStubs.stubCall();
    }
}
