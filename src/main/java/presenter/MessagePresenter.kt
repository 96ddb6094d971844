/*
 * Drives the system message screen: loadMessages pages through messages using the server's last_id
 * cursor, records the newest seen message id in PreferenceStore under key_system_last_id, and
 * hands each page to the view. Read and delete actions go through MessageCase or MessageRepository
 * and report back through view callbacks such as onMarkedRead and refreshList. hasMore and lastId
 * are the shared paging state, and markRead resets both so the next loadMessages starts again with
 * the same cursor as a new presenter.
 */
package presenter

import users.CurrentUserManager
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.tormenix.app.R
import com.tormenix.app.base.BaseObserver
import com.tormenix.app.base.BasePresenter
import com.tormenix.app.user.model.MessageModel
import contract.MessageView
import utils.MessageParser
import io.reactivex.Observable
import com.tormenix.app.base.PreferenceStore
import usecase.MessageCase
import repository.MessageRepository
import toast.ToastUtils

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

    /**
     * On success the paging state is reset before onMarkedRead runs, so a reload started from that
     * callback fetches from the first page instead of continuing after the old last page.
     */
    fun markRead(id: Long) {
        messageCase
            .setMessageHaveRead("$id")
            .execute(object : BaseObserver<Any>(getView()) {
                override fun onNext(data: Any) {
                    lastId = 0L
                    hasMore = true
                    getView().onMarkedRead()
                }
            })
    }

    //加载分页消息
    fun loadMessages() {
        // Once a page comes back empty, further calls do nothing until markRead sets hasMore back
        // to true.
        if (!hasMore) return
        messageCase
            .fetchMessageList(lastId)
            .execute(object : BaseObserver<JsonObject>(getView()) {

                override fun onError(ex: Throwable) {
                    super.onError(ex)
                }

                override fun onNext(data: JsonObject) {
                    //获取最后一条消息 id
                    lastId = data.get("last_id").asLong
                    //系统消息已读
                    val editor = preferences.getEditor()
                    // Zero means no message id has been stored yet.
                    val lastSystemMessageId = preferences.getLong("key_system_last_id", 0L)
                    val messageModels = MessageParser.parseUserMessages(data.get("messages_ary").asJsonArray)
                    // An empty page ends paging, and lastId has already been updated from last_id
                    // above. The stored id is seeded from that cursor only when nothing was stored
                    // before, so an existing value is not changed here.
                    if (messageModels.isEmpty()) {
                        hasMore = false
                        //最新 id 置入存储器中
                        if (lastSystemMessageId == 0L) {
                            editor.putLong("key_system_last_id", lastId).apply()
                        }
                        return
                    }
                    if (messageModels.isNotEmpty()) {
                        // The id comes from the first entry of the raw messages_ary, not from the
                        // parsed models. It replaces the stored value only when larger: with 40
                        // stored, a first id of 57 stores 57, while a first id of 30 keeps 40.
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

    var messages: List<MessageModel> = ArrayList<MessageModel>()

    private val messageRepository: MessageRepository
    private val userManager: CurrentUserManager

    /**
     * Keeps only entries whose host_name equals feedbacks regardless of case. Each listed field is
     * copied into a new MessageModel, the output keeps the array order, and a non-matching entry
     * is dropped without reading its other fields.
     */
    fun parseMessages(jsonElements: JsonArray): List<MessageModel> {
        val messages: MutableList<MessageModel> = ArrayList<MessageModel>()
        val size = jsonElements.size()
        for (i in 0 until size) {
            val jsonObject = jsonElements.get(i).getAsJsonObject()

            // 确保只取 feedback 的消息，而 alert 的消息暂时不用管
            if (jsonObject.get("host_name").getAsString()
                    .equals("feedbacks", ignoreCase = true)
            ) {
                val message = MessageModel()
                message.id = jsonObject.get("id").getAsLong()

                message.hostName = jsonObject.get("host_name").getAsString()
                message.pathName = jsonObject.get("path_name").getAsString()
                message.viewFlag = jsonObject.get("view_flag").getAsInt()
                message.operateFlag = jsonObject.get("operate_flag").getAsInt()
                message.operateStatus = jsonObject.get("operate_status").getAsInt()
                message.relationId = jsonObject.get("relation_id").getAsLong()
                message.content = jsonObject.get("content").getAsString()
                message.createdAt = jsonObject.get("created_timestamp").getAsString()

                messages.add(message)
            }
        }
        return messages
    }

    /**
     * Subscribes directly instead of using execute. On success it shows the all-read toast and
     * asks the view to reload its list.
     */
    fun markAsRead(messages: List<MessageModel>?) {
        val observable = messageRepository.clearMessages(messages)
        observable.subscribe(object : BaseObserver<Any>(view!!) {
            override fun onNext(voidObj: Any) {
                ToastUtils.show(
                    view!!.context,
                    view!!.context.resources.getText(R.string.messageCenter_allReal).toString()
                )
                view!!.refreshList()
            }
        })
    }

    /**
     * Sends the single id as a decimal string, the same form deleteMessages builds for several
     * ids, and refreshes the list on success.
     */
    fun deleteMessage(messageId: Long) {
        val observable = messageRepository.deleteMessages(messageId.toString())
        observable.subscribe(object : BaseObserver<Any>(view!!) {
            override fun onNext(voidObj: Any) {
                view!!.refreshList()
            }
        })
    }

    fun deleteMessages(messages: List<MessageModel>?) {
        // Ids are joined with commas and no trailing separator, so ids 3, 8 and 12 give 3,8,12. A
        // null or empty list leaves the string empty, and the request is still sent.
        val sb = StringBuilder("")

        if (messages != null && messages.size != 0) {

            val size = messages.size
            for (i in 0 until size) {
                sb.append(messages[i].id)

                if (i < messages.size - 1) {
                    sb.append(",")
                }
            }
        }

        val observable = messageRepository.deleteMessages(sb.toString())
        observable.subscribe(object : BaseObserver<Any>(view!!) {
            override fun onNext(voidObj: Any) {
                ToastUtils.show(
                    view!!.context,
                    view!!.context.resources.getText(R.string.messageCenter_deletedAllMessage)
                        .toString()
                )
                view!!.refreshList()
            }
        })
    }

    /**
     * Both fields are non-null vals without initializers, so they must be assigned here before any
     * method uses them.
     */
    init {
        this.messageRepository = MessageRepository()
        this.userManager = CurrentUserManager
    }
}
