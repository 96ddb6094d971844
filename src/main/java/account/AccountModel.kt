package account

import api.ApiClient
import com.google.gson.JsonObject
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The account checks of the register screen: checkEmail asks the server whether an email may
 * register ({status_code: 20000} when it is well-formed and free; else the reason in
 * status_message). The answer comes on the main thread.
 */
class AccountModel {

    fun checkEmail(email: String): Observable<JsonObject> =
        ApiClient.service.checkEmail(email.trim()).observeOn(AndroidSchedulers.mainThread())
}
