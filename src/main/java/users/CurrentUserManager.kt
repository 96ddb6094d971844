package users

import com.tormenix.app.user.model.UserModel
import logging.AppLog
import mapper.UserModelMapper
import profile.DisplayNameNotifier
import repository.UserRepository
import session.SessionState
import text.hasText

object CurrentUserManager {
    private var currentUserModel: UserModel? = null
    private var cacheValid = false
    private var cachedModel: UserModel? = null
    private val userModelMapper = UserModelMapper()
    private val userRepository by lazy {
        UserRepository()
    }

    val currentUser: UserModel?
        get() = currentUserModel

    fun findUserById(i: Long): UserModel? {
        return userModelMapper.toUserModel(userRepository.getUserById(i))
    }

    /**
     * A blank nickname falls back to accountName, and no model gives an empty string.
     */
    val displayName: String
        get() = this.currentModel?.let {
            if (it.nickname.hasText()) it.nickname else it.accountName
        } ?: ""

    // Loaded once through a fresh mapper and repository.
    val currentModel: UserModel?
        get() {
            // A null result is not kept, so each later read queries the repository again.
            if (cachedModel == null) {
                cachedModel =
                    UserModelMapper().toUserModel(UserRepository().currentUser)
            }
            return cachedModel
        }

    fun getUserById(i: Long): UserModel? {
        return userModelMapper.toUserModel(userRepository.getUserById(i))
    }

    fun isCurrentUser(i: Long): Boolean {
        // With no model the id is compared to 0, so an id of 0 then counts as the current user.
        return i == (currentModel?.id ?: 0L)
    }

    fun refresh() {
        refresh(false)
    }

    fun isCurrentUserSynced(): Boolean {
        // Both models must be non-null, or the !! throws.
        return currentUserModel!!.id == currentModel!!.id
    }

    fun setCurrentUserById(i: Long) {
        currentUserModel =
            userModelMapper.toUserModel(userRepository.getUserById(i))
    }

    fun setCurrentUser(userModel: UserModel) {
        // The cached model is replaced only when the ids match. Reading currentModel here may load
        // it first.
        if (this.currentModel != null) {
            if (userModel.id == this.currentModel?.id) {
                this.cachedModel = userModel
            } else {
                cacheValid = false
            }
        }
        currentUserModel = userModel
    }

    fun refresh(z: Boolean) {
        val defaultDBInfo = userRepository.hasOwnerUser()
        // Nothing is loaded while an owner user exists but the session state is not active.
        if (defaultDBInfo && !SessionState.getInstance().isActive()) {
            return
        }
        // Passing true forces a reload. Otherwise the user is loaded only when none is set.
        if (z || currentUserModel == null) {
            currentUserModel =
                userModelMapper.toUserModel(userRepository.currentUser)
            cachedModel = currentUserModel
            cacheValid = false
            if (currentUserModel != null) {
                DisplayNameNotifier.notifyName(
                    displayName
                )
            }
        }
    }

    fun isBabyUser(userModel: UserModel?): Boolean {
        if (userModel == null) {
            AppLog.log("isBabyUser 当前用户为空，中断执行")
            return false
        }
        return userModel.userType == 1
    }

    /**
     * The next read of currentModel loads from the repository again.
     */
    fun clear() {
        currentUserModel = null
        cachedModel = null
    }
}
