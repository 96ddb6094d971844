/*
 * Callbacks AppJumpPresenter uses for loading state, errors, context access and closing the page.
 */
package app.lorvetor

import android.content.Context
import com.tormenix.app.base.BasePresenter.BaseView

interface AppJumpView : BaseView {
    fun showLoading()
    fun hideLoading()
    fun getViewContext(): Context
    fun closePage()
    fun showError(error: String)
}
