/*
 * Loads, marks read and deletes the user's messages through MessageRepository, and reports the
 * results to a MessageView. loadMessages fetches a JSON response and passes its "messages" array
 * to parseMessages, which keeps only entries whose host_name is "feedbacks", ignoring case. It
 * stores the result in messages before handing it to the view. The read and delete calls each
 * subscribe to a repository observable and, on success, ask the view to refresh its list. The bulk
 * variants also show a toast. Nothing orders these calls, so a refresh is expected to reload
 * through loadMessages.
 */
package presenter

import users.CurrentUserManager
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.tormenix.app.R
import com.tormenix.app.base.BaseObserver
import com.tormenix.app.base.BasePresenter
import com.tormenix.app.user.model.MessageModel
import message.MessageRepository
import toast.ToastUtils
class MessagePresenter(view: MessageView) : BasePresenter<MessageView>(view) {

    /**
     * Replaced as a whole on every successful load; it is an empty list until the first response
     * arrives.
     */
    var messages: List<MessageModel> = ArrayList<MessageModel>()

    private val messageRepository: MessageRepository
    private val userManager: CurrentUserManager

    fun parseMessages(jsonElements: JsonArray): List<MessageModel> {
        val messages: MutableList<MessageModel> = ArrayList<MessageModel>()
        val size = jsonElements.size()
        for (i in 0 until size) {
            // Each array element must be a JSON object, and every field read below must be
            // present, because Gson's get returns null for a missing key and the chained getter
            // then throws.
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
                message.createdTimestamp = jsonObject.get("created_timestamp").getAsString()

                messages.add(message)
            }
        }
        return messages
    }

    fun loadMessages() {
        val observable = messageRepository.getMessages()
        observable.subscribe(object : BaseObserver<JsonObject>(view) {
            override fun onNext(jsonObjectResult: JsonObject) {

                // The response must contain a "messages" array, or this line throws before the
                // view is updated.
                val jsonElements = jsonObjectResult.get("messages").getAsJsonArray()

                // Stored first so that later calls, such as marking all read, work on the list the
                // view is showing.
                messages = parseMessages(jsonElements)
                view.showMessages(messages)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
            }
        })
    }

    fun markRead(messageId: Long) {
        val observable = messageRepository.readMessage(messageId)
        observable.subscribe(object : BaseObserver<Any>(view!!) {
            override fun onNext(voidObj: Any) {
                view!!.refreshList()
            }
        })
    }

    fun markAsRead(messages: List<MessageModel>?) {
        val observable = messageRepository.markAsRead(messages)
        observable.subscribe(object : BaseObserver<Any>(view!!) {
            override fun onNext(voidObj: Any) {
                ToastUtils.show(
                    view!!.activity,
                    view!!.activity.resources.getText(R.string.messageCenter_allReal).toString()
                )
                view!!.refreshList()
            }
        })
    }

    fun deleteMessage(messageId: Long) {
        // A single id is sent as its decimal string, which is the same format deleteMessages
        // produces for a one-element list.
        val observable = messageRepository.deleteByIds(messageId.toString())
        observable.subscribe(object : BaseObserver<Any>(view!!) {
            override fun onNext(voidObj: Any) {
                view!!.refreshList()
            }
        })
    }

    fun deleteMessages(messages: List<MessageModel>?) {
        // Builds a comma-separated id list with separators only between items, so ids 3, 7 and 9
        // give "3,7,9".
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

        // For a null or empty list, sb stays empty and an empty string is passed to deleteByIds.
        val observable = messageRepository.deleteByIds(sb.toString())
        observable.subscribe(object : BaseObserver<Any>(view!!) {
            override fun onNext(voidObj: Any) {
                ToastUtils.show(
                    view!!.activity,
                    view!!.activity.resources.getText(R.string.messageCenter_deletedAllMessage)
                        .toString()
                )
                view!!.refreshList()
            }
        })
    }

    init {
        this.messageRepository = MessageRepository()
        this.userManager = CurrentUserManager
    }
}
