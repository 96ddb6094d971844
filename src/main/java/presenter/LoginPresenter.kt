/*
 * Drives login: AccountModel checks the email against the server, then the password is validated
 * locally, and the view gets the credentials only when both pass. A rejected email shows the
 * server's status message as a toast. Failed requests either stay silent or show a generic network
 * toast, depending on the exception type.
 */
package presenter

import android.accounts.NetworkErrorException
import com.google.gson.JsonObject
import com.tormenix.app.R
import com.tormenix.app.base.BaseObserver
import com.tormenix.app.base.BasePresenter
import com.tormenix.app.domain.base.exception.BizErrorException
import com.tormenix.app.domain.base.exception.MyNetworkException
import java.net.UnknownHostException
import validation.ValidationUtils
import toast.ToastUtils
import contract.LoginView
import account.AccountModel

class LoginPresenter(view: LoginView) : BasePresenter<LoginView>(view) {

    /**
     * Built on first access, so creating the presenter does no account work.
     */
    private val model: AccountModel  by lazy { AccountModel() }

    fun login(email: String, password: String, type:Int) {
        model.checkEmail(email)
                .subscribe(object : BaseObserver<JsonObject>(getView().context) {
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // Business and connectivity exceptions return silently after the base
                        // handler runs. Any other throwable shows the bad-network toast.
                        when (e) {
                            is BizErrorException, is UnknownHostException,
                            is MyNetworkException, is NetworkErrorException ->
                                return
                            else ->
                                ToastUtils.show(
                                        getView().context,
                                        getView().context.getString(R.string.bad_network))
                        }
                    }

                    override fun onNext(t: JsonObject) {
                        val statusCode = t["status_code"].asInt
                        // A response with status_code 20000 goes on to the password check. Any
                        // other code toasts status_message instead.
                        if (statusCode == 20000) {
                            // The password is checked only after the server accepts the email. If
                            // it is empty or invalid, a hint is toasted and onCredentialsValid is
                            // not called.
                            if (!ValidationUtils.isEmpty(password) &&
                                    ValidationUtils.isPasswordValid(password)) {
                                getView().onCredentialsValid(email, password, type)
                            } else {
                                ToastUtils.show(
                                        getView().context,
                                        getView().context.getString(R.string.register_check_password_valid))
                            }
                        } else {
                            val message = t["status_message"].asString
                            ToastUtils.show(
                                    getView().context, message)
                        }
                    }

                })
    }
}
