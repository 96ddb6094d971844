/*
 * Lets a presenter toggle a loading indicator and close the page.
 */
package app.lorvetor

import com.tormenix.app.base.BasePresenter

interface AddMeasureView : BasePresenter.BaseView {
    fun showLoading()
    fun hideLoading()
    fun closePage()
}
