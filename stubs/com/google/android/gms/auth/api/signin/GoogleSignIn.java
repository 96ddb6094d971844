// Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin.GoogleSignIn), which can't be had: nobody is ever signed in.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import fitness.FitAccessOptions;

/**
 * Answers "not signed in" to every question: no last account, no granted permissions, and a
 * sign-in result that is always ApiException 4 (sign-in required).
 */
public final class GoogleSignIn {

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    /** Not signed in: null. */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return null;
    }

    /** The extension account of the options: no Google account behind it, nothing granted. */
    public static GoogleSignInAccount getAccountForExtension(Context context, FitAccessOptions options) {
        return new GoogleSignInAccount(null, null);
    }

    public static boolean hasPermissions(GoogleSignInAccount account, FitAccessOptions options) {
        return false;
    }

    /** Would open the consent screen; without Play services there is none, so nothing happens. */
    public static void requestPermissions(Activity activity, int requestCode, GoogleSignInAccount account,
                                          FitAccessOptions options) {
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        return Task.forException(new ApiException(ApiException.SIGN_IN_REQUIRED, "not signed in"));
    }
}
