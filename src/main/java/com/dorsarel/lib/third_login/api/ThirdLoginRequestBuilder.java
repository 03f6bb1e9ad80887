/*
 * A per-page login request object. with stores the LifeOwner and creates its handler, WeChat calls
 * forward to the ThirdLoginApiImpl given by setImpl, and Google sign-in is handled here.
 * gotoGoogleLogin launches the sign-in intent with request code 21 from an Activity page.
 * onActivityResult turns a matching result into a LoginResult through GoogleUserConverter. The
 * sign-in options and client are built on first use and cached, so the client is tied to whichever
 * page was set at that moment. setImpl must run before any WeChat call, or getApiImpl returns
 * null.
 */
package com.dorsarel.lib.third_login.api;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import app.AppContext;
import app.bean.LoginResult;
import app.core.request.ThirdLoginApi;
import log.Logger;
import com.dorsarel.lib.base.life.LifeOwner;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class ThirdLoginRequestBuilder implements ThirdLoginApi {

    /**
     * Set by with and null until then; gotoGoogleLogin and getGoogleSignInClient branch on its
     * type.
     */
    private LifeOwner lifePage;
    private ThirdLoginApiImpl impl;
    private GoogleSignInClient googleSignInClient;
    private GoogleSignInOptions gso;

    /**
     * Package-private; ThirdLoginApiImpl creates these and sets their impl.
     */
    ThirdLoginRequestBuilder() {}

    private ThirdLoginFactory getFactory() {
        return ThirdLoginFactory.getInstance();
    }

    public ThirdLoginApi getImpl() {
        return getApiImpl();
    }

    public ThirdLoginApiImpl getApiImpl() {
        return this.impl;
    }

    public void setImpl(ThirdLoginApiImpl impl) {
        this.impl = impl;
    }

    @Override
    public ThirdLoginApi with(LifeOwner lifePage) {
        this.lifePage = lifePage;
        // A handler is created on every with call, including repeat calls for the same page.
        lifePage.createHandler();
        return this;
    }

    @Override
    public boolean checkSupportWechat() {
        ThirdLoginApiImpl apiImpl = getApiImpl();
        return apiImpl.checkSupportWechat();
    }

    @Override
    public boolean checkWechat() {
        ThirdLoginApiImpl apiImpl = getApiImpl();
        return apiImpl.checkWechat();
    }

    @Override
    public boolean checkSupportGoogle() {
        // Always true; Play Services availability is checked separately by
        // checkGooglePlayServices.
        return true;
    }

    @Override
    public void getWxCode() {
        ThirdLoginApiImpl apiImpl = getApiImpl();
        apiImpl.getWxCode();
    }

    @Override
    public void gotoGoogleLogin() {
        // Only an Activity page starts sign-in; a Fragment or any other page does nothing. Code 21
        // is the one onActivityResult accepts.
        if (lifePage instanceof Activity) {
            Intent signInIntent = getGoogleSignInClient().getSignInIntent();
            ((Activity) lifePage).startActivityForResult(signInIntent, 21);
        }
    }

    /**
     * 检查Google服务
     */
    @Override
    public boolean checkGooglePlayServices(Activity activity) {
        // 检查是否有Google Play服务
        int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity);
        // Any non-SUCCESS status returns false. A user-resolvable status also shows Play Services'
        // own dialog, using request code 22.
        if (status != ConnectionResult.SUCCESS) {
            if (GoogleApiAvailability.getInstance().isUserResolvableError(status)) {
                GoogleApiAvailability.getInstance().getErrorDialog(activity, status, 22).show();
            }
            return false;
        } else {
            return true;
        }
    }

    //获取 Google 登录用户信息
    public LoginResult getGoogleUser() {
        // Reads the last account cached for the application, so this needs no page; it returns
        // null if no one has signed in.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(AppContext.getApplication());
        if (account != null) {
            return GoogleUserConverter.getInstance().convert(account);
        }
        return null;
    }

    //Google 登录返回信息时调用对应的方法
    @Override
    public LoginResult onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.info("onActivityResult requestCode:", requestCode, ", resultCode:", resultCode, ", data:", data);
        LoginResult result = null;
        // Only request 21 with RESULT_OK is handled. A failed task throws from getResult; the
        // exception is printed, and the method returns null like every other unmatched case.
        if (requestCode == 21) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                    GoogleSignInAccount account = task.getResult(ApiException.class);
                    if (account != null) {
                        return GoogleUserConverter.getInstance().convert(account);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    private GoogleSignInOptions getGso() {
        // Built once per builder. It requests email, profile and an ID token, and that token is
        // what GoogleUserConverter copies into the LoginResult.
        if (gso == null) {
            GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
            builder.requestEmail();
            builder.requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com");
            builder.requestProfile();
            gso = builder.build();
        }
        return gso;
    }

    private GoogleSignInClient getGoogleSignInClient() {
        if (googleSignInClient == null) {
            // An Activity page uses itself, a Fragment uses its host activity, and anything else
            // uses the application context. Once cached, the client is not rebuilt when with later
            // sets another page.
            if (lifePage instanceof Activity) {
                Activity activity = (Activity) lifePage;
                googleSignInClient = GoogleSignIn.getClient(activity, getGso());
            } else if (lifePage instanceof Fragment) {
                Fragment fragment = (Fragment) lifePage;
                googleSignInClient = GoogleSignIn.getClient(fragment.getActivity(), getGso());
            } else  {
                googleSignInClient = GoogleSignIn.getClient(AppContext.getApplication(), getGso());
            }
        }

        return googleSignInClient;
    }

}
