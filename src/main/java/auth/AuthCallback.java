package auth;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import logging.AppLog;

/**
 * What FitbitAuth does when no browser can show the sign-in page: the Fitbit link fails
 * (DEAL_FITBIT_ACTION with DEAL_FITBIT_SWITCH false, which turns the Fitbit switch off).
 */
public class AuthCallback {

    public void openUri(Activity activity, Uri uri) {
        AppLog.e("FitbitAuth", "no browser can open the Fitbit sign-in page " + uri);
        LocalBroadcastManager.getInstance(activity)
                .sendBroadcast(new Intent("DEAL_FITBIT_ACTION").putExtra("DEAL_FITBIT_SWITCH", false));
    }
}
