package userlist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.tormenix.app.user.model.UserModel
import measuredata.MeasuredDataDao
import users.CurrentUserManager

/**
 * The users of the account as the measure tab follows them: whether there are any, the list as
 * it changes ([userListLive] gets the stored users when [refresh] finds other ones), and the
 * current user while nothing has been measured for it yet ([currentNewUser]). The users are the
 * ones users.CurrentUserManager keeps.
 */
class UserListRepository {

    /** True while the account has no user stored. */
    val isUserListEmpty: Boolean
        get() = CurrentUserManager.listUsers().isEmpty()

    /** The stored users; a new list is posted when [refresh] finds other users. */
    val userListLive: LiveData<List<UserModel>>
        get() = users

    /** The current user when no measurement is stored for it yet, else null. */
    val currentNewUser: UserModel?
        get() {
            val user = CurrentUserManager.currentUser ?: return null
            return if (MeasuredDataDao.findLatestByUser(user.id, false) == null) user else null
        }

    /**
     * Reads the users again and posts them to [userListLive] when they are other ones, so that the
     * refresh a sync's own data broadcast runs starts no further sync.
     */
    fun refresh() {
        CurrentUserManager.refresh()
        val list = CurrentUserManager.listUsers()
        if (list.map { it.id } != users.value?.map { it.id }) users.postValue(list)
    }

    companion object {
        private val users = MutableLiveData<List<UserModel>>()
    }
}
