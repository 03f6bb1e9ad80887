package app.core.request;

import android.content.Context;

import app.core.callback.ResultCallback;
import app.bean.Country;
import app.bean.LoginResult;

import com.dorsarel.lib.base.life.LifeOwner;
import com.dorsarel.lib.livi.base.entity.keep.UserBean;

import java.util.List;

/**
 * 账户接口
 */
public interface AccountApi {

    /**
     * 检测是否已经登录
     * @return boolean
     */
    boolean isLogin();

    /**
     * 获取用户信息
     * @return UserBean
     */
    UserBean getUser();

    /**
     * 更新用户信息
     */
    void updateUser();

    /**
     * 关闭所有页面，跳转至登录页面
     * @param context
     */
    void finishAllToLogin(Context context);

    /**
     * 用户注册
     * @param account 账号
     * @param password 密码
     * @param code 区号
     * @param regionCode 区域码
     * @param callback ResultCallback<UserBean>
     * @return LifeCallback
     */
    LifeCallback register(String account,String password,String code,String regionCode
            ,ResultCallback<UserBean> callback);

    /**
     * 第三方登录
     * @param deviceInfo 设备信息
     * @param loginResult LoginResult
     * @param callback ResultCallback<UserBean>
     * @return LifeCallback
     */
    LifeCallback thirdLogin(String deviceInfo, LoginResult loginResult, ResultCallback<UserBean> callback);

    /**
     * 重置密码
     * @param account 账号
     * @param password 密码
     * @param code 区号
     * @param regionCode 区域码
     * @param callback ResultCallback<Boolean>
     * @return LifeCallback
     */
    LifeCallback resetPassword(String account,String password,String code,String regionCode
            ,ResultCallback<Boolean> callback);

    /**
     * 账号密码登录
     * @param username 账号
     * @param password 密码
     * @param code 区号
     * @param callback ResultCallback<UserBean>
     * @return LifeCallback
     */
    LifeCallback login(String username, String password, String code,ResultCallback<UserBean> callback);

    /**
     * 手机号与验证码登录
     * @param username 账号
     * @param code 验证码
     * @param countryCode 区号
     * @param callback ResultCallback<UserBean>
     * @return LifeCallback
     */
    LifeCallback loginWithPhone(String username, String code, String countryCode, ResultCallback<UserBean> callback);
    /**
     * 微信登录
     * @param username 账号
     * @param code code
     * @param callback ResultCallback<UserBean>
     * @return LifeCallback
     */
    LifeCallback loginByWechat(String username, String code, ResultCallback<UserBean> callback);

    /**
     * 获取验证码
     * @param mode 模式
     * @param account 手机或邮箱
     * @param countryCode 国家区号
     * @param callback ResultCallback<Boolean>
     * @return LifeCallback
     */
    LifeCallback getValidateCode(int mode, String account, String countryCode, ResultCallback<Boolean> callback);

    /**
     * 验证验证码
     *
     * @param mode 模式
     * @param account 手机或邮箱
     * @param countryCode 区号
     * @param validateCode 验证码
     * @param callback ResultCallback<Boolean>
     * @return LifeCallback
     */
    LifeCallback checkValidateCode(int mode, String account, String countryCode, String validateCode, ResultCallback<Boolean> callback);

    /**
     * 更新用户昵称
     * @param nickname 昵称
     * @param callback ResultCallback<Boolean>
     * @return LifeCallback
     */
    LifeCallback updateNickName(String nickname, ResultCallback<Boolean> callback);

    /**
     * 更新用户信息
     * @param result ResultCallback<Boolean>
     * @return LifeCallback
     */
    LifeCallback updateUserInfo(ResultCallback<Boolean> result);

    /**
     * 上传用户头像
     * @param path 本地路径
     * @param result ResultCallback<Boolean>
     * @return LifeCallback
     */
    LifeCallback uploadUserHead(String path, ResultCallback<Boolean> result);

    /**
     * 登出
     * @param callback ResultCallback<Boolean>
     * @return LifeCallback
     */
    LifeCallback logout(ResultCallback<Boolean> callback);

    /**
     * 注销账号
     * @param callback ResultCallback<Boolean>
     * @return LifeCallback
     */
    LifeCallback cancelAccount(ResultCallback<Boolean> callback);

    /**
     * 校验密码
     * @param password 密码
     * @param callback ResultCallback<Boolean>
     * @return LifeCallback
     */
    LifeCallback checkPassword(String password, ResultCallback<Boolean> callback);

    /**
     * 获取Country
     * @param callback ResultCallback<Country>
     * @return LifeCallback
     */
    LifeCallback getCountry(ResultCallback<Country> callback);

    /**
     * 获取国家列表
     * @param callback ResultCallback<List<Country>>
     * @return LifeCallback
     */
    LifeCallback getCountryList(ResultCallback<List<Country>> callback);

    /**
     * 绑定手机号
     * @param mobile 手机
     * @param email 邮箱
     * @param password 密码
     * @param callback ResultCallback<Boolean>
     * @return LifeCallback
     */
    LifeCallback bindMobile(String mobile, String email, String password, ResultCallback<Boolean> callback);

    /**
     * 绑定邮箱号
     * @param mobile 手机
     * @param email 邮箱
     * @param password 密码
     * @param callback ResultCallback<Boolean>
     * @return LifeCallback
     */
    LifeCallback bindEmail(String mobile, String email, String password, ResultCallback<Boolean> callback);

    /**
     * 设置Lifecycler
     * @param lifecycler LifeOwner
     * @return AccountApi
     */
    AccountApi with(LifeOwner lifecycler);
}
