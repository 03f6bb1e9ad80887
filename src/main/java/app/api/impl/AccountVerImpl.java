/*
 * Verification API whose three checks hand their arguments unchanged to the matching
 * VerifyApiProvider static method, passing this instance first. The results come entirely from the
 * provider.
 */
package app.api.impl;

import app.core.request.VerifyApi;
import app.core.request.VerifyApiProvider;
import app.bean.Result;

public class AccountVerImpl implements VerifyApi {

    @Override
    public boolean supportPhone(String phoneNumber) {
        return VerifyApiProvider.checkPhoneSupport(this, phoneNumber);
    }

    @Override
    public Result pwdVer(String phone) {
        return VerifyApiProvider.checkPwdVer(this, phone);
    }

    @Override
    public Result accountVer(String phone, String password, int idType) {
        return VerifyApiProvider.checkAccountVer(this, phone, password, idType);
    }
}
