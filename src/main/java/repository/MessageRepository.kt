package repository

import api.ApiClient
import base.BaseRepository
import com.google.gson.JsonObject
import com.tormenix.app.user.model.MessageModel
import io.reactivex.Observable
import network.RequestParams

/**
 * The account's message centre on the account server. Every call answers the server's JSON on
 * the main thread (status 20000; other codes arrive as errors, see api.ApiClient); an expired
 * session (the client has sent the logout broadcast) completes without an answer.
 */
class MessageRepository : BaseRepository() {

    /**
     * One page of messages older than [lastId] (0 = the newest page): last_id (the cursor for the
     * next page) and messages_ary, newest first (keys as MessageModel describes).
     */
    @JvmOverloads
    fun getMessages(lastId: Long = 0L): Observable<JsonObject> {
        val params = RequestParams()
        // 0 means no cursor: the parameter is left out.
        if (lastId != 0L) params.putLong("last_id", lastId)
        return call { ApiClient.getInstance().get(LIST_MESSAGES, params) }
    }

    /** Deletes the messages with the given ids, written "3,7,9". */
    fun deleteMessages(ids: String): Observable<JsonObject> {
        val params = RequestParams().putString("ids", ids)
        return call { ApiClient.getInstance().post(DELETE_MESSAGES, params) }
    }

    /** Marks the given messages as seen; null or empty marks every message of the account. */
    fun clearMessages(messages: List<MessageModel>?): Observable<JsonObject> {
        val params = RequestParams()
        if (!messages.isNullOrEmpty()) params.putString("ids", messages.joinToString(",") { it.id.toString() })
        return call { ApiClient.getInstance().post(READ_MESSAGES, params) }
    }

    /** Marks one message as seen. */
    fun readMessage(messageId: Long): Observable<JsonObject> {
        val params = RequestParams().putString("ids", messageId.toString())
        return call { ApiClient.getInstance().post(READ_MESSAGES, params) }
    }

    private fun call(request: () -> JsonObject?): Observable<JsonObject> =
        Observable.create<JsonObject> { emitter ->
            val answer = request()
            if (answer != null) emitter.onNext(answer)
            emitter.onComplete()
        }.applySchedulers()

    companion object {
        const val LIST_MESSAGES = "messages/list_messages.json"
        const val DELETE_MESSAGES = "messages/delete_messages.json"
        const val READ_MESSAGES = "messages/read_messages.json"
    }
}
