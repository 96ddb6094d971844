// Stand-in for Google Sign-In's GoogleSignInClient, which can't be had.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

/** Hands out the sign-in screen's intent; with no Play services no app answers it. */
public class GoogleSignInClient {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }

    /** Nobody is signed in here, so signing out succeeds at once. */
    public Task<Void> signOut() {
        return Task.forResult(null);
    }

    public GoogleSignInOptions getOptions() {
        return options;
    }
}
