package trace

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Usage events of the user list on the mine tab, sent with Firebase Analytics like
 * analytics.EventTracker's: a user's row was tapped ("mine_user_click") and the app switched to
 * another user ("mine_user_switch"); the user's local id goes along as "user_id".
 */
object UserTracer {

    fun trackClick(userId: Long, context: Context) = log(context, "mine_user_click", userId)

    fun trackSwitch(userId: Long, context: Context) = log(context, "mine_user_switch", userId)

    private fun log(context: Context, event: String, userId: Long) {
        val params = Bundle()
        params.putLong("user_id", userId)
        FirebaseAnalytics.getInstance(context).logEvent(event, params)
    }
}
