/*
 * Builds the deferred account operations of the account API on top of the SDK user instance from
 * TuyaHomeSdk.getUserInstance(). Each setXxxRun method wraps one SDK request in a Runnable and
 * hands it to the caller's LifeCallback through setRunnable. The SDK callback then answers through
 * onResult: 0 with the data on success, or -2 with the SDK error text after logging it through
 * onResponse. Successful logins and registration convert the SDK User with ApiTransfer and store
 * it through postUser. Profile changes call the account API's updateUser, and the country list is
 * cached in SessionManager after it is first loaded from a bundled asset.
 */
package com.dorsarel.lib.ty.smart.api.account;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import app.AppContext;
import app.base.resource.ResourceProvider;
import app.base.resource.ResourceUtils;
import app.bean.Country;
import app.bean.LoginResult;
import app.bitmap2.JsonUtils;
import app.prefs.AccountPrefs;
import app.core.request.AccountApiProvider;
import app.core.request.ApiLog;
import app.core.request.LifeCallback;
import app.core.request.LogTarget;
import app.device.state.SessionManager;
import log.Logger;
import storage.AssetUtils;

import com.google.gson.reflect.TypeToken;
import com.dorsarel.lib.livi.base.entity.keep.UserBean;
import com.dorsarel.lib.ty.smart.R;
import com.dorsarel.lib.ty.smart.entity.TuyaCountry;
import com.tuya.smart.android.common.utils.ValidatorUtil;
import com.tuya.smart.android.user.api.IBooleanCallback;
import com.tuya.smart.android.user.api.ICheckAccountCallback;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.api.IRegisterCallback;
import com.tuya.smart.android.user.api.IReNickNameCallback;
import com.tuya.smart.android.user.api.IResetPasswordCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaUser;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

/**
 * A single shared instance that acts as its own ResourceProvider and LogTarget. Each resource and
 * logging override passes this instance to ResourceUtils or ApiLog, so all messages carry
 * AccountApiImpl.TAG from getTag.
 */
class AccountRunFactory implements ResourceProvider, LogTarget {
    /**
     * volatile so that a thread which reads a non-null reference in the first, unlocked check of
     * getInstance also sees the writes made by the constructor.
     */
    private static volatile AccountRunFactory instance;

    // Relative head picture paths are completed with the image host
    final void checkHead(UserBean userBean) {
        if (!TextUtils.isEmpty(userBean.getHeadPic()) && !userBean.getHeadPic().startsWith("http")) {
            Logger.info("!userBean.getHeadPic().startsWith(\"http\"), ", userBean.getHeadPic());
            userBean.setHeadPic("https://images.tuyacn.com/" + userBean.getHeadPic());
        }
    }

