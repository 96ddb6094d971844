package broadcast

import actions.AppActions
import android.content.Context
import android.content.Intent

/**
 * The local broadcasts about a user's data under the names the measure tab uses: an update of one
 * user's data (AppActions.userDataChanged) and the end of a sync (AppActions.userDataUpdated),
 * both with the user's id as the long extra "key_user_id".
 */
object Intents {

    @JvmStatic
    fun getUserUpdateAction(): String = AppActions.userDataChanged()

    @JvmStatic
    fun getUserSyncAction(): String = AppActions.userDataUpdated()

    /** Tells the screens that the data of the user [userId] changed. */
    @JvmStatic
    fun sendUserUpdate(context: Context, userId: Long) {
        val intent = Intent(getUserUpdateAction())
        intent.putExtra("key_user_id", userId)
        LocalBroadcaster.getInstance(context).sendBroadcast(intent)
    }
}
