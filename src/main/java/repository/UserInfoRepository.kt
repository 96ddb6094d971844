package repository

import api.ApiClient
import base.BaseRepository
import com.google.gson.JsonObject
import io.reactivex.Observable
import network.RequestParams

/**
 * The public profile of another account (avatar, email, account_name, gender), looked up by its
 * account name on the account server. Answers on the main thread; an expired session (the client
 * has sent the logout broadcast) completes without an answer.
 */
class UserInfoRepository : BaseRepository() {

    fun getUserInfo(account: String): Observable<JsonObject> =
        Observable.create<JsonObject> { emitter ->
            val params = RequestParams().putString("account", account)
            val answer = ApiClient.getInstance().get(SHOW_ACCOUNT_USER, params)
            if (answer != null) emitter.onNext(answer)
            emitter.onComplete()
        }.applySchedulers()

    companion object {
        const val SHOW_ACCOUNT_USER = "users/show_account_user.json"
    }
}
