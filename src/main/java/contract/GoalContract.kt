/*
 * View contract notified with a new enabled state through one callback.
 */
package contract

import com.tormenix.app.base.BasePresenter.BaseView as MvpView

interface GoalContract : MvpView {
    fun onEnabledChanged(isEnabled: Boolean)
}
