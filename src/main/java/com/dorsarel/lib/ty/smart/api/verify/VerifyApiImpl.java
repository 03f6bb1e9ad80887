/*
 * Validates account and password input for sign-in forms and supplies localized messages through
 * the ResourceProvider methods at the end, each of which delegates to ResourceUtils with this
 * object. accountVer chooses phone checks, email checks or both from the accountType bits and
 * returns either a success Result or an error carrying a string resource. pwdVer matches against a
 * pattern that is read from a string resource when the object is built.
 */
package com.dorsarel.lib.ty.smart.api.verify;

import android.content.Context;
import android.content.res.Resources;

import app.base.resource.ResourceProvider;
import app.base.resource.ResourceUtils;
import app.bean.Result;
import app.core.request.VerifyApi;

import com.dorsarel.lib.ty.smart.R;
import com.tuya.smart.android.common.utils.ValidatorUtil;

public class VerifyApiImpl implements VerifyApi, ResourceProvider {
    private final String PWD_REGEX = getString(R.string.livi_password_regex);

    private boolean isEmail(String account){
        return ValidatorUtil.isEmail(account);
    }

    /**
     * Country code "86" requires exactly 11 digits, while any other code accepts one or more
     * digits of any length, so "12345" passes for code "1" but fails for "86".
     */
    private boolean isPhone(String countryCode,String account){
        if(countryCode.equals("86")){
            return account.matches("^\\d{11}$");
        }
        return account.matches("^\\d+$");
    }

    @Override
    public boolean supportPhone(String countryCode) {
        return "86".equals(countryCode);
    }

    @Override
    public Result accountVer(String countryCode,String account, int accountType) {
        // bit 1: phone account, bit 2: email account
        boolean supportPhone = (accountType & 1) > 0;
        // Example: accountType 3 sets both flags and takes the first branch, where either an email
        // match or a phone match succeeds; 1 checks phone only and 2 checks email only.
        boolean supportEmail = (accountType & 2) > 0;
            if (supportEmail && supportPhone){
                if (isEmail(account)){
                    return Result.successInstance();
                }
                if (isPhone(countryCode,account)){
                    return Result.successInstance();
                }
                return Result.error(getString(R.string.livi_mobile_number_or_email_error));
            }
            else if (supportPhone){
                if (isPhone(countryCode,account)){
                    return Result.successInstance();
                }
                return Result.error(getString(R.string.livi_mobile_number_error));
            }
            else if (supportEmail){
                if (isEmail(account)){
                    return Result.successInstance();
                }
                return Result.error(getString( R.string.livi_email_error));
            }
        // Reached when neither bit is set, for example accountType 0 or 4, and returns a fixed
        // message rather than a resource string.
        return Result.error("未知类型错误");
    }

    @Override
    public Result pwdVer(String password) {
        if (!password.matches(PWD_REGEX))
            return Result.error(
                    getResources().getString(R.string.livi_password_rule));
        else
            return Result.successInstance();
    }

    @Override
    public String getFormattedString(int resId, Object... formatArgs) {
        return ResourceUtils.getFormattedString(this, resId, formatArgs);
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
    public Resources getResources() {
        return ResourceUtils.getResources(this);
    }
}
