package app.api.impl;

import android.app.Activity;
import android.content.Intent;

import com.dorsarel.lib.base.life.LifeOwner;
import app.core.request.ThirdLoginApi;
import app.core.request.ThirdLoginApiProvider;
import app.bean.LoginResult;

/**
 * Each login call is forwarded to ThirdLoginApiProvider with this instance first.
 */
public class LoginImpl implements ThirdLoginApi {

    /**
     * Returns this same instance; the LifeOwner is not kept.
     */
    @Override
    public ThirdLoginApi with(LifeOwner lifeOwner) {
        return this;
    }

    @Override
    public boolean checkWechat() {
        return ThirdLoginApiProvider.checkWechat(this);
    }

    @Override
    public boolean checkSupportWechat() {
        return ThirdLoginApiProvider.checkSupportWechat(this);
    }

    @Override
    public void getWxCode() {
        ThirdLoginApiProvider.getWxCode(this);
    }

    @Override
    public boolean checkSupportGoogle() {
        return ThirdLoginApiProvider.checkSupportGoogle(this);
    }

    @Override
    public boolean checkGooglePlayServices(Activity activity) {
        return ThirdLoginApiProvider.checkGooglePlayServices(this, activity);
    }

    @Override
    public void gotoGoogleLogin() {
        ThirdLoginApiProvider.gotoGoogleLogin(this);
    }

    /**
     * Takes the three values of an Android activity result and returns the provider's LoginResult
     * for them.
     */
    @Override
    public LoginResult onActivityResult(int code, int resultCode, Intent data) {
        return ThirdLoginApiProvider.onActivityResult(this, code, resultCode, data);
    }
}
