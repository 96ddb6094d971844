/*
 * Callbacks a presenter uses to report whether assigning a scale's users succeeded.
 */
package view

import com.tormenix.app.base.BasePresenter

interface NativeWifiScaleView : BasePresenter.BaseView {
    fun showAssignSuccess()
    fun showAssignError()
}
