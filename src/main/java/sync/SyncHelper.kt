package sync

import userinfo.UserStateUpdater
import users.CurrentUserManager

/**
 * After login the screens ask whether the account's owner has already agreed to the terms: then the
 * sync guide opens at once; otherwise UpdateWarnActivity asks first (its agree button stores the
 * agreement with [UserStateUpdater]). LoginActivity asks `SyncHelper.sInstance.isSynced()`,
 * NewLoginActivity `isSyncGuideNeeded()`.
 */
class SyncHelper {

    /** True when the owner (main) user is known and has agreed. */
    fun isSynced(): Boolean {
        val owner = CurrentUserManager.mainUser ?: return false
        return UserStateUpdater.isAgreed(owner.serverId)
    }

    companion object {
        @JvmField
        val sInstance = SyncHelper()

        @JvmStatic
        fun isSyncGuideNeeded(): Boolean = sInstance.isSynced()
    }
}
