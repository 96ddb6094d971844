package weight

import dateutil.DateUtils
import users.CurrentUserManager
import java.util.Date

/**
 * Keeps the latest weight in a user's record when a weight comes from elsewhere (a growth record
 * of a baby): the record's weight and measuring time change when the new weight is not from an
 * earlier day than the one kept.
 */
object WeightSyncRepository {

    /**
     * [weight] (kg) measured at [timeMillis] for the user [userId] (local or server id). Zero or less
     * changes nothing, nor does an unknown user. Without a kept time, the start of today is the
     * limit.
     */
    @JvmStatic
    fun saveWeight(userId: Long, weight: Float, timeMillis: Long) {
        if (weight <= 0f) return
        val user = CurrentUserManager.getUserById(userId)
            ?: CurrentUserManager.listUsers().firstOrNull { it.serverId == userId }
            ?: return
        val keptDay = DateUtils.getZeroTimestamp(user.measureTime ?: Date())
        if (timeMillis >= keptDay) {
            user.weight = weight
            user.measureTime = Date(timeMillis)
            CurrentUserManager.saveUser(user)
        }
    }
}
