/*
 * Resolves the shared AppApi through ApiRegistry, falls back from a LIB_HOME module class to the
 * built-in AppApiImpl, and provides static helpers that take an AppApi argument. None of the
 * helpers below use that argument. The request helpers return ApiStubs.stubCallback(cb), and
 * isLanguageSupported returns false. getBaseUrl reads a system property. getLanguageCode maps the
 * app locale to a language tag and stores it in SessionManager.
 */
package app.core.request;

import app.AppContext;
import app.core.callback.ResultCallback;
import app.module.ModuleLoader;
import app.module.ModuleType;
import app.api.impl.AppApiImpl;
import app.device.state.SessionManager;

import com.dorsarel.lib.base.life.LifeOwner;

public final class AppApiProvider {
    /**
     * Lookup order: the registry's AppApi slot, then "DorsarelApiImpl" from LIB_HOME, then
     * AppApiImpl. The result is cached, so it is never null.
     */
    public static AppApi getAppApi() {
        AppApi api = ApiRegistry.getInstance().getAppApi();
        if (api == null) {
            // Runs only when the registry slot is empty. The instance is stored only if the loader
            // returns one, so a null result falls through to the built-in AppApiImpl below.
            api = (AppApi) ModuleLoader.createInstance(ModuleType.LIB_HOME, "DorsarelApiImpl");
            if (api != null) ApiRegistry.getInstance().setAppApi(api);
        }
        if (api == null) {
            // Reached when both the registry and the loader gave null; registering the new
            // instance means later calls return it straight from the registry.
            api = new AppApiImpl();
            ApiRegistry.getInstance().setAppApi(api);
        }
        return api;
    }
    public static AppApi getAppApiWith(LifeOwner owner) {
        // getAppApi runs first, so the whole fallback chain is resolved before the owner is passed
        // to with().
        return getAppApi().with(owner);
    }
    /**
     * Ignores api, appId and its other arguments; only cb reaches ApiStubs.stubCallback.
     */
    public static LifeCallback getPids(AppApi api, int appId, ResultCallback cb) { return ApiStubs.stubCallback(cb); }
    public static LifeCallback getManualUrl(AppApi api, String countryCode, int gender, ResultCallback cb) { return ApiStubs.stubCallback(cb); }
    public static LifeCallback getAuthCode(AppApi api, String clientId, int sign, String date, ResultCallback cb) { return ApiStubs.stubCallback(cb); }
    public static LifeCallback appGetToken(AppApi api, String clientId, int sign, String date, String code, ResultCallback cb) { return ApiStubs.stubCallback(cb); }
    public static LifeCallback addSpecialLog(AppApi api, String deviceId, String error, String logData, ResultCallback cb) { return ApiStubs.stubCallback(cb); }
    public static LifeCallback getNewVersion(AppApi api, boolean isAutoUpdate, String remoteChangelog, boolean upgradeAble, ResultCallback cb) { return ApiStubs.stubCallback(cb); }
    public static String getLanguageCode(AppApi api) {
        // The language code is cached in SessionManager. Once it is set, the locale is not
        // checked again, so later locale changes are not picked up.
        String language = SessionManager.getInstance().getLanguageCode();
        if (language == null) {
            String locale = AppContext.getLocale().toString();
            if (locale != null) {
                locale = locale.toLowerCase();
                // contains matches "en" anywhere in the lowercased locale, and this test runs
                // before the Chinese cases.
                if (locale.contains("en")) {
                    language = "en-us";
                } else if (locale.equals("zh_tw")
                        || locale.equals("zh_hk")
                        || locale.equals("zh_mo")
                        || locale.equals("zh_cn_#hant")) {
                    // Chosen only for these four exact lowercased strings. For example, Locale
                    // zh_TW gives "zh_TW", which lowercases to "zh_tw". "zh_cn" does not match
                    // here and falls to the next branch, which gives zh-cn.
                    language = "zh-tw";
                } else if (locale.contains("zh_")) {
                    language = "zh-cn";
                } else if (locale.startsWith("tr")) {
                    language = "tr-tr";
                } else if (locale.startsWith("ko")) {
                    language = "ko-kr";
                }
            }
            // A locale that matches no branch above, e.g. "fr_fr", leaves language null and ends
            // up as en-us.
            if (language == null) {
                language = "en-us";
            }
            // The fallback en-us is stored as well, so every later call returns the stored value.
            SessionManager.getInstance().setLanguageCode(language);
        }
        return language;
    }
    /** The vendor cloud's base URL: system property "app.base.url", by default this machine. */
    public static String getBaseUrl(AppApi api) {
        return System.getProperty("app.base.url", "http://127.0.0.1:8080");
    }
    /**
     * Returns false for every index and key.
     */
    public static boolean isLanguageSupported(AppApi api, int index, String key) { return false; }
    public static LifeCallback getThirdPartyAuthCode(AppApi api, String clientId, int sign, String date, String code, ResultCallback cb) { return ApiStubs.stubCallback(cb); }
}
