package repository

import api.SdkManager
import com.google.gson.JsonObject
import com.tormenix.app.base.PreferenceStore
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import network.Constants
import network.FitbitClient
import network.FitbitParams
import network.RequestParams
import token.TokenProvider
import java.io.IOException

/**
 * Fitbit's web API for FitbitHelper, through network.FitbitClient (at the base URL of
 * network.Constants). Each call runs when subscribed, on an I/O thread, and answers on the main
 * thread; a call Fitbit refused (or that could not reach it) ends in an IOException.
 */
class FitbitRepository {

    private val client: FitbitClient
        get() = FitbitClient.get() ?: FitbitClient.init(SdkManager.context(), StoredTokenProvider)

    /** Exchanges the authorization code of the sign-in for tokens (access_token, refresh_token, user_id, token_type, expires_in). */
    fun fetchToken(code: String): Observable<JsonObject> = call("fetchToken") {
        val params = FitbitParams()
        params.put("client_id", Constants.clientId)
        params.put("grant_type", "authorization_code")
        params.put("redirect_uri", Constants.redirectUri)
        params.put("code", code)
        client.fitbitGetAuthentication(Constants.tokenUrl(), params)
    }

    /** New tokens for the refresh token. */
    fun refreshToken(refreshToken: String): Observable<JsonObject> = call("refreshToken") {
        val params = FitbitParams()
        params.put("grant_type", "refresh_token")
        params.put("refresh_token", refreshToken)
        client.refreshAccessToken(Constants.tokenUrl(), params)
    }

    /** The Fitbit user's profile ({"user": {...}}). */
    fun fetchUser(params: RequestParams, accessToken: String, userId: String, bearer: String): Observable<JsonObject> =
        call("fetchUser") { client.getProfile(Constants.profileUrl(userId), FitbitParams.of(params), accessToken, bearer) }

    /** Updates the Fitbit user's profile with the parameters (gender, birthday, height ...). */
    fun updateUser(params: RequestParams, accessToken: String, userId: String, bearer: String): Observable<JsonObject> =
        call("updateUser") { client.fitbitRequest(Constants.profileUrl(userId), FitbitParams.of(params), accessToken, bearer) }

    /** Gives the access token back to Fitbit (revoke): Fitbit answers when the token was good. */
    fun verifyToken(accessToken: String): Observable<JsonObject> = call("verifyToken") {
        val params = FitbitParams()
        params.put("token", accessToken)
        client.revokeFitbit(Constants.revokeUrl(), params)
    }

    /** Logs one body value: [kind] is the log ("weight" or "fat") and the parameter holding the value. */
    fun uploadMeasurement(params: RequestParams, kind: String, accessToken: String, userId: String, bearer: String): Observable<JsonObject> =
        call("uploadMeasurement") {
            client.fitbitUploadValue(Constants.bodyLogUrl(userId, kind), FitbitParams.of(params), accessToken, bearer)
        }

    private fun call(name: String, request: () -> JsonObject?): Observable<JsonObject> =
        Observable.fromCallable { request() ?: throw IOException("Fitbit $name failed") }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /** The access token FitbitHelper stored. */
    private object StoredTokenProvider : TokenProvider {
        override fun getAccessToken(): String =
            PreferenceStore.getInstance().getString("fit_bit_access_token", "")
    }
}
