// Stand-in for Google Sign-In's GoogleSignInOptions, which can't be had.
package com.google.android.gms.auth.api.signin;

/** What a sign-in asks for (only the email request is used by the app). */
public class GoogleSignInOptions {

    /** DEFAULT_SIGN_IN, under the name the app uses. */
    public static final GoogleSignInOptions OooOOO0 = new GoogleSignInOptions(false);

    private final boolean email;

    private GoogleSignInOptions(boolean email) {
        this.email = email;
    }

    public boolean isEmailRequested() {
        return email;
    }

    public static final class Builder {
        private boolean email;

        public Builder(GoogleSignInOptions options) {
            this.email = options.email;
        }

        public Builder requestEmail() {
            email = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(email);
        }
    }
}
