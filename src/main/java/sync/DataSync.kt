package sync

import android.content.Context

/**
 * Brings a user's data to this phone, as MainActivity does for the current user when it starts:
 * the measured-data download (measured.MeasuredDataSync, whose broadcasts tell when pages are
 * stored) and the user's own data (datasync.UserDataSync). The mine tab runs it when it switches
 * to a user whose data has not been synced yet (users.CurrentUserManager.needsSync).
 */
object DataSync {

    @JvmStatic
    fun sync(userId: Long, context: Context) {
        measured.MeasuredDataSync.start(context, userId)
        datasync.UserDataSync.syncUser(userId)
    }
}
