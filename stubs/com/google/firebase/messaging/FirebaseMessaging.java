// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging), which can't be had: there is no push service here.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

import java.io.IOException;

/**
 * The app's link to the push service. Without the service no registration token can be had: the
 * token task fails as the real one does when the service is missing (SERVICE_NOT_AVAILABLE).
 */
public final class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /** The device's registration token: always a failed task (no push service). */
    public Task<String> getToken() {
        return Task.forException(new IOException("SERVICE_NOT_AVAILABLE"));
    }

    /** Drops the token: nothing to drop without the service; a finished task. */
    public Task<Void> deleteToken() {
        return Task.forResult(null);
    }
}
