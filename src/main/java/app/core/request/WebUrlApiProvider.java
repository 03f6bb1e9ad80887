package app.core.request;

import app.bean.device.DeviceInfo;
import app.module.ModuleLoader;
import app.module.ModuleType;
import app.api.impl.UrlConfigImpl;

public final class WebUrlApiProvider {
    /**
     * Same lookup order as the other providers: the registry's WebUrlApi slot, then ModuleLoader from
     * MAIN, then UrlConfigImpl. The result is cached, so it is never null.
     */
    public static WebUrlApi getWebUrlApi() {
        WebUrlApi api = ApiRegistry.getInstance().getWebUrlApi();
        if (api == null) {
            api = (WebUrlApi) ModuleLoader.createInstance(ModuleType.MAIN, "WebUrlApiImpl");
            if (api != null) ApiRegistry.getInstance().setWebUrlApi(api);
        }
        if (api == null) {
            api = new UrlConfigImpl();
            ApiRegistry.getInstance().setWebUrlApi(api);
        }
        return api;
    }
    public static String getPrivacyPolicyUrl(WebUrlApi api) { return null; }
    public static String getA8UserManualUrl(WebUrlApi api, DeviceInfo deviceInfo) { return null; }
    public static String getUserAgreementUrl(WebUrlApi api) { return null; }
    public static String getA8MaintainUrl(WebUrlApi api, DeviceInfo deviceInfo) { return null; }
    public static String getFagUrl(WebUrlApi api) { return null; }
}
