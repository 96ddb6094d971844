package presenter

import com.google.gson.JsonObject
import com.tormenix.app.base.BaseObserver
import com.tormenix.app.base.BasePresenter
import com.tormenix.app.user.model.MessageModel
import contract.MessageView
import utils.MessageParser
import io.reactivex.Observable
import com.tormenix.app.base.PreferenceStore
import usecase.MessageCase

/**
 * 系统消息界面
 */
class MessagePresenter(view: MessageView) : BasePresenter<MessageView>(view) {

    private val messageCase: MessageCase = MessageCase()
    //是否还有数据未获取
    var hasMore = true
    //最后一条消息 id
    private var lastId = 0L
    private val preferences = PreferenceStore.getInstance()

    fun markAllRead(data: List<MessageModel>): Observable<JsonObject> {
        return messageCase.setHaveReadByIds("")
    }

    fun markRead(id: Long) {
        messageCase
            .setMessageHaveRead("$id")
            .execute(object : BaseObserver<Any>(getView()) {
                override fun onNext(data: Any) {
                    // Resetting the cursor makes the next load start from the first page again.
                    lastId = 0L
                    getView().onMarkedRead()
                }
            })
    }

    //加载分页消息
    fun loadMessages() {
        if (!hasMore) return
        messageCase
            .fetchMessageList(lastId)
            .execute(object : BaseObserver<JsonObject>(getView()) {

                override fun onError(ex: Throwable) {
                    super.onError(ex)
                }

                // The response's last_id becomes the cursor for the next page, even when the list
                // turns out empty.
                override fun onNext(data: JsonObject) {
                    //获取最后一条消息 id
                    lastId = data.get("last_id").asLong
                    //系统消息已读
                    val editor = preferences.getEditor()
                    // key_system_last_id holds the highest system message id seen so far, and 0
                    // means nothing is stored yet.
                    val lastSystemMessageId = preferences.getLong("key_system_last_id", 0L)
                    val messageModels = MessageParser.parseUserMessages(data.get("messages_ary").asJsonArray)
                    if (messageModels.isEmpty()) {
                        hasMore = false
                        //最新 id 置入存储器中
                        if (lastSystemMessageId == 0L) {
                            editor.putLong("key_system_last_id", lastId).apply()
                        }
                        return
                    }
                    if (messageModels.isNotEmpty()) {
                        // The first entry of messages_ary is taken as the newest id, and the
                        // stored id only ever moves up.
                        val messageId = data.get("messages_ary").asJsonArray.get(0).asJsonObject.get("id").asLong
                        if (messageId > lastSystemMessageId) {
                            editor.putLong("key_system_last_id", messageId).apply()
                        }
                    }

                    //页面数据展示
                    getView().showMessages(messageModels)
                }
            })
    }

}
