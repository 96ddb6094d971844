/*
 * View contract whose implementer is told when the user confirms.
 */
package contract

import com.tormenix.app.base.BasePresenter.BaseView as MvpView

interface ConfirmCallback : MvpView {
    fun onConfirm()
}
