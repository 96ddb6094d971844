package app.lorvetor

import com.tormenix.app.base.BasePresenter.BaseView

/**
 * Callbacks AppJumpPresenter uses while fetching the jump URL and launching it.
 */
interface AppJumpView : BaseView {
    fun showLoading()
    fun closePage()
    fun showError(error: String)
}
