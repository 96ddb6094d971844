package presenter

import com.tormenix.app.base.BasePresenter
import com.tormenix.app.user.model.UserModel

/**
 * The "mine" tab (MineFragment) as MinePresenter sees it.
 */
interface MineView : BasePresenter.BaseView {

    /**
     * Shows the family list: every user of the account that matches the current search text.
     */
    fun showUsers(userModels: List<UserModel>)

    /**
     * The theme colour changed: recolour the list, the status bar and the tinted icons.
     */
    fun onThemeColorChanged()

    /**
     * Shows or hides the red dot of the help and feedback entry (true when a feedback reply is
     * unread).
     */
    fun showFeedbackRedDot(isEdit: Boolean)

    /**
     * The text typed in the search box, used to filter the users.
     */
    fun getSearchText(): String

    /**
     * Shows the count of unread system messages (flag false or count 0 hides it).
     */
    fun setNewMessages(flag: Boolean, count: Int)
}
