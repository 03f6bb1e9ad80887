/*
 * Third-party login API that keeps no state: every method except with forwards to a
 * ThirdLoginApiProvider static method, passing this instance first. Results and side effects come
 * from the provider.
 */
package app.api.impl;

import android.app.Activity;
import android.content.Intent;

import com.dorsarel.lib.base.life.LifeOwner;
import app.core.request.ThirdLoginApi;
import app.core.request.ThirdLoginApiProvider;
import app.bean.LoginResult;

public class LoginImpl implements ThirdLoginApi {

    /**
     * Ignores the owner and returns this same instance, so chained calls work but nothing is tied
     * to a lifecycle.
     */
    @Override
    public ThirdLoginApi with(LifeOwner lifeOwner) {
        return this;
    }

    @Override
    public boolean checkWechat() {
        return ThirdLoginApiProvider.isThirdLoginSupported(this);
    }

    @Override
    public boolean checkSupportWechat() {
        return ThirdLoginApiProvider.isWechatSupported(this);
    }

    @Override
    public void getWxCode() {
        ThirdLoginApiProvider.requestWechatCode(this);
    }

    @Override
    public boolean checkSupportGoogle() {
        return ThirdLoginApiProvider.isGoogleSupported(this);
    }

    /**
     * Returns whatever ThirdLoginApiProvider.startThirdLogin gives for this activity; no separate
     * check is done here.
     */
    @Override
    public boolean checkGooglePlayServices(Activity activity) {
        return ThirdLoginApiProvider.startThirdLogin(this, activity);
    }

    @Override
    public void gotoGoogleLogin() {
        ThirdLoginApiProvider.goToGoogleLogin(this);
    }

    @Override
    public LoginResult onActivityResult(int code, int resultCode, Intent data) {
        return ThirdLoginApiProvider.handleThirdLoginResult(this, code, resultCode, data);
    }
}
