/*
 * Implements the account interface by handing each call to an AccountApiProvider static, passing
 * this instance first and then the caller's arguments in the same order. No fields are kept, so
 * behaviour, threading and callback timing all come from the provider. Requests that take a
 * ResultCallback return the provider's LifeCallback. isLogin and getUser answer directly, and
 * updateUser and finishAllToLogin return nothing.
 */
package app.api.impl;

import android.content.Context;

import app.bean.Country;
import app.bean.LoginResult;
import app.core.callback.ResultCallback;
import app.core.request.AccountApi;
import app.core.request.AccountApiProvider;
import app.core.request.LifeCallback;

import com.dorsarel.lib.base.life.LifeOwner;
import com.dorsarel.lib.livi.base.entity.keep.UserBean;

import java.util.List;

/**
 * 类描述: 账户模块对外实现层
 */
public class AccountApiImpl implements AccountApi {


    @Override
    public LifeCallback login(String str, String str2, String str3, ResultCallback<UserBean> resultCallback) {
        // The three strings keep their order. Their meaning is fixed by loginAccount, so swapping
        // two of them here would compile but change what the provider receives.
        return AccountApiProvider.loginAccount(this, str, str2, str3, resultCallback);
    }

    @Override
    public LifeCallback register(String str, String str2, String str3, String str4, ResultCallback<UserBean> resultCallback) {
        return AccountApiProvider.registerAccountUser(this, str, str2, str3, str4, resultCallback);
    }

    @Override
    public LifeCallback loginByWechat(String str, String str2, ResultCallback<UserBean> resultCallback) {
        // This routes to the provider's code-based login with two strings. thirdLogin is the path
        // that carries a LoginResult object instead.
        return AccountApiProvider.loginAccountWithCode(this, str, str2, resultCallback);
    }

    @Override
    public LifeCallback getCountryList(ResultCallback<List<Country>> resultCallback) {
        return AccountApiProvider.getCountryListAccount(this, resultCallback);
    }

    @Override
    public LifeCallback getCountry(ResultCallback<Country> resultCallback) {
        return AccountApiProvider.getCountryAccount(this, resultCallback);
    }

    @Override
    public LifeCallback getValidateCode(int i, String str, String str2, ResultCallback<Boolean> resultCallback) {
        // The int goes ahead of both strings. checkValidateCode uses the same int-first order with
        // one extra string, so the two requests line up argument for argument.
        return AccountApiProvider.getVerificationCode(this, i, str, str2, resultCallback);
    }

    @Override
    public boolean isLogin() {
        // The answer comes back directly on the calling thread, with no callback or handle.
        return AccountApiProvider.isAccountLogin(this);
    }

    @Override
    public UserBean getUser() {
        return AccountApiProvider.currentUser(this);
    }

    @Override
    public LifeCallback resetPassword(String str, String str2, String str3, String str4, ResultCallback<Boolean> resultCallback) {
        return AccountApiProvider.resetAccountPassword(this, str, str2, str3, str4, resultCallback);
    }

    @Override
    public LifeCallback logout(ResultCallback<Boolean> resultCallback) {
        return AccountApiProvider.logoutAccount(this, resultCallback);
    }

    @Override
    public LifeCallback cancelAccount(ResultCallback<Boolean> resultCallback) {
        return AccountApiProvider.cancelAccount(this, resultCallback);
    }

    @Override
    public void updateUser() {
        // Unlike updateUserInfo, this has no callback and no LifeCallback, so the caller cannot
        // learn when, or whether, the refresh finished.
        AccountApiProvider.updateAccountUser(this);
    }

    @Override
    public LifeCallback updateUserInfo(ResultCallback<Boolean> resultCallback) {
        return AccountApiProvider.updateAccountInfo(this, resultCallback);
    }

    @Override
    public LifeCallback updateNickName(String str, ResultCallback<Boolean> resultCallback) {
        return AccountApiProvider.updateNickname(this, str, resultCallback);
    }

    @Override
    public LifeCallback uploadUserHead(String str, ResultCallback<Boolean> resultCallback) {
        return AccountApiProvider.uploadAccountHead(this, str, resultCallback);
    }

    @Override
    public void finishAllToLogin(Context context) {
        // The caller's Context is passed through unchanged. Nothing is returned, so there is no
        // handle to cancel.
        AccountApiProvider.finishAllToLoginPage(this, context);
    }

    @Override
    public LifeCallback checkPassword(String str, ResultCallback<Boolean> resultCallback) {
        return AccountApiProvider.checkAccountPassword(this, str, resultCallback);
    }

    @Override
    public LifeCallback loginWithPhone(String str, String str2, String str3, ResultCallback<UserBean> resultCallback) {
        return AccountApiProvider.loginByPhone(this, str, str2, str3, resultCallback);
    }

    @Override
    public LifeCallback checkValidateCode(int i, String str, String str2, String str3, ResultCallback<Boolean> resultCallback) {
        return AccountApiProvider.verifyValidateCode(this, i, str, str2, str3, resultCallback);
    }

    @Override
    public LifeCallback bindEmail(String str, String str2, String str3, ResultCallback<Boolean> resultCallback) {
        return AccountApiProvider.bindAccountEmail(this, str, str2, str3, resultCallback);
    }

    @Override
    public LifeCallback bindMobile(String str, String str2, String str3, ResultCallback<Boolean> resultCallback) {
        return AccountApiProvider.bindAccountMobile(this, str, str2, str3, resultCallback);
    }

    @Override
    public LifeCallback thirdLogin(String str, LoginResult loginResult, ResultCallback<UserBean> resultCallback) {
        return AccountApiProvider.loginThirdParty(this, str, loginResult, resultCallback);
    }

    @Override
    public AccountApi with(LifeOwner lifeOwner) {
        // The owner is not stored. Calls made through the returned object are identical to calls
        // on this one, and no lifecycle binding happens at this level.
        return this;
    }
}
