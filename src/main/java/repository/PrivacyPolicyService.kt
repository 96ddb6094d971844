/*
 * Fetches the privacy policy for a given locale through a Retrofit interface that serviceFactory
 * builds from retrofit().
 */
package repository

import com.tormenix.app.base.BaseRetrofitService
import com.tormenix.app.base.applySchedulers
import io.reactivex.Observable
import model.ApiResult
import o0Oo00o.OooOOO_2
import o0Oo00o.o0OOO0o_2

object PrivacyPolicyService : BaseRetrofitService<PrivacyPolicyService.PrivacyPolicyApi>() {
    override val serviceFactory: () -> PrivacyPolicyApi = { retrofit().create(PrivacyPolicyApi::class.java) }

    interface PrivacyPolicyApi {
        @OooOOO_2("user/home/privacy_policy")
        fun privacyPolicy(@o0OOO0o_2("locale") locale: String): Observable<ApiResult>
    }

    /**
     * The locale is passed as the "locale" parameter of user/home/privacy_policy, and the result
     * gets applySchedulers.
     */
    fun fetchPrivacyPolicy(locale: String): Observable<ApiResult> = service()
            .privacyPolicy(locale)
            .applySchedulers()
}
