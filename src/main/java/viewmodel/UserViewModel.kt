/*
 * Exposes user account operations to callers as Observables. Most methods hand a UserRepository
 * call to the base class's applySchedulers, and UserMapper turns UserModel values into request
 * params and turns responses back into UserModel. cacheMeasurements is the one method that skips
 * the repository and calls RequestClient itself. getUserById and getDefaultUser return their
 * results right away, with no Observable.
 */
package viewmodel

import com.google.gson.JsonObject
import com.tormenix.app.domain.user.bean.UserGoalBean
import com.tormenix.app.user.model.UserModel
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import base.BaseViewModel
import network.RequestClient
import network.RequestParams
import encrypt.PasswordEncoder
import com.tormenix.app.base.PreferenceStore
import repository.UserRepository
import api.ApiType
import mapper.UserMapper
import data.DataItem

class UserViewModel : BaseViewModel() {
    /**
     * This single mapper builds request params from a UserModel and parses both server responses
     * and local records back into a UserModel.
     */
    val userMapper: UserMapper = UserMapper()

    private val requestClient by lazy { RequestClient.getInstance() }
    private var userRepository: UserRepository = UserRepository()

    fun registerFromUser(
        userModel: UserModel,
        password: String
    ): Observable<UserModel> {
        // The encoded password and secure_flag are added on top of the params that the mapper
        // produces.
        val params = userMapper.createUserParams(userModel)
        params.put("password", PasswordEncoder.encode(password))
        params.put("secure_flag", 1)
        // Only link the existing local user when it can be found
        if (getUserById(userModel.userId) != null) {
            params.put("b_user_id", userModel.userId)
        }
        // The server response is parsed into the UserModel that the Observable emits.
        return applySchedulers(userRepository.registerUser(params).map { userMapper.parseUser(it) })
    }

    fun setGoalWeight(
        bean: UserGoalBean,
        isFirst: Boolean
    ): Observable<UserModel> {
        return applySchedulers(
            userRepository.saveUserGoal(bean, isFirst)
                .map { userMapper.parseUser(it) })
    }

    /** The account owner's local user (repository.UserRepository.getDefaultUser); null before one is saved. */
    fun getDefaultUser() = userRepository.getDefaultUser()

    fun fetchUserSetting(): Observable<JsonObject> {
        return applySchedulers(userRepository.showUserSetting())
    }


    fun updateSubscriptionSetting(flag: Int): Observable<JsonObject> {
        return applySchedulers(userRepository.updateSubscriptionSetting(flag))
    }

    fun cacheMeasurements(json: String): Observable<JsonObject> {
        // The request is made inside create, so it runs only on subscription, emits one JsonObject
        // and then completes. If request throws, the exception reaches subscribers as onError.
        return applySchedulers(
            Observable.create { e: ObservableEmitter<JsonObject> ->
                val params = RequestParams()
                params.put("cache_measurements", json)
                params.put("immediate_assign_flag", 1)
                e.onNext(requestClient.request(ApiType.CACHE_MEASUREMENTS, params))
                e.onComplete()
            })
    }

    fun addUser(name: String): Observable<*> {
        return applySchedulers(userRepository.doAdd(name))
    }

    fun retrieveData(importType: Int, datas: List<DataItem>): Observable<JsonObject> {
        val params = RequestParams()
        // With importType 0, only the caller's items are sent. Any other value adds email and
        // account_name, and 3 also adds the stored gender, birthday, height, weight and
        // secure_flag. For example, importType 1 with two items under other keys sends four
        // parameters.
        if (importType != 0) {
            params.put("email", PreferenceStore.getInstance().getString("key_user_email", "", true))
            params.put("account_name", PreferenceStore.getInstance().getString("key_user_name", "", true))
            if (importType == 3) {
                params.put("gender", PreferenceStore.getInstance().getString("KEY_USER_GENDER", "", true))
                params.put("birthday", PreferenceStore.getInstance().getString("KEY_USER_BIRTHDAY", "", true))
                params.put("height", PreferenceStore.getInstance().getString("KEY_USER_HEIGHT", "", true))
                params.put("weight", PreferenceStore.getInstance().getString("KEY_USER_WEIGHT", "", true))
                params.put("secure_flag", 1)
            }
        }
        // The caller's items are added after the stored profile fields.
        for (data in datas) {
            params.put(data.key, data.value)
        }
        return applySchedulers(userRepository.doRetrieve(params))
    }


    fun editBabyUser(userModel: UserModel): Observable<UserModel> {
        // Unlike editUser, the params here come from createBabyUserParams, and userType goes to
        // the repository along with them.
        val requestParams = userMapper.createBabyUserParams(userModel)
        return applySchedulers(
            userRepository.updateBabyUser(requestParams, userModel.userType)
                .map { response ->
                    userMapper.parseUser(
                        response
                    )
                })
    }


    fun editUser(userModel: UserModel): Observable<UserModel> {
        val requestParams = userMapper.createUserParams(userModel)
        return applySchedulers(
            userRepository.updateUser(requestParams, userModel.userType)
                .map { userMapper.parseUser(it) })
    }

    /**
     * Reads the local record directly on the calling thread and returns the mapper's result, which
     * may be null.
     */
    fun getUserById(userId: Long): UserModel? {
        return userMapper.parseUser(
            userRepository.getUserByKey(userId)
        )
    }

    fun changePassword(oldPwd: String, newPwd: String): Observable<Boolean> {
        // Emits a Boolean based on whether the response object is non-null, rather than emitting
        // the response itself.
        return applySchedulers(
            userRepository.modifyPwd(oldPwd, newPwd).map { jsonObject -> jsonObject != null })
    }


    fun updateUserSetting(flag: Int): Observable<JsonObject> {
        return applySchedulers(userRepository.updateUserSetting(flag))
    }

    fun setSubscriptionPopupBehavior(behavior: Int): Observable<JsonObject> =
        applySchedulers(userRepository.subscriptionPopupBehavior(behavior))

}
