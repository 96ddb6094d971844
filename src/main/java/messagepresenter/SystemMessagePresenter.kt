package messagepresenter

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.tormenix.app.base.BaseObserver
import com.tormenix.app.base.BasePresenter
import com.tormenix.app.user.model.MessageModel
import io.reactivex.Observable
import logging.AppLog
import messageview.SystemMessageView
import repository.MessageRepository

/**
 * The system messages of the account's message centre (repository.MessageRepository), page by
 * page: each page continues after the last_id the previous one answered, and an empty page (or
 * one that does not move the cursor) ends the paging. Messages of every sender are listed.
 */
class SystemMessagePresenter(view: SystemMessageView) : BasePresenter<SystemMessageView>(view) {

    private val repository: MessageRepository by lazy { MessageRepository() }

    /** The cursor of the next page (0: the newest page). */
    private var lastId = 0L
    private var hasMore = true
    private var loading = false

    /** Whether another page may follow. */
    fun hasMore(): Boolean = hasMore

    /** Requests the next page, unless one is on its way or the last page has come. */
    fun loadMore() {
        if (!hasMore || loading) return
        loading = true
        repository.getMessages(lastId).subscribe(object : BaseObserver<JsonObject>(view) {
            override fun onNext(t: JsonObject) {
                val array = t.getAsJsonArray("messages_ary")
                val models = ArrayList<MessageModel>()
                if (array != null) {
                    for (item in array) {
                        if (item.isJsonObject) models.add(parseMessage(item.asJsonObject))
                    }
                }
                val nextId = if (t.has("last_id") && !t.get("last_id").isJsonNull) t.get("last_id").asLong else lastId
                if (models.isEmpty() || nextId == lastId) {
                    hasMore = false
                }
                lastId = nextId
                if (models.isNotEmpty()) {
                    view.showMessages(models)
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                loading = false
                AppLog.e(javaClass.simpleName, "system messages failed: $e")
            }

            override fun onComplete() {
                super.onComplete()
                loading = false
            }
        })
    }

    /** Marks the given messages as read on the server (an empty list: every message of the account). */
    fun markRead(models: List<MessageModel>): Observable<JsonObject> = repository.clearMessages(models)

    /** Deletes the message on the server (the list has already taken it out), then redraws the list. */
    fun deleteMessage(id: Long) {
        repository.deleteMessages(id.toString()).subscribe(object : BaseObserver<JsonObject>(view) {
            override fun onNext(t: JsonObject) {
                view.refresh()
            }
        })
    }

    /** A messages_ary entry (keys as MessageModel lists them; missing ones stay empty). */
    private fun parseMessage(item: JsonObject): MessageModel = MessageModel().apply {
        id = item.value("id")?.asLong ?: 0L
        hostName = item.value("host_name")?.asString
        pathName = item.value("path_name")?.asString
        viewFlag = item.value("view_flag")?.asInt ?: 0
        operateFlag = item.value("operate_flag")?.asInt ?: 0
        operateStatus = item.value("operate_status")?.asInt ?: 0
        relationId = item.value("relation_id")?.asLong ?: 0L
        content = item.value("content")?.asString
        createdAt = item.value("created_at")?.asString
    }

    private fun JsonObject.value(key: String): JsonElement? {
        val e = get(key)
        return if (e == null || e.isJsonNull) null else e
    }
}
