package usecase

import api.ApiClient
import base.BaseRepository
import com.google.gson.JsonObject
import io.reactivex.Observable
import network.RequestParams
import repository.MessageRepository

/**
 * The calls of the message screens: the account's notification centre (news sent to every
 * account, with its own read state) and its messages (through repository.MessageRepository).
 * Every call answers the server's JSON on the main thread; an expired session completes without
 * an answer.
 */
class MessageCase : BaseRepository() {

    private val messages = MessageRepository()

    /**
     * One page of notifications older than [lastId] (0 = the newest page), at most [pageSize],
     * newest first, as "notifications" (keys as com.tormenix.app.user.model.NotificationModel).
     */
    fun fetchNotificationList(lastId: Long, pageSize: Int): Observable<JsonObject> {
        val params = RequestParams()
        if (lastId != 0L) params.putLong("last_id", lastId)
        params.putString("count", pageSize.toString())
        return call { ApiClient.getInstance().get(LIST_NOTIFICATIONS, params) }
    }

    /** Marks the notifications with these ids ("3,8,12") as read; empty marks none. */
    fun setNotificationHaveRead(ids: String): Observable<JsonObject> {
        val params = RequestParams().putString("ids", ids)
        return call { ApiClient.getInstance().post(READ_NOTIFICATIONS, params) }
    }

    /** One page of messages older than [lastId] (0 = the newest): last_id and messages_ary. */
    fun fetchMessageList(lastId: Long): Observable<JsonObject> = messages.getMessages(lastId)

    /** Marks the messages with these ids ("3,7,9") as seen. */
    fun setMessageHaveRead(ids: String): Observable<JsonObject> = readByIds(ids)

    /** Marks the messages with these ids as seen; empty: all of the account's messages. */
    fun setHaveReadByIds(ids: String): Observable<JsonObject> = readByIds(ids)

    private fun readByIds(ids: String): Observable<JsonObject> {
        val params = RequestParams()
        if (ids.isNotEmpty()) params.putString("ids", ids)
        return call { ApiClient.getInstance().post(MessageRepository.READ_MESSAGES, params) }
    }

    private fun call(request: () -> JsonObject?): Observable<JsonObject> =
        Observable.create<JsonObject> { emitter ->
            val answer = request()
            if (answer != null) emitter.onNext(answer)
            emitter.onComplete()
        }.applySchedulers()

    companion object {
        const val LIST_NOTIFICATIONS = "notifications/list_notifications.json"
        const val READ_NOTIFICATIONS = "notifications/read_notifications.json"
    }
}
