/*
 * Drives the notification center: loadNotifications pages through notifications ten at a time,
 * using the id of the last one shown as the cursor, and passes each page to the view. hasMore and
 * lastId are the shared paging state, and once hasMore is false further loads do nothing. Clicking
 * an item opens its page and marks it read, while markAsRead returns the request for the caller to
 * subscribe to.
 */
package presenter

import android.content.Intent
import android.net.Uri
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.tormenix.app.base.BaseObserver
import com.tormenix.app.base.BasePresenter
import com.tormenix.app.h5.view.activity.Html5Activity
import com.tormenix.app.user.model.NotificationModel
import app.h5.H5Config
import contract.NotificationView
import logging.AppLog
import io.reactivex.Observable
import usecase.MessageCase

/**
 * 通知中心页逻辑
 */
class NotificationPresenter(view: NotificationView) : BasePresenter<NotificationView>(view) {

    /**
     * Created on first use, so neither object is built until a request or a parse needs it.
     */
    private val messageCase: MessageCase by lazy { MessageCase() }
    private val gson: Gson by lazy { Gson() }
    //是否还有数据未获取
    var hasMore = true
    //最后一条通知 id
    private var lastId = 0L
    //分页请求，一次拉取条数
    private val pageSize = 10

    //加载分页通知中心
    fun loadNotifications() {
        if (!hasMore) return
        //通知中心
        messageCase
            .fetchNotificationList(lastId, pageSize)
            .execute(object : BaseObserver<JsonObject>(getView()) {

                override fun onError(ex: Throwable) {
                    super.onError(ex)
                    AppLog.e(javaClass.simpleName, "fetchNotificationList 失败：$ex")
                }

                override fun onNext(data: JsonObject) {
                    val array = data.getAsJsonArray("notifications")
                    // The TypeToken keeps the generic List type, so Gson can map each array
                    // element to a NotificationModel.
                    val type = object : TypeToken<List<NotificationModel>>() {}.type
                    val models = gson.fromJson<List<NotificationModel>>(array, type)
                    // An empty page shows the empty state, even when earlier pages were already
                    // shown.
                    if (models.isEmpty()) {
                        hasMore = false
                        getView().showEmpty()
                        return
                    }
                    //获取最后一条通知数据
                    val last = models.last()
                    val lastNotificationId = last.id
                    // Paging stops on a short page or when the cursor did not move. With lastId 0,
                    // ten items ending at id 91 set lastId to 91 and keep paging; a following page
                    // of four items sets hasMore to false.
                    if (models.size < pageSize || lastId == lastNotificationId) {
                        hasMore = false
                    }
                    lastId = lastNotificationId
                    //页面数据展示
                    getView().showNotifications(models)
                }
            })
    }

    fun start() {
        loadNotifications()
    }

    fun markAsRead(dataList: ArrayList<NotificationModel>): Observable<JsonObject>{
        val idList = ArrayList<Long>(dataList.size)
        for (notificationModel in dataList) {
            idList.add(notificationModel.id)
        }
        // Ids are joined with commas, so 5, 9 and 14 become 5,9,14. The returned Observable sends
        // nothing until subscribed.
        val idListStringNew = idList.joinToString(",")
        return messageCase.setNotificationHaveRead(idListStringNew)
    }

    fun onItemClick(position: Int, model: NotificationModel){
        //类型为 1 时打开通知详情页
        if (model.type == 1){
            // Trailing slashes are stripped from the base URL so one slash precedes the page name,
            // and the notification id goes in the query string.
            val url = "${H5Config.baseUrl.trimEnd('/')}/NotificationDetails.html?notification_id=${model.id}"
            getView().context.startActivity(Html5Activity.createIntent(getView().context,url))
        }else{
            //打开默认浏览器跳转
            val url = model.url
            // A VIEW intent carrying the model's url leaves the choice of app to the system.
            val intent = Intent()
            intent.action = "android.intent.action.VIEW"
            val contentUrl = Uri.parse(url)
            intent.data = contentUrl
            getView().context.startActivity(intent)
        }
        //消息已读处理
        messageCase.setNotificationHaveRead("${model.id}").subscribe({
        },{
            // Marking read runs after either branch. Success is ignored and failure is only
            // logged, so the click never waits on it.
            AppLog.e(this@NotificationPresenter.javaClass.simpleName, "通知消息已读接口失败：$it")
        })
    }

}
