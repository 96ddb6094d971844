package auth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.net.Uri;
import androidx.browser.customtabs.CustomTabsIntent;

/**
 * Starts the Fitbit sign-in (OAuth authorization) in a browser tab. Fitbit's page sends the
 * browser back to the app's redirect URI with the authorization code (FitBitActivity receives it).
 */
public final class FitbitAuth {

    private FitbitAuth() {
    }

    /** Shows the authorization page in the tab; the fallback takes over when no browser can. */
    public static void authorize(Activity activity, CustomTabsIntent tab, Uri uri, AuthCallback fallback) {
        try {
            tab.launchUrl(activity, uri);
        } catch (ActivityNotFoundException e) {
            if (fallback != null) {
                fallback.openUri(activity, uri);
            }
        }
    }
}
