/*
 * Screen contract for a refreshable message list: items, empty state, and read confirmation.
 */
package contract

import com.tormenix.app.base.BasePresenter
import com.tormenix.app.user.model.MessageModel

interface MessageView : BasePresenter.BaseView, BasePresenter.Refreshable  {
    fun showMessages(list: List<MessageModel>)
    fun showEmpty()
    fun onMarkedRead()
}
