package app.core.request;

import android.app.Activity;
import android.content.Intent;

import app.bean.LoginResult;

import com.dorsarel.lib.base.life.LifeOwner;

/**
 * 第三方登录Api
 */
public interface ThirdLoginApi {

    /**
     * Returns the instance to use for calls tied to lifecycler. obtainThirdLoginApiWith hands this
     * result to callers rather than the cached object.
     */
    ThirdLoginApi with(LifeOwner lifecycler);

    /**
     * 是否支持微信登录
     * @return boolean true 支持，否则不支持
     */
    boolean checkSupportWechat();

    /**
     * 微信是否安装
     * @return  boolean true 安装，否则不安装
     */
    boolean checkWechat();

    /**
     * 获取微信Code
     */
    void getWxCode();

    /**
     * 是否支持Google登录
     * @return boolean true 支持，否则不支持
     */
    boolean checkSupportGoogle();

    /**
     * 是否支持谷歌相关服务
     * @param activity Activity
     * @return boolean true 支持，否则不支持
     */
    boolean checkGooglePlayServices(Activity activity);

    /**
     * 跳转至Google登录
     */
    void gotoGoogleLogin();

    /**
     * 三方登录回调处理接口
     * @param requestCode requestCode
     * @param resultCode resultCode
     * @param data Intent
     * @return LoginResult
     */
    LoginResult onActivityResult(int requestCode, int resultCode, Intent data);
}
