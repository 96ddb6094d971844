/*
 * Saves an edited user either to the local store or through a remote sync, then reports the result
 * to the attached view. saveUser picks the route. When an owner user exists, an existing avatar
 * file is uploaded first and the returned path is set before syncing. Otherwise the entity is
 * inserted or updated locally. attachView must run before saveUser, because every route reads the
 * lateinit view.
 */
package user

import android.content.Context
import users.CurrentUserManager as UserCache
import com.tormenix.app.base.ContextObserver
import com.tormenix.app.user.model.UserModel
import contract.UserEditView
import repository.UserRepository
import entity.UserEntity as User
import java.io.File
import mapper.UserMapper
import upload.UploadManager as AvatarUploader

class UserSavePresenter {
    private val userManager: UserRepository by lazy { UserRepository() }
    /**
     * A second, separate repository instance, used only for the remote save in syncUser.
     */
    private val userSync: UserRepository by lazy { UserRepository() }

    lateinit var view: UserEditView

    fun saveUser(userModel: UserModel) {
        if (userManager.hasOwnerUser()) {
            //  有头像需要上传
            if (!userModel.avatarPath.isNullOrEmpty()) {
                uploadAvatar(userModel)
                return
            }
            syncUser(userModel)
        } else {
            saveUserLocally(userModel)
        }
    }

    fun attachView(view: UserEditView) {
        this.view = view
    }

    private fun saveUserLocally(userModel: UserModel) {
        val entity: User
        // A userType of -1 takes the insert route. Any other value loads the stored entity by the
        // model's id and updates it.
        if (userModel.userType == -1) {
            entity = UserMapper().toEntity(userModel)
            // The baby editor puts the picked photo in avatarPath, which the mapper doesn't copy.
            if (!userModel.avatarPath.isNullOrEmpty()) entity.setAvatar(userModel.avatarPath)
            entity.setUserType(1)
            entity.setAccountType(1)
            //  插入数据
            userManager.insertUser(entity)
            // Copies the stored entity's id back, so the model handed to the view points at the
            // inserted row.
            userModel.id = entity.id
            //  缓存用户Id信息
            UserCache.setCurrentUserById(entity.id)
        } else {
            entity = userManager.getUserById(userModel.id)
            // An empty path keeps the stored avatar instead of clearing it.
            if (!userModel.avatarPath.isNullOrEmpty()) {
                entity.setAvatar(userModel.avatarPath)
            }
            entity.setNickName(userModel.nickName)
            entity.setBirthday(userModel.birthday)
            entity.setGender(userModel.gender)
            entity.setHeight(userModel.height)
            //  更新数据
            userManager.updateUser(entity)
            //  缓存用户Id信息
            UserCache.setCurrentUserById(entity.id)
        }
        view.onUserSaved(userModel)
    }

    private fun syncUser(userModel: UserModel) {
        userSync.saveUser(userModel)
            .subscribe(UserObserver(view.context))
    }

    /**
     * After the base handling, caches the model the server returned and passes that model, not the
     * submitted one, to the view. Any error reports a failed save.
     */
    inner class UserObserver(context: Context) : ContextObserver<UserModel>(context) {
        override fun onNext(t: UserModel) {
            super.onNext(t)
            UserCache.saveUser(t)
            view.onUserSaved(t)
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            view.onSaveFailed()
        }
    }

    private fun uploadAvatar(userModel: UserModel) {
        val file = File(userModel.avatarPath)
        // A missing file skips the upload and syncs with whatever avatar the model already holds.
        if (file.exists()) {
            AvatarUploader.upload(view.context, userModel.avatarPath) { path ->
                userModel.avatar = path
                //  同步用户信息
                syncUser(userModel)
            }
        } else {
            syncUser(userModel)
        }
    }

}
