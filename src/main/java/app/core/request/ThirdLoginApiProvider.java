/*
 * Resolves one shared ThirdLoginApi through ApiRegistry: the registered instance first, then
 * "ThirdLoginApiImpl" loaded from the THIRD_LOGIN module, then a directly built LoginImpl. The
 * chosen object is stored for later calls. The capability checks and login helpers go through
 * ApiStubs.stubCall, which only logs. The checks report false and the result handler returns null.
 */
package app.core.request;

import android.app.Activity;
import android.content.Intent;

import app.bean.LoginResult;
import app.module.ModuleLoader;
import app.module.ModuleType;
import app.api.impl.LoginImpl;

import com.dorsarel.lib.base.life.LifeOwner;

/**
 * 三方登录Api
 */
public final class ThirdLoginApiProvider {
    /**
     * Because the last fallback always constructs an object, this never returns null.
     */
    public static ThirdLoginApi obtainThirdLoginApi(){
        ThirdLoginApi thirdLoginApi = ApiRegistry.getInstance().getThirdLoginApi();

        if (thirdLoginApi == null) {
            thirdLoginApi = (ThirdLoginApi) ModuleLoader.createInstance(ModuleType.THIRD_LOGIN, "ThirdLoginApiImpl");
            if (thirdLoginApi != null) {
                ApiRegistry.getInstance().setThirdLoginApi(thirdLoginApi);
            }
        }
        if(thirdLoginApi==null){
            thirdLoginApi = new LoginImpl();
            ApiRegistry.getInstance().setThirdLoginApi(thirdLoginApi);
        }

        return thirdLoginApi;
    }

    /**
     * Returns the result of with(owner), which need not be the cached instance.
     */
    public static ThirdLoginApi obtainThirdLoginApiWith(LifeOwner owner){
        ThirdLoginApi loginApi = obtainThirdLoginApi();
        return loginApi.with(owner);
    }

    /**
     * Returns false for every input.
     */
    public static boolean isThirdLoginSupported(ThirdLoginApi thirdLoginApi) {
        ApiStubs.stubCall();
        return false;
    }

    /**
     * Returns false for every input.
     */
    public static boolean isWechatSupported(ThirdLoginApi thirdLoginApi) {
        ApiStubs.stubCall();
        return false;
    }

    /**
     * Returns false, and no login screen is opened.
     */
    public static boolean startThirdLogin(ThirdLoginApi thirdLoginApi, Activity activity) {
        ApiStubs.stubCall();
        return false;
    }

    /**
     * Only logs, and no code request is made.
     */
    public static void requestWechatCode(ThirdLoginApi thirdLoginApi) {
        ApiStubs.stubCall();
    }

    /**
     * Only logs.
     */
    public static void goToGoogleLogin(ThirdLoginApi thirdLoginApi) {
        ApiStubs.stubCall();
    }

    /**
     * Always returns null, so callers handling activity results must check for null.
     */
    public static LoginResult handleThirdLoginResult(ThirdLoginApi thirdLoginApi, int requestCode, int resultCode, Intent data) {
        ApiStubs.stubCall();
        return null;
    }

    /**
     * Returns false for every input.
     */
    public static boolean isGoogleSupported(ThirdLoginApi thirdLoginApi) {
        ApiStubs.stubCall();
        return false;
    }

}
