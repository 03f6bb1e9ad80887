// Stand-in for the Tuya cloud SDK's ITuyaUser (the real library is not available here); written from the app's call sites.
package com.tuya.smart.sdk.api;

import com.tuya.smart.android.user.api.IBooleanCallback;
import com.tuya.smart.android.user.api.ICheckAccountCallback;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.api.IReNickNameCallback;
import com.tuya.smart.android.user.api.IRegisterCallback;
import com.tuya.smart.android.user.api.IResetPasswordCallback;
import com.tuya.smart.android.user.bean.User;

import java.io.File;

public interface ITuyaUser {
    User getUser();

    boolean isLogin();

    void loginWithEmail(String countryCode, String email, String password, ILoginCallback callback);

    void loginWithPhonePassword(String countryCode, String phone, String password, ILoginCallback callback);

    void loginWithPhone(String countryCode, String phone, String code, ILoginCallback callback);

    void registerAccountWithEmail(String countryCode, String email, String password, String code, IRegisterCallback callback);

    void registerAccountWithPhone(String countryCode, String phone, String password, String code, IRegisterCallback callback);

    void logout(ILogoutCallback callback);

    void sendBindVerifyCode(String countryCode, String phone, IResultCallback callback);

    void sendBindVerifyCodeWithEmail(String countryCode, String email, IResultCallback callback);

    void sendVerifyCodeWithUserName(String userName, String region, String countryCode, int type, IResultCallback callback);

    void checkCodeWithUserName(String userName, String region, String countryCode, String code, int type, IResultCallback callback);

    void resetEmailPassword(String countryCode, String email, String code, String newPassword, IResetPasswordCallback callback);

    void resetPhonePassword(String countryCode, String phone, String code, String newPassword, IResetPasswordCallback callback);

    void bindEmail(String countryCode, String email, String code, String sessionId, IResultCallback callback);

    void bindMobile(String countryCode, String mobile, String code, IResultCallback callback);

    void cancelAccount(IResultCallback callback);

    void loginByWechat(String countryCode, String code, ILoginCallback callback);

    void checkEmailPassword(String password, ICheckAccountCallback callback);

    void thirdLogin(String countryCode, String token, String type, String extraInfo, ILoginCallback callback);

    void updateNickName(String nickName, IReNickNameCallback callback);

    void uploadUserAvatar(File file, IBooleanCallback callback);

    void updateUserInfo(IResultCallback callback);
}
