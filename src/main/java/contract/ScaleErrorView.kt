package contract

import com.tormenix.app.base.BasePresenter

/** A screen that explains a scan or connection error of the scale (see presenter.ScaleErrorPresenter). */
interface ScaleErrorView : BasePresenter.BaseView {
    /** Shows [title] and the numbered steps of [message] for the error [code]. */
    fun showError(title: String, message: String, code: Int)
}
