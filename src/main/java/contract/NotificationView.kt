/*
 * Screen contract for showing a list of notifications or an empty placeholder.
 */
package contract

import com.tormenix.app.base.BasePresenter
import com.tormenix.app.user.model.NotificationModel

interface NotificationView : BasePresenter.BaseView  {
    fun showNotifications(list: List<NotificationModel>)
    fun showEmpty()
}
