package notify

import android.content.Intent
import api.SdkManager
import broadcast.LocalBroadcaster

/**
 * Tells the screens that show users that a user record changed: the in-app broadcast
 * "action_user_list_update" they already listen for. Sent with the application context; dropped
 * before the application has one.
 */
object UserChangeNotifier {

    const val ACTION_USER_LIST_UPDATE = "action_user_list_update"

    @JvmStatic
    fun notifyChanged() {
        val context = SdkManager.context() ?: return
        LocalBroadcaster.getInstance(context).sendBroadcast(Intent(ACTION_USER_LIST_UPDATE))
    }
}
