package account

import com.tormenix.app.user.model.UserModel
import users.CurrentUserManager

/** The app user whose profile is sent to Fitbit: the current user, else the account's main user. */
object FitbitConfig {

    fun currentUser(): UserModel? = CurrentUserManager.currentUser

    fun cachedUser(): UserModel? = CurrentUserManager.mainUser
}
