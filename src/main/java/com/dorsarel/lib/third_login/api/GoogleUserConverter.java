/*
 * A lazily created singleton that turns a Google sign-in account into a LoginResult of type 10
 * carrying the account's ID token. It first logs the whole account as JSON.
 */
package com.dorsarel.lib.third_login.api;

import app.bean.LoginResult;
import app.bitmap2.GsonHolder;
import log.Logger;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

class GoogleUserConverter {
    private volatile static GoogleUserConverter instance;

    private GoogleUserConverter() {}

    /**
     * The first check skips the lock once the instance exists; the second, under the lock, stops
     * two threads from both creating one.
     */
    static GoogleUserConverter getInstance() {
        if(instance == null) {
            synchronized (GoogleUserConverter.class) {
                if(instance == null) {
                    instance = new GoogleUserConverter();
                }
            }
        }
        return instance;
    }

    LoginResult convert(GoogleSignInAccount account) {
        Logger.info(GsonHolder.gson.toJson(account));
        LoginResult result = new LoginResult();
        result.setType(10);
        result.setToken(account.getIdToken());

        return result;
    }

}
