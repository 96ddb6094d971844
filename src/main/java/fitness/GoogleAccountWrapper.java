/*
 * Carries a GoogleSignInAccount as API options, or null in place of the placeholder account on
 * some devices; equals and hashCode both follow the wrapped account.
 */
package fitness;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Api;

import device.DeviceUtils;

import common.ObjectUtils;

public final class GoogleAccountWrapper implements Api.ApiOptions.HasGoogleSignInAccountOptions {
    private final GoogleSignInAccount account;

    /**
     * The account argument must not be null, because getEmail is called on it; null is stored only
     * when the placeholder email, a watch and the feature all coincide.
     */
    public GoogleAccountWrapper(Context context, GoogleSignInAccount googleSignInAccount) {
        // the default placeholder account is not kept on devices with the "cn.google" feature
        if ("<<default account>>".equals(googleSignInAccount.getEmail()) && DeviceUtils.isWatch() && context.getPackageManager().hasSystemFeature("cn.google")) {
            account = null;
        } else {
            account = googleSignInAccount;
        }
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof GoogleAccountWrapper)) {
            return false;
        }
        return ObjectUtils.equal(((GoogleAccountWrapper) object).account, account);
    }

    @Override
    public final GoogleSignInAccount getGoogleSignInAccount() {
        return this.account;
    }

    @Override
    public final int hashCode() {
        // A null account hashes to 0, so all wrappers whose account was dropped share one hash.
        GoogleSignInAccount account = this.account;
        if (account != null) {
            return account.hashCode();
        }
        return 0;
    }
}
