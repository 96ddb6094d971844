package account

import com.tormenix.app.base.PreferenceStore
import users.CurrentUserManager

/**
 * The signed-in state and the body values kept for a user on this phone that the measure tab
 * updates: the latest weight (kg, the user's own record, users.CurrentUserManager) and, for a
 * baby, the head girth (cm, kept in the preferences under "key_user_headline_<user id>").
 */
class UserApi {

    /** The body values of one user. */
    class UserBodyData(val userId: Long, var weight: Float, var headline: Float)

    fun isLoggedIn(): Boolean = CurrentUserManager.isLoggedIn

    /** The kept values of the user [userId] (0 where nothing is kept). */
    fun getUserDataById(userId: Long): UserBodyData {
        val weight = CurrentUserManager.getUserById(userId)?.weight ?: 0f
        val headline = PreferenceStore.getInstance().getFloat(headlineKey(userId), 0f, true)
        return UserBodyData(userId, weight, headline)
    }

    /** Keeps the head girth; the weight is kept with the user's record (converter.MeasuredConverter.toUser). */
    fun saveData(data: UserBodyData) {
        PreferenceStore.getInstance().edit().putFloat(headlineKey(data.userId), data.headline).apply()
    }

    companion object {
        @JvmStatic
        fun newInstance(): UserApi = UserApi()

        private fun headlineKey(userId: Long) = "key_user_headline_$userId"
    }
}
