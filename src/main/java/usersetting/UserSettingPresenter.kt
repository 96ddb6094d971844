/*
 * Sends a new user setting to the server, and on a success code copies it into the session user
 * and the stored user record before notifying the view; any other outcome refreshes the view.
 */
package usersetting

import com.google.gson.JsonObject
import com.tormenix.app.base.BasePresenter
import com.tormenix.app.base.ViewSubscriber
import logging.AppLog
import userdb.UserRepository
import users.CurrentUserManager as UserSession
import settingview.UserSettingView
import settingapi.UserSettingRepository

class UserSettingPresenter(view: UserSettingView) : BasePresenter<UserSettingView>(view) {

    private val settingRepository by lazy { UserSettingRepository() }

    fun updateUserSetting(setting: Int) {
        settingRepository.updateSetting(setting)
            .subscribe(object : ViewSubscriber<JsonObject>(view) {
                override fun onNext(t: JsonObject) {
                    // Only status code 20000 counts as success, and any other code leaves local
                    // state unchanged.
                    if (t.get("status_code").asInt == 20000) {
                        val user = UserSession.currentUser
                        if (user != null) {
                            user.setting = setting
                            val userRepository = UserRepository()
                            // Reloads the stored record by the session user's id and saves the new
                            // setting there too, keeping it in step with the session user.
                            val record = userRepository.getUserById(user.id)
                            record.setting = setting
                            userRepository.saveUser(record)
                            view.onUpdateSuccess()
                        } else {
                            view.refresh()
                        }
                    } else {
                        view.refresh()
                    }
                }

                override fun onError(e: Throwable) {
                    // Base error handling runs first, then the failure is logged and the view
                    // refreshed.
                    super.onError(e)
                    AppLog.log(javaClass.simpleName, "updateUserSetting 失败：$e")
                    view.refresh()
                }


            })
    }

}
