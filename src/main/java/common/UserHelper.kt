package common

import android.content.Context
import account.UserManagerHolder
import com.tormenix.app.user.model.UserModel

/** The user a screen works for. */
object UserHelper {

    /** The app's current user (account.UserManagerHolder), or null. */
    @JvmStatic
    fun getUser(context: Context): UserModel? = UserManagerHolder.getUser()
}
