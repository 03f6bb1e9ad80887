/*
 * Per-page front end of the account API. Each request method builds a LifeCallback bound to the
 * current page through impl, names it, and lets the AccountRunFactory singleton fill in the
 * request parameters. It then hands the run to impl.execute and returns it to the caller.
 * AccountApiImpl creates one builder per page, sets itself as impl, and then calls with here to
 * record the page. A few methods answer from SessionManager without a request, and the login-state
 * helpers delegate to AccountApiProvider.
 */
package com.dorsarel.lib.ty.smart.api.account;

import android.content.Context;

import app.bean.Country;
import app.bean.LoginResult;
import app.core.callback.ResultCallback;
import app.core.request.AccountApi;
import app.core.request.AccountApiProvider;
import app.core.request.LifeCallback;
import app.device.state.SessionManager;

import com.dorsarel.lib.base.life.LifeOwner;
import com.dorsarel.lib.livi.base.entity.keep.UserBean;

import java.util.List;

public class AccountApiBuilder implements AccountApi {
    /**
     * Host that creates and executes the runs. Every request method dereferences it, so setImpl
     * must be called before any request.
     */
    private AccountApiImpl impl;
    /**
     * The page that runs are bound to. It is set by with and stays null until with is called.
     */
    private LifeOwner lifePage;

    /**
     * Package-private, so builders can only be created inside this package, as AccountApiImpl does
     * for each page.
     */
    AccountApiBuilder() {
    }

    private AccountRunFactory getFactory() {
        return AccountRunFactory.getInstance();
    }

    @Override
    public LifeCallback bindEmail(String email, String emailCode, String password, ResultCallback<Boolean> onResult) {
        // The session user is needed for its sid. Without one, the callback gets code -2 with
        // false and null is returned, so no run is queued.
        UserBean user = SessionManager.getInstance().getUser();
        if (user == null) {
            onResult.onResult(-2, "user == null", false);
            return null;
        }
        // Each method follows the same order: the run exists before the factory configures it, and
        // execute comes last, so the run is fully set up when it is queued.
        LifeCallback<Boolean> run = impl.createLifeRun(lifePage, onResult);
        run.setTaskName("绑定邮箱");
        getFactory().setBindEmailRun(email, emailCode, password, user.getSid(), run);
        impl.execute(run);
        // Returned so the caller holds the same callback object that was queued.
        return run;
    }

    @Override
    public LifeCallback bindMobile(String countryCode, String mobile, String validateCode, ResultCallback<Boolean> onResult) {
        // Unlike bindEmail, this method checks no session user before queuing.
        LifeCallback<Boolean> run = impl.createLifeRun(lifePage, onResult);
        run.setTaskName("绑定手机号");
        getFactory().setBindMobileRun(countryCode, mobile, validateCode, run);
        impl.execute(run);
        return run;
    }

    @Override
    public LifeCallback cancelAccount(ResultCallback<Boolean> onResult) {
        LifeCallback<Boolean> run = impl.createLifeRun(lifePage, onResult);
        run.setTaskName("停用账号（注销用户）");
        getFactory().setCancelAccountRun(run);
        impl.execute(run);
        return run;
    }

    @Override
    public LifeCallback checkPassword(String password, ResultCallback<Boolean> onResult) {
        LifeCallback<Boolean> run = impl.createLifeRun(lifePage, onResult);
        run.setTaskName("验证密码");
        getFactory().setCheckPasswordRun(password, run);
        impl.execute(run);
        return run;
    }

    @Override
    public LifeCallback checkValidateCode(int authType, String validateCode, String token, String account, ResultCallback<Boolean> onResult) {
        LifeCallback<Boolean> run = impl.createLifeRun(lifePage, onResult);
        run.setTaskName("验证码验证");
        getFactory().setCheckValidateCodeRun(authType, validateCode, token, account, run);
        impl.execute(run);
        return run;
    }

    @Override
    public void finishAllToLogin(Context context) {
        // Handled by AccountApiProvider rather than by a queued run.
        AccountApiProvider.finishAllToLoginPage(this, context);
    }

    @Override
    public LifeCallback getCountry(ResultCallback<Country> callback) {
        // A cached country is answered synchronously with code 0 and a null message. The return
        // value is then null, so callers must accept a null LifeCallback.
        Country currentCountry = SessionManager.getInstance().getAccountInfo();
        if (currentCountry != null) {
            callback.onResult(0, null, currentCountry);
            return null; //直接获取
        }
        LifeCallback<Country> run = impl.createLifeRun(lifePage, callback);
        run.setTaskName("获取当前选择城市");
        getFactory().setGetCountryRun(run);
        impl.execute(run);
        return run;
    }

    @Override
    public LifeCallback getCountryList(ResultCallback<List<Country>> onResult) {
        LifeCallback<List<Country>> run = impl.createLifeRun(lifePage, onResult);
        run.setTaskName("获取国家列表");
        getFactory().setGetCountryListRun(run);
        impl.execute(run);
        return run;
    }

