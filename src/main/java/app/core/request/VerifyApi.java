package app.core.request;

import app.bean.Result;

/**
 * 验证api
 */
public interface VerifyApi {

    /**
     * 账号验证
     * @param account 邮箱或者手机
     * @param countryCode 区号
     * @param mode 模式
     * @return Result
     */
    Result accountVer(String account, String countryCode, int mode);

    /**
     * 密码验证
     *
     * @param password    密码
     * @return Result
     */
    Result pwdVer(String password);

    /**
     * 手机号是否支持
     * @param countryCode 手机区号
     * @return boolean true 支持
     */
    boolean supportPhone(String countryCode);
}
