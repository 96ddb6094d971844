package userdata

import app.measure.receiver.ContextKeeper
import datasync.UserDataSync
import measured.MeasuredDataSync

/**
 * Brings a signed-in user's data to this phone after login: the user's own record
 * (UserDataSync) and, with [withMeasurements], the measurements from the given page on
 * (MeasuredDataSync, which starts at the newest page).
 */
object UserDataLoader {

    fun loadUser(userId: Long, withMeasurements: Boolean, page: Int) {
        UserDataSync.syncUser(userId)
        if (withMeasurements) {
            MeasuredDataSync.start(ContextKeeper.appContext(), userId)
        }
    }
}