    public AccountApiImpl getImpl() {
        return impl;
    }

    @Override
    public UserBean getUser() {
        // Like isLogin and updateUser, this is answered through AccountApiProvider, not the
        // factory.
        return AccountApiProvider.currentUser(this);
    }

    @Override
    public LifeCallback getValidateCode(int authType, String account, String region, ResultCallback<Boolean> onResult) {
        LifeCallback<Boolean> run = impl.createLifeRun(lifePage, onResult);
        run.setTaskName("获取验证码");
        getFactory().setGetValidateCodeRun(authType, account, region, run);
        impl.execute(run);
        return run;
    }

    @Override
    public boolean isLogin() {
        return AccountApiProvider.isAccountLogin(this);
    }

    @Override
    public LifeCallback login(String account, String password, String countryCode, ResultCallback<UserBean> callback) {
        // Login runs deliver a UserBean instead of a Boolean.
        LifeCallback<UserBean> run = impl.createLifeRun(lifePage, callback);
        run.setTaskName("用户登录");
        getFactory().setLoginRun(account, password, countryCode, run);
        impl.execute(run);
        return run;
    }

    @Override
    public LifeCallback loginByWechat(String countryCode, String wxCode, ResultCallback<UserBean> callback) {
        LifeCallback<UserBean> run = impl.createLifeRun(lifePage, callback);
        run.setTaskName("微信登录");
        getFactory().setLoginByWechatRun(countryCode, wxCode, run);
        impl.execute(run);
        return run;
    }

    @Override
    public LifeCallback loginWithPhone(String countryCode, String phone, String validateCode, ResultCallback<UserBean> callback) {
        LifeCallback<UserBean> run = impl.createLifeRun(lifePage, callback);
        run.setTaskName("手机验证码登录");
        getFactory().setLoginWithPhoneRun(countryCode, phone, validateCode, run);
        impl.execute(run);
        return run;
    }

    @Override
    public LifeCallback logout(ResultCallback<Boolean> onResult) {
        LifeCallback<Boolean> run = impl.createLifeRun(lifePage, onResult);
        run.setTaskName("退出登录");
        getFactory().setLogoutRun(run);
        impl.execute(run);
        return run;
    }

    @Override
    public LifeCallback register(String email, String code, String password, String countryCode, ResultCallback<UserBean> onResult) {
        LifeCallback<UserBean> run = impl.createLifeRun(lifePage, onResult);
        run.setTaskName("注册");
        getFactory().setRegisterRun(email, code, password, countryCode, run);
        impl.execute(run);
        return run;
    }

    @Override
    public LifeCallback resetPassword(String email, String code, String password, String countryCode, ResultCallback<Boolean> onResult) {
        LifeCallback<Boolean> run = impl.createLifeRun(lifePage, onResult);
        run.setTaskName("重置密码");
        getFactory().setResetPasswordRun(email, code, password, countryCode, run);
        impl.execute(run);
        return run;
    }

    /**
     * AccountApiImpl sets this to itself in its constructor, and again for each per-page builder
     * it creates.
     */
    public void setImpl(AccountApiImpl impl) {
        this.impl = impl;
    }

    @Override
    public LifeCallback thirdLogin(String countryCode, LoginResult thirdData, ResultCallback<UserBean> callback) {
        LifeCallback<UserBean> run = impl.createLifeRun(lifePage, callback);
        run.setTaskName("第三方登录");
        // The same fixed JSON extra string is sent with every third-party login.
        String extraInfo = "{\"pubVersion\":1}";
        getFactory().setThirdLoginRun(countryCode, thirdData, extraInfo, run);
        impl.execute(run);
        return run;
    }

    @Override
    public LifeCallback updateNickName(String nickName, ResultCallback<Boolean> onResult) {
        LifeCallback<Boolean> run = impl.createLifeRun(lifePage, onResult);
        run.setTaskName("修改昵称");
        getFactory().setUpdateNickNameRun(nickName, run);
        impl.execute(run);
        return run;
    }

    @Override
    public void updateUser() {
        AccountApiProvider.updateAccountUser(this);
    }

    @Override
    public LifeCallback updateUserInfo(ResultCallback<Boolean> onResult) {
        LifeCallback<Boolean> run = impl.createLifeRun(lifePage, onResult);
        run.setTaskName("更新用户信息");
        getFactory().setUpdateUserInfoRun(run);
        impl.execute(run);
        return run;
    }

    @Override
    public LifeCallback uploadUserHead(String headPath, ResultCallback<Boolean> onResult) {
        LifeCallback<Boolean> run = impl.createLifeRun(lifePage, onResult);
        run.setTaskName("修改用户头像");
        getFactory().setUploadUserHeadRun(headPath, run);
        impl.execute(run);
        return run;
    }

    @Override
    public AccountApi with(LifeOwner lifePage) {
        this.lifePage = lifePage;
        lifePage.createHandler();
        return this;
    }


}
