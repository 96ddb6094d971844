/*
 * Calls two privacy-policy endpoints under ApiConfig.baseUrl, one by POST and one by GET, each
 * with a fresh RequestParams that has nothing added. Each call runs inside Observable.create, so
 * no request goes out until something subscribes. The returned JSON string is parsed with
 * GsonHelper into the result type, emitted once, and the stream then completes. If the client
 * returns null, the stream errors instead.
 */
package service

import base.BaseRepository
import com.tormenix.app.main.model.PrivacyPolicyResult
import json.GsonUtil as GsonHelper
import config.ApiConfig
import api.ApiClient
import network.RequestParams
import io.reactivex.Observable
import model.ApiResult as PrivacyPolicy

object PrivacyPolicyService : BaseRepository() {

    private val showPrivacyPolicyUrl = ApiConfig.baseUrl + "commons/show_privacy_policy"
    private val agreePrivacyPolicyUrl = ApiConfig.baseUrl + "commons/agree_new_privacy_policy"
    /**
     * Lazy, so ApiClient.INSTANCE is first read on the first request, not when this object
     * initialises.
     */
    private val apiService by lazy { ApiClient.INSTANCE }

    fun fetchPrivacyPolicy(): Observable<PrivacyPolicy> {
        return Observable.create<PrivacyPolicy> { emitter ->
            val params = RequestParams()
            val json = apiService.postJson(agreePrivacyPolicyUrl, params)
            // On a null response the stream ends with an error.
            if (json != null) {
                val privacy = GsonHelper.fromJson(json, PrivacyPolicy::class.java)
                emitter.onNext(privacy)
                emitter.onComplete()
            } else {
                emitter.onError(IllegalStateException("Empty response"))
            }
        }.applySchedulers()
    }

    fun showPrivacyPolicy(): Observable<PrivacyPolicyResult> {
        return Observable.create<PrivacyPolicyResult> { emitter ->
            val params = RequestParams()
            // Uses GET on the show URL rather than POST.
            val json = apiService.getJson(showPrivacyPolicyUrl, params)
            if (json != null) {
                val privacy = GsonHelper.fromJson(json, PrivacyPolicyResult::class.java)
                emitter.onNext(privacy)
                emitter.onComplete()
            } else {
                emitter.onError(IllegalStateException("Empty response"))
            }
        }.applySchedulers()
    }
}
