// Stand-in for the Google Play services's GoogleSignIn (the real library is not available here); written from the app's call sites.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.tuya.smart.stub.StubState;

/**
 * The sign-in result intent carries the account as extras "idToken" and "email", as the sign-in screen puts them.
 * The token is handed to the cloud stand-in, which then knows whose it is (StubState.issueToken).
 */
public class GoogleSignIn {
    private static GoogleSignInAccount last;

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return last;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String idToken = data == null ? null : data.getStringExtra("idToken");
        String email = data == null ? null : data.getStringExtra("email");
        if (idToken == null) {
            return new Task<>(null, new ApiException(12501, "Sign-in cancelled"));
        }
        StubState.get().issueToken("gg", idToken, email);
        last = new GoogleSignInAccount(idToken, email);
        return new Task<>(last, null);
    }
}
