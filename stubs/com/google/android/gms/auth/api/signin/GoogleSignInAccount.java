// Stand-in for Google Sign-In's GoogleSignInAccount, which can't be had.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

/**
 * An account as the sign-in API hands it out. Here only the extension account exists: no Google
 * account, no email and no granted scopes.
 */
public class GoogleSignInAccount {

    private final Account account;
    private final String email;

    GoogleSignInAccount(Account account, String email) {
        this.account = account;
        this.email = email;
    }

    public Account getAccount() {
        return account;
    }

    /** The email (getEmail under the name the app calls); null when not signed in. */
    public String OooO0Oo() {
        return email;
    }
}
