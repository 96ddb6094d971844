/*
 * Screen contract whose single callback asks the view to display a reminder.
 */
package contract

import com.tormenix.app.base.BasePresenter

interface ReminderView : BasePresenter.BaseView {
    fun showReminder()
}
