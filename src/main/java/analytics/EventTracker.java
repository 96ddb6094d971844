package analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Records the app's usage events (a screen opened, an action taken) with Firebase Analytics. The
 * three names are the ones the screens use; a page view is sent as the event "page_view" with the
 * page name as "page". A null context drops the event.
 */
public final class EventTracker {

    private EventTracker() {
    }

    public static void logEvent(Context context, String eventId) {
        if (context == null || eventId == null) {
            return;
        }
        FirebaseAnalytics.getInstance(context).logEvent(eventId, new Bundle());
    }

    /** Same as {@link #logEvent(Context, String)}. */
    public static void onEvent(Context context, String eventId) {
        logEvent(context, eventId);
    }

    public static void trackPage(Context context, String pageName) {
        if (context == null || pageName == null) {
            return;
        }
        Bundle params = new Bundle();
        params.putString("page", pageName);
        FirebaseAnalytics.getInstance(context).logEvent("page_view", params);
    }
}
