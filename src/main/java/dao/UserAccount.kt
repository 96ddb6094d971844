package dao

import com.tormenix.app.user.model.UserModel
import users.CurrentUserManager

/**
 * The users kept on the phone as the growth-record upload (evrevik.EvreVikRecordManager) reads
 * and updates them.
 */
class UserAccount {

    /** Whether someone is signed in with an account. */
    fun hasOwnerUser(): Boolean = CurrentUserManager.hasOwnerUser()

    /** The kept user with this server id, null when there is none. */
    fun getUserByServerId(serverId: Long): UserModel? =
        CurrentUserManager.listUsers().firstOrNull { it.serverId == serverId }

    /** Stores the user's changed profile. */
    fun saveUserInfo(user: UserModel) {
        CurrentUserManager.saveUser(user)
    }
}
