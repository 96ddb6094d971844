package userlist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.tormenix.app.user.model.UserModel
import measuredata.MeasuredDataDao
import users.CurrentUserManager

/**
 * The users of the account as the measure tab follows them: whether there are any, the list as
 * it changes ([userListLive] gets the stored users each time [refresh] reads them again), and the
 * current user while nothing has been measured for it yet ([currentNewUser]). The users are the
 * ones users.CurrentUserManager keeps.
 */
class UserListRepository {

    /** True while the account has no user stored. */
    val isUserListEmpty: Boolean
        get() = CurrentUserManager.listUsers().isEmpty()

    /** The stored users; a new list is posted after each [refresh]. */
    val userListLive: LiveData<List<UserModel>>
        get() = users

    /** The current user when no measurement is stored for it yet, else null. */
    val currentNewUser: UserModel?
        get() {
            val user = CurrentUserManager.currentUser ?: return null
            return if (MeasuredDataDao.findLatestByUser(user.id, false) == null) user else null
        }

    /** Reads the users again and posts them to [userListLive]. */
    fun refresh() {
        CurrentUserManager.refresh()
        users.postValue(CurrentUserManager.listUsers())
    }

    companion object {
        private val users = MutableLiveData<List<UserModel>>()
    }
}
