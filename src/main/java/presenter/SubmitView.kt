/*
 * View contract called back after a successful feedback submission.
 */
package presenter

import com.tormenix.app.base.BasePresenter

interface SubmitView:BasePresenter.BaseView{
    fun onSubmitSuccess()
}
