/*
 * Deprecated contract for signing out through a GoogleApiClient, returning a pending Status;
 * SignOutClient calls it.
 */
package fitness;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

import results.PendingResult;

@Deprecated
public interface GoogleSignInApi {
    PendingResult<Status> signOut(GoogleApiClient googleApiClient);
}
