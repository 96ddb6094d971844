package measured

import actions.AppActions
import android.content.Context
import android.content.Intent
import broadcast.LocalBroadcaster
import logging.AppLog
import repository.UserRepository
import users.CurrentUserManager
import java.util.concurrent.Executors

/**
 * The measured-data sync that MainActivity (and sync.DataSync for the mine tab) starts for a user,
 * and the local broadcasts it sends with the user's id as the long extra "key_user_id":
 * [actionMeasuredDataUpdate] (some of the user's data changed), [actionMeasuredDataUpdateAll]
 * (the sync of the user's data finished) and [actionMeasuredDataUpdateError] (it failed).
 * MainActivity closes its first-sync progress dialog on any of them.
 *
 * The tree has no server call (and the server stand-in no endpoint) that lists a user's
 * measurements: measurements live in the phone's store (measuredata.MeasuredDataDao). A run
 * therefore fetches the account's users (members and linked users, UserRepository.syncUserList)
 * when an owner user is logged in (then "broadcast_baby_measure_data_update", on which the
 * mine tab lists its users again), reads the users again, as sync.SyncManager's refresh does, and
 * announces the user's data as current; a failure is announced as an error. One run at a time, on
 * a background thread.
 */
object MeasuredDataSync {

    private val executor = Executors.newSingleThreadExecutor()

    @JvmStatic
    val actionMeasuredDataUpdate: String
        get() = AppActions.userDataChanged()

    @JvmStatic
    val actionMeasuredDataUpdateAll: String
        get() = AppActions.userDataUpdated()

    @JvmStatic
    val actionMeasuredDataUpdateError: String
        get() = "action_measured_data_update_error"

    @JvmStatic
    fun start(context: Context, userId: Long) {
        if (userId == 0L) return
        val appContext = context.applicationContext ?: context
        executor.execute {
            val action = try {
                val users = UserRepository()
                if (users.hasOwnerUser()) {
                    users.syncUserList().blockingFirst()
                    // The mine tab (as the measure and chart tabs) reads its users again on this.
                    LocalBroadcaster.getInstance(appContext).sendBroadcast(Intent("broadcast_baby_measure_data_update"))
                }
                CurrentUserManager.refresh()
                actionMeasuredDataUpdateAll
            } catch (e: Exception) {
                AppLog.e("MeasuredDataSync", "sync of user $userId failed: $e")
                actionMeasuredDataUpdateError
            }
            LocalBroadcaster.getInstance(appContext)
                .sendBroadcast(Intent(action).putExtra("key_user_id", userId))
        }
    }
}
