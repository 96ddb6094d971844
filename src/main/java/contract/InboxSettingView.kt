package contract

import com.tormenix.app.base.BasePresenter

/** The inbox setting screen as inbox.InboxSettingPresenter tells it the outcome of a change. */
interface InboxSettingView : BasePresenter.BaseView {

    /** The server took the new setting and the current user holds it. */
    fun onStatusChanged()

    /** The change was refused or failed; nothing was changed. */
    fun onStatusFailed()
}
