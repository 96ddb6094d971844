package sync

import actions.AppActions
import android.content.Intent
import app.measure.receiver.ContextKeeper
import broadcast.LocalBroadcaster
import logging.AppLog
import users.CurrentUserManager
import java.util.concurrent.Executors
import java.util.concurrent.Future

/**
 * The measure tab's background refresh: one task at a time runs on a background thread
 * ([startTimerSafely]; [cancelTimer] drops the one not yet finished). [refreshLatestDataInBackground]
 * reads the account's users again and then tells the screens that the current user's data is up
 * to date (AppActions.userDataUpdated with the user's id), so they reload it.
 */
class SyncManager {

    private var task: Future<*>? = null

    /** Drops the pending refresh, if any. */
    fun cancelTimer() {
        task?.cancel(true)
        task = null
    }

    /** Runs [block] on the background thread; an error in it is logged and ends only that run. */
    fun startTimerSafely(block: () -> Unit) {
        task = executor.submit {
            try {
                block()
            } catch (e: Exception) {
                AppLog.e("SyncManager", "background refresh failed: $e")
            }
        }
    }

    /** Reads the users again, then announces that the current user's data is current. */
    fun refreshLatestDataInBackground() {
        CurrentUserManager.refresh()
        val user = CurrentUserManager.currentUser ?: return
        val intent = Intent(AppActions.userDataUpdated())
        intent.putExtra("key_user_id", user.id)
        LocalBroadcaster.getInstance(ContextKeeper.appContext()).sendBroadcast(intent)
    }

    companion object {
        private val executor = Executors.newSingleThreadExecutor()
    }
}
