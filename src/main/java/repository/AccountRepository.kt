package repository

import android.content.Context
import com.tormenix.app.base.PreferenceStore
import database.DatabaseManager
import session.SessionCache

/** The account data this device keeps for the logged-in user. */
object AccountRepository {

    /**
     * Forgets the logged-in account here: its session (and the request header), its users and bound
     * devices in the database, and the values kept per user.
     */
    @JvmStatic
    fun clearAll(context: Context) {
        PreferenceStore.init(context)
        SessionCache.clear()
        DatabaseManager.clearUserData()
        PreferenceStore.getInstance().editUser().clear().commit()
    }

    /** Logging out forgets the account's data here ([clearAll]). */
    @JvmStatic
    fun logout(context: Context) = clearAll(context)
}
