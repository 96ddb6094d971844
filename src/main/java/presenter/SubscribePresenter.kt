/*
 * Sends the subscribe flag to the server and, on a 20000 reply, copies it to the current user in
 * memory and to that user's stored record. attachView must run first, since the view is lateinit.
 */
package presenter

import com.google.gson.JsonObject
import com.tormenix.app.base.BaseSubscriber
import com.tormenix.app.user.model.UserModel
import contract.ConfirmView
import logging.AppLog
import users.CurrentUserManager
import repository.UserRepository
import service.GoalService

class SubscribePresenter {

    lateinit var mView: ConfirmView
    private val goalService by lazy { GoalService() }
    val userRepository by lazy { UserRepository() }

    fun attachView(view: ConfirmView?) {
        // A null view throws here rather than later.
        mView = view!!
    }

    fun updateSubscribeSetting(isSubscribed: Boolean) {
        goalService.updateSubscribe(if (isSubscribed) 1 else 0)
            .subscribe(object : BaseSubscriber<JsonObject>(mView) {

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // The view is confirmed on failure too, after the base error handling.
                    mView.onConfirm()
                    AppLog.e(javaClass.simpleName, "updateSubscribeSetting 失败：" + e)
                }

                override fun onNext(jsonObject: JsonObject) {
                    val statusCode = jsonObject["status_code"].asInt
                    // Other status codes leave local data unchanged but still confirm the view.
                    if (statusCode == 20000) {
                        // 修改本地信息
                        val user: UserModel? = CurrentUserManager.currentUser
                        if (user != null) {
                            user.subscribeStatus = if (isSubscribed) 1 else 0
                            // Both the in-memory user and its stored record get the flag, so the
                            // two stay in step.
                            val userInfo = userRepository.getUserById(user.userId)
                            userInfo.subscribeStatus = if (isSubscribed) 1 else 0
                            userRepository.updateUser(userInfo)
                        }
                    }
                    mView.onConfirm()
                }
            })
    }
}
