// Stand-in for Google Fit's Fitness clients (imported as fitness.FitClients), which can't be had: what is written is kept here so a run can read it back.
package fitness;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.tasks.Task;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The Recording and History clients. A call for an account without the Fit data types granted
 * fails with ApiException 4 (sign-in required); data sets inserted for a granted account are kept
 * in {@link #written()}.
 */
public final class FitClients {

    private static final List<DataSet> WRITTEN = new CopyOnWriteArrayList<>();

    private FitClients() {
    }

    /** The data sets Google Fit took, oldest first. */
    public static List<DataSet> written() {
        return WRITTEN;
    }

    public static RecordingClient getRecordingClient(Activity activity, GoogleSignInAccount account) {
        return new RecordingClient(account);
    }

    public static HistoryClient getHistoryClient(Activity activity, GoogleSignInAccount account) {
        return new HistoryClient(account);
    }

    static <T> Task<T> notSignedIn() {
        return Task.forException(new ApiException(ApiException.SIGN_IN_REQUIRED, "not signed in"));
    }

    public static final class RecordingClient {
        private final GoogleSignInAccount account;

        RecordingClient(GoogleSignInAccount account) {
            this.account = account;
        }

        public Task<Void> subscribe() {
            return account != null && account.isFitGranted() ? Task.forResult(null) : notSignedIn();
        }
    }

    public static final class HistoryClient {
        private final GoogleSignInAccount account;

        HistoryClient(GoogleSignInAccount account) {
            this.account = account;
        }

        public Task<Void> insertData(DataSet dataSet) {
            if (account == null || !account.isFitGranted()) {
                return notSignedIn();
            }
            WRITTEN.add(dataSet);
            return Task.forResult(null);
        }
    }
}
