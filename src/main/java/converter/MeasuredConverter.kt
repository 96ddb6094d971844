package converter

import account.UserApi
import com.tormenix.app.user.model.UserModel
import users.CurrentUserManager

/** Turns kept body values back into the user's record. */
class MeasuredConverter {

    /** The user's record with the weight of [data], or null when the user is not stored. */
    fun toUser(data: UserApi.UserBodyData): UserModel? {
        val user = CurrentUserManager.getUserById(data.userId) ?: return null
        user.weight = data.weight
        return user
    }

    companion object {
        private val instance = MeasuredConverter()

        @JvmStatic
        fun getInstance(): MeasuredConverter = instance
    }
}
