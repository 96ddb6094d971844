package network

import api.ApiClient
import api.ApiType
import base.BaseRepository
import com.google.gson.JsonObject
import io.reactivex.Observable

/**
 * Account-server calls about what the scale kept while the phone was away, and the account's
 * settings that go with it: [upload] sends the kept readings (measurements/cache_measurements.json,
 * to be given to the account's users at once), [fetchBindFlag] reads the account settings
 * (users/show_user_setting.json), where allow_bind_devices_flag and sell_flag_window_close_flag
 * are read when present.
 */
class StorageApi : BaseRepository() {

    /** The account's settings. */
    fun fetchBindFlag(): Observable<JsonObject> = call {
        ApiClient.getInstance().get(USER_SETTING, RequestParams())
    }

    /** Sends the kept readings, [json] being their JSON array. */
    fun upload(json: String): Observable<JsonObject> = call {
        ApiClient.getInstance().post(
            ApiType.CACHE_MEASUREMENTS.path,
            RequestParams().putString("cache_measurements", json).putInt("immediate_assign_flag", 1)
        )
    }

    private fun call(request: () -> JsonObject?): Observable<JsonObject> = Observable.create<JsonObject> { emitter ->
        val answer = request()
        if (answer != null) emitter.onNext(answer)
        emitter.onComplete()
    }.applySchedulers()

    companion object {
        const val USER_SETTING = "users/show_user_setting.json"

        @JvmStatic
        fun newInstance(): StorageApi = StorageApi()
    }
}
