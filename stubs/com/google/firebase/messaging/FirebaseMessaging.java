// Stand-in for Firebase Messaging's FirebaseMessaging (the real library is not available here); written from the app's call sites.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.tuya.smart.stub.StubState;

/** The token is made once and kept in the stand-in's state until deleteToken. */
public class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public Task<String> getToken() {
        return new Task<>(StubState.get().fcmToken(true), null);
    }

    public Task<Void> deleteToken() {
        StubState.get().fcmToken(false);
        return new Task<>(null, null);
    }
}
