package users

import com.tormenix.app.user.model.UserModel
import database.DatabaseManager
import logging.AppLog
import mapper.UserMapper as UserModelMapper
import profile.DisplayNameNotifier
import repository.UserRepository
import session.SessionCache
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
            if (it.nickName.hasText()) it.nickName else it.accountName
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
        if (defaultDBInfo && !SessionCache.isLoggedIn) {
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

    /**
     * Whether the user's measured data has not been synced to this phone yet: both per-user sync
     * cursors that MainActivity reads (key_sp_last_syn_time_<id>, key_sp_previous_time_<id>) are
     * still 0. Users of userType 1 are never synced (MainActivity skips them too).
     */
    fun needsSync(userModel: UserModel): Boolean {
        if (userModel.userType == 1) return false
        val store = com.tormenix.app.base.PreferenceStore.getInstance()
        return store.getLong("key_sp_last_syn_time_" + userModel.id, 0L, true) == 0L &&
            store.getLong("key_sp_previous_time_" + userModel.id, 0L, true) == 0L
    }

    fun isBabyUser(userModel: UserModel?): Boolean {
        if (userModel == null) {
            AppLog.log("isBabyUser 当前用户为空，中断执行")
            return false
        }
        return userModel.categoryType == 1
    }

    /**
     * The next read of currentModel loads from the repository again.
     */
    fun clear() {
        currentUserModel = null
        cachedModel = null
    }

    /** The account's main user (the owner, else the device's default user), as [currentModel]. */
    val mainUser: UserModel?
        get() = currentModel

    fun isMainUser(userModel: UserModel?): Boolean =
        userModel != null && userModel.id == mainUser?.id

    /** True while a session key is held, from login until logout. */
    val isLoggedIn: Boolean
        get() = SessionCache.isLoggedIn

    /** True when a user of a logged-in account is stored. */
    fun hasOwnerUser(): Boolean = userRepository.hasOwnerUser()

    /** This object, for callers written against a singleton's instance. */
    val instance: CurrentUserManager
        get() = this

    /** Partner (bike) offers need a signed-in account: the partner app is linked through it. */
    fun hasBikeAccess(): Boolean = isLoggedIn

    /** A user that is stored on this device. */
    fun isValidUser(userModel: UserModel?): Boolean =
        userModel != null && userModel.id != 0L && userRepository.getUserById(userModel.id) != null

    /** The current user; throws when none is set. */
    fun requireUser(): UserModel =
        currentUser ?: throw IllegalStateException("no current user")

    /** The stored users of this device: the account's users, else the local ones. */
    fun listUsers(): List<UserModel> =
        userModelMapper.toUserModels(userRepository.listSyncableUsers())

    /**
     * Stores the user: a new row when it has no id yet (the id is set on the model), else the row is
     * updated. A stored copy of the current user replaces it.
     */
    fun saveUser(userModel: UserModel): UserModel {
        val entity = userModelMapper.toEntity(userModel)
        if (entity.id == null || userRepository.getUserById(entity.id) == null) {
            userRepository.insertUser(entity)
            userModel.id = entity.id
        } else {
            userRepository.updateUser(entity)
        }
        if (currentUserModel?.id == userModel.id) setCurrentUser(userModel)
        return userModel
    }

    /**
     * Deletes the stored user. When it was the current user, the main user becomes current (or none).
     */
    fun removeUser(id: Long) {
        DatabaseManager.userDao.deleteByKey(id)
        val wasCurrent = currentUserModel?.id == id
        if (cachedModel?.id == id) cachedModel = null
        if (wasCurrent) currentUserModel = currentModel
    }

    /** The stored user with this id, as [getUserById] (girth.GirthRepository's form). */
    fun getUserModel(id: Long): UserModel? = getUserById(id)

    /**
     * Whether a beginner guide (girth guide, measure-page guides) may be shown now: only while the
     * account's main user is the selected user. The girth screen reads the per-user safety-tip flag
     * under the main user's id and BeginnerGuideDialog clears it under the current user's id, so the
     * guide belongs to the main user; with no stored user there is nobody to guide.
     */
    fun isGuideAllowed(): Boolean {
        val main = mainUser ?: return false
        val current = currentUser ?: return true
        return current.id == main.id
    }
}
