/*
 * Receives the four profile fields that the user info presenter reads.
 */
package user

import com.tormenix.app.base.BasePresenter.PresenterView

interface UserInfoView : PresenterView {

    fun showUserInfo(avatar: String, email: String, accountName: String, gender: Int)

}
