/*
 * Sends a Firebase Analytics event whose parameters are the given key–value pairs, each stored as
 * a string in a Bundle; a null context makes the call do nothing.
 */
package firebase

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

open class AnalyticsHelper {

    companion object {
        @JvmStatic
        fun logEvent(context: Context?, eventId: String, vararg args: Pair<String, String>) {
            if (context == null) return
            val analytics = FirebaseAnalytics.getInstance(context)
            val bundle = Bundle()
            // With no pairs the event is still logged, with an empty bundle.
            if (args.isNotEmpty()) {
                for (arg in args) {
                    bundle.putString(arg.first, arg.second)
                }
            }
            analytics.logEvent(eventId, bundle)
        }
    }
}
