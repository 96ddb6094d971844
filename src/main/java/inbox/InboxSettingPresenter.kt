package inbox

import com.tormenix.app.base.BasePresenter
import contract.InboxSettingView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import logging.AppLog
import repository.UserRepository
import users.CurrentUserManager

/**
 * Whether store news may be sent to the account's inbox (the user's sellFlag: 1 yes, 0 no). A
 * change goes to the account server first (users/update_user_setting.json); only once it is taken
 * is it stored on the current user.
 */
class InboxSettingPresenter(view: InboxSettingView) : BasePresenter<InboxSettingView>(view) {

    private val repository by lazy { UserRepository() }
    private var request: Disposable? = null

    fun setInboxStatus(status: Int) {
        request?.dispose()
        request = repository.updateUserSetting(status)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ json ->
                val ok = json.has("status_code") && json.get("status_code").asInt == 20000
                val user = CurrentUserManager.currentUser
                if (ok && user != null) {
                    user.sellFlag = status
                    CurrentUserManager.saveUser(user)
                    view.onStatusChanged()
                } else {
                    view.onStatusFailed()
                }
            }, { e ->
                AppLog.w("InboxSettingPresenter", "inbox setting failed: ${e.message}")
                view.onStatusFailed()
            })
    }

    override fun onDestroy() {
        request?.dispose()
    }
}
