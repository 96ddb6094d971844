/*
 * View callback that LoginPresenter invokes once email and password pass its checks.
 */
package contract

import com.tormenix.app.base.BasePresenter

interface LoginView : BasePresenter.BaseView {
    fun onCredentialsValid(email: String, password: String, type:Int)
}
