package navigation

import actions.AppActions
import android.content.Context
import android.content.Intent
import broadcast.LocalBroadcaster

/**
 * Brings a user's measurements to the measure screen: tells it (local broadcast
 * AppActions.userDataChanged() with "key_user_id") that the user's data changed, so that it
 * reloads them when the user is the current one. Callers open the main screen themselves when
 * they need it shown.
 */
object MeasureNavigator {

    @JvmStatic
    fun open(context: Context, userId: Long) {
        LocalBroadcaster.getInstance(context)
            .sendBroadcast(Intent(AppActions.userDataChanged()).putExtra("key_user_id", userId))
    }

    /** Same as [open]. */
    @JvmStatic
    fun openMeasurement(context: Context, userId: Long) = open(context, userId)
}
