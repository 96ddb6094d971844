package network

import api.ApiClient
import base.BaseRepository
import com.google.gson.JsonObject
import io.reactivex.Observable

/**
 * Sends a user's action target to the account server (users/update_target.json: user_id,
 * target_flag 1/0 = the user follows a target, notice_flag 1/0 = reminders for it). The answer's
 * status_code is 20000 when it was kept.
 */
class UploadApi : BaseRepository() {

    fun uploadTarget(userId: Long, target: Boolean, openNotice: Boolean): Observable<JsonObject> =
        Observable.create<JsonObject> { emitter ->
            val params = RequestParams()
                .putLong("user_id", userId)
                .putInt("target_flag", if (target) 1 else 0)
                .putInt("notice_flag", if (openNotice) 1 else 0)
            val answer = ApiClient.getInstance().post(UPDATE_TARGET, params)
            if (answer != null) emitter.onNext(answer)
            emitter.onComplete()
        }.applySchedulers()

    companion object {
        const val UPDATE_TARGET = "users/update_target.json"

        @JvmStatic
        fun newInstance(): UploadApi = UploadApi()
    }
}
