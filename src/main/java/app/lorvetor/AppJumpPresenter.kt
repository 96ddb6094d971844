/*
 * Fetches a jump URL for the current user and opens it in another app through an ACTION_VIEW deep
 * link. Network, missing-app and logged-out failures are reported through AppJumpView. onBackClick
 * runs this same flow.
 */
package app.lorvetor

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.tormenix.app.R
import com.tormenix.app.base.BasePresenter
import repository.JumpRepository
import users.CurrentUserManager as UserSession
import util.JumpUtil

class AppJumpPresenter(view: AppJumpView) : BasePresenter<AppJumpView>(view) {

    fun onBackClick() = jump()

    fun jump() {
        val context = view.context
        val user = UserSession.currentUser
        // let is skipped when there is no current user, so subscription stays null only in that
        // case.
        val subscription = user?.let {
            view.showLoading()
            JumpRepository().jumpUrl(it.userId.toString())
                .subscribe({ url ->
                    if (TextUtils.isEmpty(url)) {
                        view.showError(context.getString(R.string.key_NetworkError))
                    } else {
                        try {
                            // When JumpUtil.isEmpty reports the URL as non-empty, it is
                            // percent-encoded into the data query parameter. Otherwise the bare
                            // link is used.
                            val uri = if (!JumpUtil.isEmpty(url)) {
                                "healthapp://health.example/jump?data=${Uri.encode(url)}"
                            } else {
                                "healthapp://health.example/jump"
                            }
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
                            view.context.startActivity(intent)
                            view.closePage()
                        } catch (e: Exception) {
                            view.showError(context.getString(R.string.key_HaventInstalled))
                        }
                    }
                }, {
                    view.showError(context.getString(R.string.key_NetworkError))
                })
        }
        if (subscription == null) {
            view.showError(context.getString(R.string.key_LoggedOut))
        }
    }
}
