/*
 * Task-based sign-out client bound to SessionApiConstants.API with the caller's sign-in options.
 * Its signOut passes this client's GoogleApiClient view to one shared static SignOutApiImpl and
 * turns the pending Status into a Task<Void>.
 */
package fitness;

import android.app.Activity;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;

import internal.SessionApiConstants;
import internal.SignOutApiImpl;

import common.TaskUtils;

import tasks.Task;

@Deprecated
public class SignOutClient extends GoogleApi<Api.ApiOptions.HasGoogleSignInAccountOptions> {
    private static final GoogleSignInApi signOutApi = new SignOutApiImpl();

    SignOutClient(Activity activity, Api.ApiOptions.HasGoogleSignInAccountOptions hasGoogleSignInAccountOptions) {
        super(activity, SessionApiConstants.API, hasGoogleSignInAccountOptions, Settings.DEFAULT_SETTINGS);
    }

    public Task<Void> signOut() {
        return TaskUtils.toVoidTask(signOutApi.signOut(asGoogleApiClient()));
    }
}
