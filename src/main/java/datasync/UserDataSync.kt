package datasync

import com.google.gson.JsonObject
import io.reactivex.schedulers.Schedulers
import logging.AppLog
import mapper.UserMapper
import repository.UserRepository
import users.CurrentUserManager

/**
 * Brings one user's own record (profile, units, goals) from the account server to the phone:
 * users/show_user_detail.json (user_id) through UserRepository.fetchUserDetail; the answer's user
 * fields replace the stored user's, which keeps its user type. Without a logged-in account, or
 * for a user not stored on the phone, nothing is asked. A failure is logged; the stored user stays.
 */
object UserDataSync {

    private val mapper = UserMapper()

    @JvmStatic
    fun syncUser(userId: Long) {
        if (!CurrentUserManager.isLoggedIn) return
        val repository = UserRepository()
        if (repository.getUserById(userId) == null) return
        repository.fetchUserDetail(userId)
            .subscribeOn(Schedulers.io())
            .subscribe({ json: JsonObject? ->
                if (json != null) store(repository, userId, json)
            }, { e: Throwable ->
                AppLog.e("UserDataSync", "sync of user $userId failed: $e")
            })
    }

    private fun store(repository: UserRepository, userId: Long, json: JsonObject) {
        val stored = repository.getUserById(userId) ?: return
        val fresh = mapper.fromJson(json)
        if (fresh.id == null || fresh.id != userId) return
        fresh.userType = stored.userType
        fresh.accountType = stored.accountType
        repository.updateUser(fresh)
        if (CurrentUserManager.isCurrentUser(userId)) CurrentUserManager.refresh()
    }
}
