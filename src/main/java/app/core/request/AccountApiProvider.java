/*
 * Resolves one shared AccountApi through ApiRegistry. It first uses the registered instance. If
 * there is none, it asks ModuleLoader to create "AccountApiImpl" from the LIB_HOME module, and as
 * a last resort it builds an AccountApiImpl directly. Whichever object wins is stored, so later
 * calls return it. The remaining static helpers go through ApiStubs: those taking a ResultCallback
 * answer it at once with code -2 and return null, and the others only log and return false, null
 * or nothing.
 */
package app.core.request;

import android.content.Context;

import app.core.callback.ResultCallback;
import app.bean.Country;
import app.bean.LoginResult;
import app.module.ModuleLoader;
import app.module.ModuleType;
import app.api.impl.AccountApiImpl;

import com.dorsarel.lib.base.life.LifeOwner;
import com.dorsarel.lib.livi.base.entity.keep.UserBean;

import java.util.List;

/**
 * 提供AccountApi
 */
public final class AccountApiProvider {
    /**
     * Simple class name handed to ModuleLoader. It is looked up inside the LIB_HOME module.
     */
    private static final String ACCOUNT_API_CLASS = "AccountApiImpl";
    /**
     * The lookup order is registry, then module loader, then direct construction. Because the last
     * step always constructs an object, this method never returns null.
     */
    public static AccountApi obtainAccountApi() {
        AccountApi accountApi = ApiRegistry.getInstance().getAccountApi();
        if (accountApi == null) {
            accountApi = (AccountApi) ModuleLoader.createInstance(ModuleType.LIB_HOME, ACCOUNT_API_CLASS);
            // Only a non-null module instance is registered. A failed load leaves the slot empty
            // so the fallback below fills it.
            if (accountApi != null) {
                ApiRegistry.getInstance().setAccountApi(accountApi);
            }
        }
        if (accountApi == null) {
            accountApi = new AccountApiImpl();
            ApiRegistry.getInstance().setAccountApi(accountApi);
        }
        return accountApi;
    }

    /**
     * Returns whatever with(owner) returns, so the caller gets the result of binding the owner,
     * not necessarily the cached object itself.
     */
    public static AccountApi obtainAccountApiWith(LifeOwner owner) {
        AccountApi accountApi = obtainAccountApi();
        return accountApi.with(owner);
    }

    /**
     * stubCall always returns null, so this returns false for every input.
     */
    public static boolean isAccountLogin(AccountApi accountApi) {
        return ApiStubs.stubCall() != null;
    }

    /**
     * Always returns null, so callers must handle a missing user.
     */
    public static UserBean currentUser(AccountApi accountApi) {
        ApiStubs.stubCall();
        return null;
    }

    /**
     * Only logs through stubCall.
     */
    public static void updateAccountUser(AccountApi accountApi) {
        ApiStubs.stubCall();
    }

    /**
     * Only logs through stubCall.
     */
    public static void finishAllToLoginPage(AccountApi accountApi, Context context) {
        ApiStubs.stubCall();
    }

    /**
     * The callback is invoked synchronously with code -2 and a null result before this returns.
     * The returned LifeCallback is null, so callers must not dereference it. A null callback
     * throws inside stubCallback.
     */
    public static LifeCallback registerAccountUser(AccountApi accountApi, String username, String code, String countryCode
            , String regionCode, ResultCallback<UserBean> callback) {
        return ApiStubs.stubCallback(callback);
    }

    /**
     * Same contract as registerAccountUser: callback answered at once with -2, null returned.
     */
    public static LifeCallback resetAccountPassword(AccountApi accountApi, String account, String password, String countryCode, String regionCode,ResultCallback<Boolean> callback) {
        return ApiStubs.stubCallback(callback);
    }

    /**
     * Same contract as registerAccountUser: callback answered at once with -2, null returned.
     */
    public static LifeCallback loginAccount(AccountApi accountApi, String username, String password, String countryCode, ResultCallback<UserBean> callback) {
        return ApiStubs.stubCallback(callback);
    }

    public static LifeCallback loginByPhone(AccountApi accountApi, String phone, String code, String countryCode, ResultCallback<UserBean> callback) {
        return ApiStubs.stubCallback(callback);
    }

    /**
     * Same contract as registerAccountUser: callback answered at once with -2, null returned.
     */
    public static LifeCallback loginAccountWithCode(AccountApi accountApi, String phone, String code, ResultCallback<UserBean> callback) {
        return ApiStubs.stubCallback(callback);
    }

    public static LifeCallback getVerificationCode(AccountApi accountApi,int mod, String account, String country, ResultCallback<Boolean> callback) {
        return ApiStubs.stubCallback(callback);
    }

    /**
     * Same contract as registerAccountUser: callback answered at once with -2, null returned.
     */
    public static LifeCallback verifyValidateCode(AccountApi accountApi,int mod, String account, String code, String country, ResultCallback<Boolean> callback) {
        return ApiStubs.stubCallback(callback);
    }

    public static LifeCallback updateNickname(AccountApi accountApi, String nickname, ResultCallback<Boolean> callback) {
        return ApiStubs.stubCallback(callback);
    }

    public static LifeCallback updateAccountInfo(AccountApi accountApi, ResultCallback<Boolean> callback) {
        return ApiStubs.stubCallback(callback);
    }

    public static LifeCallback uploadAccountHead(AccountApi accountApi, String headPath, ResultCallback<Boolean> callback) {
        return ApiStubs.stubCallback(callback);
    }

    /**
     * Same contract as registerAccountUser: callback answered at once with -2, null returned.
     */
    public static LifeCallback logoutAccount(AccountApi accountApi, ResultCallback<Boolean> callback) {
        return ApiStubs.stubCallback(callback);
    }

    public static LifeCallback cancelAccount(AccountApi accountApi, ResultCallback<Boolean> callback) {
        return ApiStubs.stubCallback(callback);
    }

    public static LifeCallback checkAccountPassword(AccountApi accountApi, String password, ResultCallback<Boolean> callback) {
        return ApiStubs.stubCallback(callback);
    }

    public static LifeCallback getCountryAccount(AccountApi accountApi, ResultCallback<Country> callback) {
        return ApiStubs.stubCallback(callback);
    }

    public static LifeCallback getCountryListAccount(AccountApi accountApi, ResultCallback<List<Country>> callback) {
        return ApiStubs.stubCallback(callback);
    }

    /**
     * Same contract as registerAccountUser: callback answered at once with -2, null returned.
     */
    public static LifeCallback bindAccountMobile(AccountApi accountApi, String phone, String code, String countryCode, ResultCallback<Boolean> callback) {
        return ApiStubs.stubCallback(callback);
    }

    public static LifeCallback bindAccountEmail(AccountApi accountApi, String email, String code, String countryCode, ResultCallback<Boolean> callback) {
        return ApiStubs.stubCallback(callback);
    }

    /**
     * Same contract as registerAccountUser: callback answered at once with -2, null returned.
     */
    public static LifeCallback loginThirdParty(AccountApi accountApi, String deviceInfo, LoginResult loginResult, ResultCallback<UserBean> callback) {
        return ApiStubs.stubCallback(callback);
    }
}