    static AccountRunFactory getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (AccountRunFactory.class) {
                if (instance == null) {
                    instance = new AccountRunFactory();
                }
            }
        }
        return instance;
    }

    private AccountRunFactory() {
    }

    @Override
    public String getFormattedString(int resId, Object... args) {
        return ResourceUtils.getFormattedString(this, resId, args);
    }

    @Override
    public void onResponse(LifeCallback lifeCallback, String code, String error) {
        ApiLog.logResponse(this, lifeCallback, code, error);
    }

    @Override
    public void info(String text) {
        ApiLog.logError(this, text);
    }

    @Override
    public void error(String first, String second, String third) {
        ApiLog.logError(this, first, second, third);
    }

    @Override
    public void infoObjects(Object... objects) {
        ApiLog.logInfoObjects(this, objects);
    }

    @Override
    public void warn(String text) {
        ApiLog.logInfo(this, text);
    }

    @Override
    public void warnObjects(Object... objects) {
        ApiLog.logDump(this, objects);
    }

    @Override
    public void dump(Object... objects) {
        ApiLog.logErrorObjects(this, objects);
    }

    @Override
    public String getString(int resId) {
        return ResourceUtils.getString(this, resId);
    }

    @Override
    public Context getContext() {
        return ResourceUtils.getContext(this);
    }

    @Override
    public String getTag() {
        return AccountApiImpl.TAG;
    }

    @Override
    public Resources getResources() {
        return ResourceUtils.getResources(this);
    }

    /**
     * Stores the user in the session and records the locale and the account version current at login time.
     */
    void postUser(UserBean userBean) {
        // Every login path and registration call this before onResult, so the session already
        // holds the user when the caller is notified.
        SessionManager.getInstance().setUser(userBean);
        AccountPrefs.getInstance().setLocale(AppContext.getLocale());
        AccountPrefs.getInstance().setAccountVersion(AppContext.getApplication().getResources().getInteger(R.integer.livi_account_version));
    }

    // Falls back to the bundled country list when nothing is cached yet
    private List<Country> getCountryList() {
        // The session cache is the only store here. A null result means nothing has been loaded
        // yet, while a cached list, even an empty one, is returned unchanged.
        List<Country> countryList = SessionManager.getInstance().getAccountCache();
        if (countryList == null) {
            // The asset file name comes from a string resource, and the file is read as text from
            // the app assets.
            String json = AssetUtils.readText(AppContext.getApplication(), getString(R.string.livi_country_list_json_file));
            // The anonymous TypeToken subclass keeps the full List<TuyaCountry> type, so the
            // parser knows the element type instead of getting an erased List.
            Type listType = new TypeToken<List<TuyaCountry>>() {
            }.getType();
            List<TuyaCountry> countries = (List<TuyaCountry>) JsonUtils.fromJson(json, listType);
            // The list is converted to the app's Country type before caching, so later calls skip
            // both the asset read and the conversion.
            countryList = ApiTransfer.getInstance().countryTr(countries);
            SessionManager.getInstance().setAccountCache(countryList);
        }
        return countryList;
    }

    void setLoginRun(String code, String username, String pwd, LifeCallback<UserBean> lifeCallback) {
        // The SDK request sits inside the runnable, so this method only prepares the operation on
        // the LifeCallback.
        lifeCallback.setRunnable(() -> {
            // Only the country code and the username are logged; the password is not.
            warnObjects(code, username);
            ILoginCallback loginCallback = new ILoginCallback() {
                @Override
                public void onSuccess(User user) {
                    UserBean userBean = ApiTransfer.getInstance().userTr(user);
                    // Password login completes a relative head picture path before the user is
                    // stored.
                    checkHead(userBean);
                    postUser(userBean);
                    // Code 0 with the converted user means success. The error branch reports -2
                    // with the SDK error text and a null user.
                    lifeCallback.onResult(0, null, userBean);
                }

                @Override
                public void onError(String code, String error) {
                    onResponse(lifeCallback, code, error);
                    lifeCallback.onResult(-2, error, null);
                }
            };
            // A username that passes the email check is sent to email login. Anything else is sent
            // as a phone number with the same country code.
            if (ValidatorUtil.isEmail(username)) {
                TuyaHomeSdk.getUserInstance().loginWithEmail(code, username, pwd, loginCallback);
            } else {
                TuyaHomeSdk.getUserInstance().loginWithPhonePassword(code, username, pwd, loginCallback);
            }
        });
    }

    void setLoginWithPhoneRun(String code, String phone, String verifyCode, LifeCallback<UserBean> lifeCallback) {
        lifeCallback.setRunnable(() -> {
            warnObjects(code, phone);
            ILoginCallback callback = new ILoginCallback() {
                @Override
                public void onError(String code, String error) {
                    onResponse(lifeCallback, code, error);
                    lifeCallback.onResult(-2, error, null);
                }

                @Override
                public void onSuccess(User user) {
                    UserBean userBean = ApiTransfer.getInstance().userTr(user);
                    // Unlike the password, WeChat and third-party logins, this verification-code
                    // login stores the user without passing it through checkHead.
                    postUser(userBean);
                    lifeCallback.onResult(0, null, userBean);
                }
            };
            TuyaHomeSdk.getUserInstance().loginWithPhone(code, phone, verifyCode, callback);
        });
    }

    void setRegisterRun(String code, String username, String verifyCode, String pwd, LifeCallback<UserBean> lifeCallback) {
        lifeCallback.setRunnable(() -> {
            warnObjects(code, username);
            IRegisterCallback callback = new IRegisterCallback() {
                @Override
                public void onSuccess(User user) {
                    UserBean userBean = ApiTransfer.getInstance().userTr(user);
                    postUser(userBean);
                    lifeCallback.onResult(0, null, userBean);
                }

                @Override
                public void onError(String code, String error) {
                    onResponse(lifeCallback, code, error);
                    lifeCallback.onResult(-2, error, null);
                }
            };
            // The same email-or-phone choice as password login. Both SDK calls take the password
            // before the verification code.
            boolean useEmail = ValidatorUtil.isEmail(username);
            ITuyaUser user = TuyaHomeSdk.getUserInstance();
            if (useEmail) {
                user.registerAccountWithEmail(code, username, pwd, verifyCode, callback);
            } else {
                user.registerAccountWithPhone(code, username, pwd, verifyCode, callback);
            }
        });
    }

    void setLogoutRun(LifeCallback<Boolean> lifeCallback) {
        lifeCallback.setRunnable(() -> {
            ILogoutCallback callback = new ILogoutCallback() {
                @Override
                public void onSuccess() {
                    // Reports true but leaves SessionManager's user in place, unlike
                    // setCancelAccountRun, which clears it.
                    lifeCallback.onResult(0, null, true);
                }

                @Override
                public void onError(String code, String error) {
                    onResponse(lifeCallback, code, error);
                    lifeCallback.onResult(-2, error, false);
                }
            };
            TuyaHomeSdk.getUserInstance().logout(callback);
        });
    }

    void setGetValidateCodeRun(int type, String code, String username, LifeCallback<Boolean> lifeCallback) {
        lifeCallback.setRunnable(() -> {
            warnObjects(type, code, username);
            // One ValidateCodeCallback serves all three branches because it implements both SDK
            // callback interfaces.
            ValidateCodeCallback callback = new ValidateCodeCallback(this, lifeCallback);
            // Type 4 requests a bind code through sendBindVerifyCode and type 5 through
            // sendBindVerifyCodeWithEmail. Every other type is translated by
            // ApiTransfer.modeToType into the code type the SDK expects.
            if (type == 4) {
                TuyaHomeSdk.getUserInstance().sendBindVerifyCode(code, username, callback);
            } else if (type == 5) {
                TuyaHomeSdk.getUserInstance().sendBindVerifyCodeWithEmail(code, username, callback);
            } else {
                ValidatorUtil.isEmail(username);
                int av = ApiTransfer.getInstance().modeToType(type);
                TuyaHomeSdk.getUserInstance().sendVerifyCodeWithUserName(username, "", code, av, callback);
            }
        });
    }

    void setCheckValidateCodeRun(int type, String code, String username, String verifyCode, LifeCallback<Boolean> lifeCallback) {
        lifeCallback.setRunnable(() -> {
            warnObjects(type, code, username);
            IResultCallback callback = new IResultCallback() {
                @Override
                public void onError(String errorCode, String error) {
                    onResponse(lifeCallback, errorCode, error);
                    lifeCallback.onResult(-2, error, false);
                }

                @Override
                public void onSuccess() {
                    lifeCallback.onResult(0, null, true);
                }
            };
            // Uses the same modeToType mapping as the non-bind branch of setGetValidateCodeRun, so
            // sending and checking agree on the code type for a given mode.
            int av = ApiTransfer.getInstance().modeToType(type);
            TuyaHomeSdk.getUserInstance().checkCodeWithUserName(username, "", code, verifyCode, av, callback);
        });
    }

    void setResetPasswordRun(String code, String username, String verifyCode, String pwd, LifeCallback<Boolean> lifeCallback) {
        lifeCallback.setRunnable(() -> {
            warnObjects(code, username);
            IResetPasswordCallback resetPasswordCallback = new IResetPasswordCallback() {
                @Override
                public void onSuccess() {
                    // The account API's updateUser runs before success is reported. The bind,
                    // nickname, avatar and user-info runs follow the same order.
                    AccountApiProvider.obtainAccountApi().updateUser();
                    lifeCallback.onResult(0, null, true);
                }

                @Override
                public void onError(String code, String error) {
                    onResponse(lifeCallback, code, error);
                    lifeCallback.onResult(-2, error, false);
                }
            };
            boolean useEmail = ValidatorUtil.isEmail(username);
            ITuyaUser user = TuyaHomeSdk.getUserInstance();
            if (useEmail) {
                user.resetEmailPassword(code, username, verifyCode, pwd, resetPasswordCallback);
            } else {
                user.resetPhonePassword(code, username, verifyCode, pwd, resetPasswordCallback);
            }
        });
    }

    void setGetCountryListRun(LifeCallback<List<Country>> lifeCallback) {
        lifeCallback.setRunnable(() -> {
            // This run always reports code 0. The list comes from the session cache or, on first
            // use, from the bundled asset.
            lifeCallback.onResult(0, null, getCountryList());
        });
    }

    void setGetCountryRun(LifeCallback<Country> lifeCallback) {
        lifeCallback.setRunnable(() -> {
            // A country already resolved in this session is returned without reading preferences
            // or the list.
            Country country = SessionManager.getInstance().getAccountInfo();
            if (country == null) {
                List<Country> countryList = getCountryList();
                // The saved country code is used first; if it is empty, the default code from
                // resources is used. For example, with nothing saved, the default code is matched
                // against the list and the first entry with an equal code wins.
                String code = AccountPrefs.getInstance().getCountryCode();
                Logger.info("code:" + code);
                if (TextUtils.isEmpty(code)) {
                    code = getString(R.string.livi_default_country_code);
                }
                for (Country curr : countryList) {
                    if (TextUtils.equals(code, curr.getCode())) {
                        country = curr;
                        break;
                    }
                }
                // If no entry matches, country stays null and null is cached. The caller still
                // gets code 0 with a null country, and the next call repeats the lookup because
                // null counts as not cached.
                SessionManager.getInstance().setAccountInfo(country);
            }
            lifeCallback.onResult(0, null, country);
        });
    }

    void setBindEmailRun(String countryCode, String account, String verifyCode, String password, LifeCallback<Boolean> lifeCallback) {
        lifeCallback.setRunnable(() -> {
            warnObjects(countryCode, account);
            IResultCallback callback = new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    onResponse(lifeCallback, code, error);
                    lifeCallback.onResult(-2, error, false);
                }

                @Override
                public void onSuccess() {
                    AccountApiProvider.obtainAccountApi().updateUser();
                    lifeCallback.onResult(0, null, true);
                }
            };
            // The password goes to the SDK together with the email, its verification code and the
            // country code.
            TuyaHomeSdk.getUserInstance().bindEmail(countryCode, account, verifyCode, password, callback);
        });
    }

    void setBindMobileRun(String countryCode, String account, String verifyCode, LifeCallback<Boolean> lifeCallback) {
        lifeCallback.setRunnable(() -> {
            warnObjects(countryCode, account);
            IResultCallback callback = new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    onResponse(lifeCallback, code, error);
                    lifeCallback.onResult(-2, error, false);
                }

                @Override
                public void onSuccess() {
                    AccountApiProvider.obtainAccountApi().updateUser();
                    lifeCallback.onResult(0, null, true);
                }
            };
            TuyaHomeSdk.getUserInstance().bindMobile(countryCode, account, verifyCode, callback);
        });
    }

    void setCancelAccountRun(LifeCallback<Boolean> lifeCallback) {
        lifeCallback.setRunnable(() -> {
            IResultCallback callback = new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    onResponse(lifeCallback, code, error);
                    lifeCallback.onResult(-2, error, false);
                }

                @Override
                public void onSuccess() {
                    // The session user is cleared only after the SDK confirms the cancellation.
                    SessionManager.getInstance().setUser((UserBean) null);
                    lifeCallback.onResult(0, null, true);
                }
            };
            TuyaHomeSdk.getUserInstance().cancelAccount(callback);
        });
    }

    void setLoginByWechatRun(String code, String authCode, LifeCallback<UserBean> lifeCallback) {
        lifeCallback.setRunnable(() -> {
            // Only the country code is logged; the auth code is not.
            warnObjects(code);
            ILoginCallback callback = new ILoginCallback() {
                @Override
                public void onError(String code, String error) {
                    onResponse(lifeCallback, code, error);
                    lifeCallback.onResult(-2, error, null);
                }

                @Override
                public void onSuccess(User user) {
                    UserBean userBean = ApiTransfer.getInstance().userTr(user);
                    // WeChat login completes the head picture path the same way as password login.
                    checkHead(userBean);
                    postUser(userBean);
                    lifeCallback.onResult(0, null, userBean);
                }
            };
            TuyaHomeSdk.getUserInstance().loginByWechat(code, authCode, callback);
        });
    }

    void setCheckPasswordRun(String password, LifeCallback<Boolean> lifeCallback) {
        lifeCallback.setRunnable(() -> {
            ICheckAccountCallback callback = new ICheckAccountCallback() {

                @Override
                public void onError(String code, String error) {
                    onResponse(lifeCallback, code, error);
                    lifeCallback.onResult(-2, error, false);
                }

                @Override
                public void onSuccess() {
                    lifeCallback.onResult(0, null, true);
                }
            };
            // The given password is checked through the SDK's email password check, and the result
            // is reported as true or false.
            TuyaHomeSdk.getUserInstance().checkEmailPassword(password, callback);
        });
    }

    void setThirdLoginRun(String countryCode, LoginResult loginResult, String sac, LifeCallback<UserBean> lifeCallback) {
        lifeCallback.setRunnable(() -> {
            // The login type is logged, but the token is not.
            warnObjects(countryCode, loginResult.getType());
            ILoginCallback callback = new ILoginCallback() {
                @Override
                public void onError(String code, String error) {
                    onResponse(lifeCallback, code, error);
                    lifeCallback.onResult(-2, error, null);
                }

                @Override
                public void onSuccess(User user) {
                    UserBean userBean = ApiTransfer.getInstance().userTr(user);
                    checkHead(userBean);
                    postUser(userBean);
                    lifeCallback.onResult(0, null, userBean);
                }
            };
            // The token comes from loginResult, and its type is mapped to the SDK's third-party
            // type by thirdTypeTr. sac is passed through unchanged.
            TuyaHomeSdk.getUserInstance().thirdLogin(countryCode, loginResult.getToken(), ApiTransfer.getInstance().thirdTypeTr(loginResult.getType()), sac, callback);
        });
    }

    void setUpdateNickNameRun(String nickName, LifeCallback<Boolean> lifeCallback) {
        lifeCallback.setRunnable(() -> {
            warnObjects(nickName);
            IReNickNameCallback callback = new IReNickNameCallback() {
                @Override
                public void onSuccess() {
                    AccountApiProvider.obtainAccountApi().updateUser();
                    lifeCallback.onResult(0, null, true);
                }

                @Override
                public void onError(String code, String error) {
                    onResponse(lifeCallback, code, error);
                    lifeCallback.onResult(-2, error, false);
                }
            };
            // On success, updateUser runs before true is reported.
            TuyaHomeSdk.getUserInstance().updateNickName(nickName, callback);
        });
    }

    void setUploadUserHeadRun(String path, LifeCallback<Boolean> lifeCallback) {
        lifeCallback.setRunnable(() -> {
            warnObjects(path);
            IBooleanCallback callback = new IBooleanCallback() {
                @Override
                public void onError(String code, String error) {
                    onResponse(lifeCallback, code, error);
                    lifeCallback.onResult(-2, error, false);
                }

                @Override
                public void onSuccess() {
                    AccountApiProvider.obtainAccountApi().updateUser();
                    lifeCallback.onResult(0, null, true);
                }
            };
            // new File throws NullPointerException for a null path. That would happen when the
            // runnable executes, not when this method is called.
            TuyaHomeSdk.getUserInstance().uploadUserAvatar(new File(path), callback);
        });
    }

    void setUpdateUserInfoRun(LifeCallback<Boolean> lifeCallback) {
        lifeCallback.setRunnable(() -> {
            IResultCallback callback = new IResultCallback() {

                @Override
                public void onError(String code, String error) {
                    onResponse(lifeCallback, code, error);
                    lifeCallback.onResult(-2, error, false);
                }

                @Override
                public void onSuccess() {
                    AccountApiProvider.obtainAccountApi().updateUser();
                    lifeCallback.onResult(0, null, true);
                }
            };
            // Asks the SDK to refresh the user info, then calls updateUser on success like the
            // other profile runs.
            TuyaHomeSdk.getUserInstance().updateUserInfo(callback);
        });
    }
}
