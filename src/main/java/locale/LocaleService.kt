/*
 * Sends the user's locale to the server as a form-encoded POST, and resetLocale takes the Api from
 * service() and passes the call through applySchedulers before returning it.
 */
package locale

import api.ApiCall
import com.tormenix.app.base.NetworkService
import com.tormenix.app.base.applySchedulers
import result.ResetLocaleResult
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

object LocaleService : NetworkService<LocaleService.Api>() {

    /**
     * Each access returns a new lambda that builds the Api implementation from retrofit().
     */
    override val serviceFactory: () -> Api
        get() = { retrofit().create(Api::class.java) }

    fun resetLocale(locale: String): ApiCall<ResetLocaleResult> {
        return service().resetLocale(locale).applySchedulers()
    }

    interface Api {

        @POST("users/reset_locale.json")
        @FormUrlEncoded
        fun resetLocale(@Field("locale") locale: String): ApiCall<ResetLocaleResult>
    }
}
