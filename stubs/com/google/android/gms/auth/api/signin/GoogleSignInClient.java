// Stand-in for Google Sign-In's GoogleSignInClient, which can't be had.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

/** Hands out the sign-in screen's intent (a test answers it, see GoogleSignIn.answer) and signs out. */
public class GoogleSignInClient {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }

    /** Signs the account out at once. */
    public Task<Void> signOut() {
        GoogleSignIn.signOut();
        return Task.forResult(null);
    }

    public GoogleSignInOptions getOptions() {
        return options;
    }
}
