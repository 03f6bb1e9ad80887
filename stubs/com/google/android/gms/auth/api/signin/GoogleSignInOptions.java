// Stand-in for the Google Play services's GoogleSignInOptions (the real library is not available here); written from the app's call sites.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    public boolean email, id, profile;
    public String serverClientId;

    public static final class Builder {
        private final GoogleSignInOptions o = new GoogleSignInOptions();

        public Builder(GoogleSignInOptions from) {
            o.email = from.email;
            o.id = from.id;
            o.profile = from.profile;
            o.serverClientId = from.serverClientId;
        }

        public Builder requestEmail() {
            o.email = true;
            return this;
        }

        public Builder requestId() {
            o.id = true;
            return this;
        }

        public Builder requestProfile() {
            o.profile = true;
            return this;
        }

        public Builder requestIdToken(String serverClientId) {
            o.serverClientId = serverClientId;
            return this;
        }

        /**
         * Returns the builder's own object, so later calls alter options already built; the
         * library's build makes a new one.
         */
        public GoogleSignInOptions build() {
            return o;
        }
    }
}
