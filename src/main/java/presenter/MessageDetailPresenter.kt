/*
 * Each server call is a blocking ApiClient request that call wraps into an Observable. The request
 * runs on the io scheduler and the result is delivered on the main thread. Results reach the view
 * only if one is set, and failures are only logged.
 */
package presenter

import api.ApiClient
import com.google.gson.JsonObject
import contract.MessageDetailView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import logging.AppLog
import network.RequestParams

/**
 * One message of the message centre (messages/show_message.json, which also marks it seen) and
 * the answer to a friend request (messages/operate_message.json: 1 accepts, 2 refuses).
 */
class MessageDetailPresenter {

    private var view: MessageDetailView? = null

    fun setView(view: MessageDetailView) {
        this.view = view
    }

    fun loadMessage(messageId: String?) {
        // A null id is sent as an empty string rather than omitted.
        val params = RequestParams().putString("id", messageId ?: "")
        call { ApiClient.getInstance().get(SHOW_MESSAGE, params) }.subscribe({ json ->
            val message = json.getAsJsonObject("message") ?: return@subscribe
            // A gender that is absent or JSON null is passed as 0. The text fields may be null
            // (see text).
            view?.bindUserInfo(
                text(message, "head_portrait"), text(message, "nickname"), text(message, "content"),
                if (message.has("gender") && !message.get("gender").isJsonNull) message.get("gender").asInt else 0, text(message, "created_at")
            )
        }, { AppLog.log("MessageDetailPresenter", it.message) })
    }

    fun handleFriendRequest(messageId: String?, operateStatus: Int) {
        val params = RequestParams().putString("id", messageId ?: "").putString("operate_status", operateStatus.toString())
        // Any answer counts as success here: the body is not inspected before the view returns to
        // the message list.
        call { ApiClient.getInstance().post(OPERATE_MESSAGE, params) }
            .subscribe({ view?.openMessageList() }, { AppLog.log("MessageDetailPresenter", it.message) })
    }

    /**
     * Gives null both for a missing key and for a JSON null value.
     */
    private fun text(json: JsonObject, key: String): String? =
        if (json.has(key) && !json.get(key).isJsonNull) json.get(key).asString else null

    /**
     * The request runs when subscribed, on an io thread. A null answer completes without emitting,
     * so the success callback never runs. An exception thrown by the request reaches the error
     * callback through Observable.create.
     */
    private fun call(request: () -> JsonObject?): Observable<JsonObject> =
        Observable.create<JsonObject> { emitter ->
            val answer = request()
            if (answer != null) emitter.onNext(answer)
            emitter.onComplete()
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    companion object {
        const val SHOW_MESSAGE = "messages/show_message.json"
        const val OPERATE_MESSAGE = "messages/operate_message.json"
    }
}
