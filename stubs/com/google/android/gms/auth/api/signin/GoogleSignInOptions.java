// Stand-in for Google Sign-In's GoogleSignInOptions, which can't be had.
package com.google.android.gms.auth.api.signin;

/** What a sign-in asks for (only the email request is used by the app). */
public class GoogleSignInOptions {

    /** The default sign-in (no email asked for). */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(false);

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
