// Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin.GoogleSignIn), which can't be had: nobody is signed in until a test answers the sign-in screen.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import fitness.FitAccessOptions;

/**
 * Google sign-in and the Fit consent screen. The sign-in and consent screens are intents started
 * for a result; only a test answers them, with {@link #answer}. Until then nobody is signed in and
 * nothing is granted; a sign-in result without an answer is ApiException 4 (sign-in required).
 */
public final class GoogleSignIn {

    public static final String ACTION_FIT_CONSENT = "com.google.android.gms.fitness.CONSENT";
    private static final String EXTRA_EMAIL = "stand_in_email";
    private static final String EXTRA_FIT_GRANTED = "stand_in_fit_granted";

    /** The account signed in now (null: nobody). */
    private static volatile GoogleSignInAccount signedIn;

    private GoogleSignIn() {
    }

    /**
     * A test's own call: what the person does on the sign-in or consent screen — signs in as
     * [email] and, with [fitGranted], allows the app's Fit data types. Give it as the screen's
     * result data.
     */
    public static Intent answer(String email, boolean fitGranted) {
        return new Intent().putExtra(EXTRA_EMAIL, email).putExtra(EXTRA_FIT_GRANTED, fitGranted);
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    /** The signed-in account, or null. */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return signedIn;
    }

    /** The extension account of the options: the signed-in one, or one with no Google account behind it. */
    public static GoogleSignInAccount getAccountForExtension(Context context, FitAccessOptions options) {
        GoogleSignInAccount account = signedIn;
        return account != null ? account : new GoogleSignInAccount(null, null);
    }

    public static boolean hasPermissions(GoogleSignInAccount account, FitAccessOptions options) {
        return account != null && account.isFitGranted();
    }

    /** Opens the consent screen for the Fit data types; its answer comes back under [requestCode]. */
    public static void requestPermissions(Activity activity, int requestCode, GoogleSignInAccount account,
                                          FitAccessOptions options) {
        activity.startActivityForResult(new Intent(ACTION_FIT_CONSENT), requestCode);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra(EXTRA_EMAIL) == null) {
            return Task.forException(new ApiException(ApiException.SIGN_IN_REQUIRED, "not signed in"));
        }
        String email = data.getStringExtra(EXTRA_EMAIL);
        signedIn = new GoogleSignInAccount(new Account(email, "com.google"), email,
                data.getBooleanExtra(EXTRA_FIT_GRANTED, false));
        return Task.forResult(signedIn);
    }

    /** Signs the account out (GoogleSignInClient.signOut). */
    static void signOut() {
        signedIn = null;
    }
}
