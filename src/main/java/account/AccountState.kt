package account

import com.tormenix.app.user.model.UserModel
import session.SessionCache
import users.CurrentUserManager

/**
 * The signed-in account as the app holds it in memory: the current user (users.CurrentUserManager)
 * and the session (session.SessionCache). Logging out sets it to null.
 */
object AccountState {

    /** null forgets the session and the current user; a user becomes the current one. */
    @JvmStatic
    fun setAccount(user: UserModel?) {
        if (user == null) {
            SessionCache.clear()
            CurrentUserManager.clear()
        } else {
            CurrentUserManager.setCurrentUser(user)
        }
    }
}
