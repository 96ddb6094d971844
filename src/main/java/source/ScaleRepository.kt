package source

import com.tormenix.app.user.model.UserModel
import users.CurrentUserManager

/**
 * The users a scale's measurements can belong to: the users stored on this device (the account's
 * users, else the local ones), read afresh on each access.
 */
class ScaleRepository {

    /** The stored users, in the order of the store. */
    val userList: List<UserModel>
        get() = ArrayList(CurrentUserManager.listUsers())
}
