/*
 * Resolves one shared VerifyApi through ApiRegistry: the registered instance first, then
 * "VerifyApiImpl" loaded from the LIB_HOME module, then a directly built AccountVerImpl. The
 * chosen object is stored for later calls. The check helpers return fixed failing answers.
 */
package app.core.request;

import app.bean.Result;
import app.module.ModuleLoader;
import app.module.ModuleType;
import app.api.impl.AccountVerImpl;

public final class VerifyApiProvider {
    /**
     * Because the last fallback always constructs an object, this never returns null.
     */
    public static VerifyApi obtainVerifyApi() {
        VerifyApi verifyApi = ApiRegistry.getInstance().getVerifyApi();
        if (verifyApi == null) {
            verifyApi = (VerifyApi) ModuleLoader.createInstance(ModuleType.LIB_HOME, "VerifyApiImpl");
            if (verifyApi != null) {
                ApiRegistry.getInstance().setVerifyApi(verifyApi);
            }
        }
        if (verifyApi == null) {
            verifyApi = new AccountVerImpl();
            ApiRegistry.getInstance().setVerifyApi(verifyApi);
        }
        return verifyApi;
    }

    /**
     * Returns false for every country code.
     */
    public static boolean checkPhoneSupport(VerifyApi verifyApi, String s) {
        ApiStubs.stubCall();
        return false;
    }

    /**
     * Always returns the error Result from stubUserResult, whatever the account, code or mode.
     */
    public static Result checkAccountVer(VerifyApi verifyApi, String account, String countryCode, int mode) {
        return ApiStubs.stubUserResult();
    }

    /**
     * Always returns the error Result from stubUserResult.
     */
    public static Result checkPwdVer(VerifyApi verifyApi, String password) {
        return ApiStubs.stubUserResult();
    }

}
