// Stand-in for Google Sign-In's GoogleSignInAccount, which can't be had.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

/**
 * An account as the sign-in API hands it out: the Google account, its email and whether the Fit
 * data types are granted (the extension account of nobody has none of these).
 */
public class GoogleSignInAccount {

    private final Account account;
    private final String email;
    private final boolean fitGranted;

    GoogleSignInAccount(Account account, String email) {
        this(account, email, false);
    }

    GoogleSignInAccount(Account account, String email, boolean fitGranted) {
        this.account = account;
        this.email = email;
        this.fitGranted = fitGranted;
    }

    public boolean isFitGranted() {
        return fitGranted;
    }

    public Account getAccount() {
        return account;
    }

    /** The email; null when not signed in. */
    public String getEmail() {
        return email;
    }
}
