package messageview

import com.tormenix.app.base.BasePresenter
import com.tormenix.app.user.model.MessageModel

/** The system-message list (message.SystemMessageFragment) as its presenter sees it. */
interface SystemMessageView : BasePresenter.BaseView {

    /** Appends the next page of messages to the list. */
    fun showMessages(models: List<MessageModel>)

    /** Redraws the list (after a message was deleted on the server). */
    fun refresh()
}
