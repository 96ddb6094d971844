package api

import com.google.gson.JsonObject
import io.reactivex.Observable
import retrofit2.Retrofit
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The account server's push-token calls: the device's push token is registered for the logged-in
 * account (so the server can send it messages) and deleted again (logout).
 */
class ApiService(retrofit: Retrofit) {

    private interface PushTokenApi {
        @FormUrlEncoded
        @POST(REGISTER_FCM_TOKEN)
        fun registerFcmToken(@Field("fcm_token") token: String): Observable<JsonObject>

        @FormUrlEncoded
        @POST(DELETE_FCM_TOKEN)
        fun deleteFcmToken(@Field("fcm_token") token: String): Observable<JsonObject>
    }

    private val api: PushTokenApi = retrofit.create(PushTokenApi::class.java)

    /** Registers the push token for the session's account. */
    fun registerFcmToken(token: String): Observable<JsonObject> = api.registerFcmToken(token)

    /** Removes the push token from the session's account. */
    fun deleteFcmToken(token: String): Observable<JsonObject> = api.deleteFcmToken(token)

    companion object {
        const val REGISTER_FCM_TOKEN = "users/register_fcm_token.json"
        const val DELETE_FCM_TOKEN = "users/delete_fcm_token.json"
    }
}
