package network

import api.ApiClient
import base.BaseRepository
import com.google.gson.JsonObject
import io.reactivex.Observable

/**
 * The red dot of the friend requests and answers (push "request_or_response_user"): [sendFlag]
 * tells the server they were seen (notifications/read_notifications.json; [ids] the seen
 * notifications' ids, "3,7,9", or null when none are named).
 */
class RedDogApi : BaseRepository() {

    fun sendFlag(ids: String?): Observable<JsonObject> = Observable.create<JsonObject> { emitter ->
        val params = RequestParams()
        if (ids != null) params.putString("ids", ids)
        val answer = ApiClient.getInstance().post(READ_NOTIFICATIONS, params)
        if (answer != null) emitter.onNext(answer)
        emitter.onComplete()
    }.applySchedulers()

    companion object {
        const val READ_NOTIFICATIONS = "notifications/read_notifications.json"
    }
}
