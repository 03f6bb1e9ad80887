// Stand-in for the Google Play services's GoogleSignInAccount (the real library is not available here); written from the app's call sites.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String idToken, email;

    public GoogleSignInAccount(String idToken, String email) {
        this.idToken = idToken;
        this.email = email;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getEmail() {
        return email;
    }
}
