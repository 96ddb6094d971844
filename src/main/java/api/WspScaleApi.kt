package api

import com.google.gson.JsonObject
import io.reactivex.Observable
import network.RequestParams

/**
 * Server calls for WSP (Wi-Fi) scales: the users stored on a scale, their keys, and the network
 * settings for pairing. Each call is sent through [client] when subscribed and emits the answer's JSON;
 * an expired session (the client answers null and has already sent the logout broadcast) completes
 * without a value, any other failure is the stream's error.
 */
class WspScaleApi(private val client: ApiClient) {

    /** The user slots on all WSP scales of the account: status_code, scale_users[], measure_scale_users[]. */
    fun fetchWspScaleUsers(): Observable<JsonObject> = get(LIST_SCALE_USERS, RequestParams())

    /** Creates user slots; [json] is the array of slots as the scale reported them. */
    fun createWspScaleUser(json: String): Observable<JsonObject> =
        post(CREATE_SCALE_USERS, RequestParams().putString("scale_users", json))

    /** The key of [userId] on the scale [mac]: status_code, key. */
    fun fetchWspSecretKey(userId: String, mac: String): Observable<JsonObject> =
        get(SECRET_KEY, RequestParams().putString("user_id", userId).putString("mac", mac))

    /** Stores new keys; [scalesJson] is the array of {mac, user_id, key}. */
    fun updateSecretKey(scalesJson: String): Observable<JsonObject> =
        post(UPDATE_SECRET_KEY, RequestParams().putString("scales", scalesJson))

    /** Network settings for pairing the scale: status_code, server_url, ota_url, secret_key. */
    fun applyNetworkInfo(scaleName: String, internalModel: String, mac: String): Observable<JsonObject> =
        post(APPLY_NETWORK_INFO, RequestParams().putString("scale_name", scaleName)
            .putString("internal_model", internalModel).putString("mac", mac))

    /** Deletes user slots; [scaleUserIds] is a comma-separated list of slot ids on the scale [mac]. */
    fun deleteWspScaleUsers(scaleUserIds: String, mac: String): Observable<JsonObject> =
        post(DELETE_SCALE_USERS, RequestParams().putString("scale_user_ids", scaleUserIds).putString("mac", mac))

    /** The user slots of the scale [mac] that are to be deleted from it: status_code, scale_users[]. */
    fun fetchWspNeedDeleteUsers(mac: String): Observable<JsonObject> =
        get(LIST_DELETED_SCALE_USERS, RequestParams().putString("mac", mac))

    private fun get(path: String, params: RequestParams): Observable<JsonObject> =
        call { client.get(path, params) }

    private fun post(path: String, params: RequestParams): Observable<JsonObject> =
        call { client.post(path, params) }

    private fun call(request: () -> JsonObject?): Observable<JsonObject> = Observable.create { emitter ->
        val answer = request()
        if (emitter.isDisposed) return@create
        if (answer != null) emitter.onNext(answer)
        emitter.onComplete()
    }

    companion object {
        const val LIST_SCALE_USERS = "wsp_scales/list_scale_users.json"
        const val CREATE_SCALE_USERS = "wsp_scales/create_scale_users.json"
        const val SECRET_KEY = "wsp_scales/get_secret_key.json"
        const val UPDATE_SECRET_KEY = "wsp_scales/update_secret_keys.json"
        const val APPLY_NETWORK_INFO = "wsp_scales/apply_network_info.json"
        const val DELETE_SCALE_USERS = "wsp_scales/delete_scale_users.json"
        const val LIST_DELETED_SCALE_USERS = "wsp_scales/list_need_delete_scale_users.json"
    }
}
