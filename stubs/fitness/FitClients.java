// Stand-in for Google Fit's Fitness clients (imported as fitness.FitClients), which can't be had: nothing is recorded or stored.
package fitness;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.tasks.Task;

/**
 * The Recording and History clients. Without Play services and a signed-in account every call
 * fails with ApiException 4 (sign-in required); no data leaves the phone.
 */
public final class FitClients {

    private FitClients() {
    }

    public static RecordingClient getRecordingClient(Activity activity, GoogleSignInAccount account) {
        return new RecordingClient();
    }

    public static HistoryClient getHistoryClient(Activity activity, GoogleSignInAccount account) {
        return new HistoryClient();
    }

    static <T> Task<T> notSignedIn() {
        return Task.forException(new ApiException(ApiException.SIGN_IN_REQUIRED, "not signed in"));
    }

    public static final class RecordingClient {
        public Task<Void> subscribe() {
            return notSignedIn();
        }
    }

    public static final class HistoryClient {
        public Task<Void> insertData(DataSet dataSet) {
            return notSignedIn();
        }
    }
}
