/*
 * Wraps the scale-user and network-setup requests of WspScaleApi. Each request goes through the
 * inherited prepareThread, and its JsonObject reply becomes a simple result: a Boolean, an Int key
 * that is -1 on failure, a nullable bean, or a list of users. A call counts as successful only
 * when the reply is non-null and its status_code string equals "20000". The object also sends a
 * local broadcast that a scale has disconnected.
 */
package app.device.broadcast

import android.content.Context
import android.content.Intent
import api.WspScaleApi
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.tormenix.app.measure.bean.OnScaleUserBean
import com.tormenix.app.measure.bean.WspNetWorkInfoBean
import api.ApiClient
import broadcast.LocalBroadcaster
import base.BaseRepository as BaseHttpProxy
import io.reactivex.Observable

/**
 * WSP 体重秤网络请求
 */
object WspScaleRepository : BaseHttpProxy() {

    private val gson by lazy { Gson() }
    /**
     * Built on first use from the shared ApiClient instance, so every call after that reuses the
     * same api object.
     */
    private val api by lazy {
        WspScaleApi(ApiClient.getInstance())
    }

    /**
     * 获取秤用户列表
     */
    fun fetchScaleUsers(): Observable<ArrayList<OnScaleUserBean>> {
        return prepareThread(api.fetchWspScaleUsers())
            .map { jsonObject ->
                parseScaleUsers(jsonObject)
            }
    }

    /**
     * 创建秤用户
     */
    fun createScaleUser(json: String): Observable<Boolean> {
        // Gives true only for a non-null reply whose status_code is "20000". Any other code is
        // emitted as false, not as a stream error.
        return prepareThread(api.createWspScaleUser(json))
            .map { jsonObject ->
                jsonObject != null && jsonObject["status_code"].asString == "20000"
            }
    }

    /**
     * 获取秤用户的密钥，失败时为 -1
     */
    fun fetchSecretKey(userId: String, mac: String): Observable<Int> {
        return prepareThread(api.fetchWspSecretKey(userId, mac))
            .map { jsonObject ->
                if (jsonObject != null && jsonObject["status_code"].asString == "20000") {
                    // Callers must treat -1 as "no key", because it is the value this method uses
                    // for failure.
                    jsonObject["key"].asInt
                } else {
                    -1
                }
            }
    }

    /**
     * 更新秤密钥
     */
    fun updateSecretKey(scalesJson: String): Observable<Boolean> {
        return prepareThread(api.updateSecretKey(scalesJson))
            .map { jsonObject ->
                jsonObject != null && jsonObject["status_code"].asString == "20000"
            }
    }

    /**
     * 申请配网信息，失败时为 null
     */
    fun applyNetworkInfo(
        scaleName: String,
        internalModel: String,
        mac: String
    ): Observable<WspNetWorkInfoBean?> {
        return prepareThread(api.applyNetworkInfo(scaleName, internalModel, mac))
            .map { jsonObject ->
                if (jsonObject != null && jsonObject["status_code"].asString == "20000") {
                    // Gson maps the whole reply object, status_code included, onto the fields of
                    // WspNetWorkInfoBean.
                    gson.fromJson(jsonObject, WspNetWorkInfoBean::class.java)
                } else null
            }
    }

    /**
     * 批量删除秤用户
     */
    fun deleteScaleUsers(scale_user_ids: String, mac: String): Observable<Boolean> {
        return prepareThread(api.deleteWspScaleUsers(scale_user_ids, mac))
            .map { jsonObject ->
                jsonObject != null && jsonObject["status_code"].asString == "20000"
            }
    }

    /**
     * 发送秤断开连接广播
     */
    fun sendDisconnectBroadcast(context: Context?) {
        // With a null context the method returns at once and sends nothing.
        if (context == null) return
        // Receivers must listen for the action "broadcast_measure_wsp_disconnect". The intent
        // carries no extras.
        LocalBroadcaster.getInstance(context)
            .sendBroadcast(Intent("broadcast_measure_wsp_disconnect"))
    }

    /**
     * 查询需要删除的秤用户列表
     */
    fun fetchNeedDeleteUsers(mac: String): Observable<ArrayList<OnScaleUserBean>> {
        // Uses the same parser as fetchScaleUsers, so this reply must have the same scale_users
        // layout.
        return prepareThread(api.fetchWspNeedDeleteUsers(mac))
            .map { jsonObject ->
                parseScaleUsers(jsonObject)
            }
    }

    // ---- 内部解析工具 ----

    private fun parseScaleUsers(jsonObject: JsonObject?): ArrayList<OnScaleUserBean> {
        // A null or non-20000 reply gives an empty list, so callers cannot tell a failed request
        // from a scale with no users.
        val results = ArrayList<OnScaleUserBean>()
        if (jsonObject != null && jsonObject["status_code"].asString == "20000") {
            val userJsonArray = jsonObject.getAsJsonArray("scale_users")
            // Each element is read as an object with scale_user_id, user_id, mac, index and key.
            userJsonArray.forEach { element ->
                val user = OnScaleUserBean()
                val item = element.asJsonObject
                user.scaleUserId = item["scale_user_id"].asString
                user.userId = item["user_id"].asString
                user.mac = item["mac"].asString
                user.index = item["index"].asInt
                user.key = item["key"].asInt
                results.add(user)
            }
            
            // The measure_scale_users array is optional, and its users are added after those in
            // scale_users. For example, 2 scale users and 1 measure user give a list of 3, with
            // the measure user at position 2. Duplicates are not removed.
            if (jsonObject.has("measure_scale_users")) {
                val mUserJsonArray = jsonObject.getAsJsonArray("measure_scale_users")
                mUserJsonArray.forEach { element ->
                    val user = OnScaleUserBean()
                    val item = element.asJsonObject
                    user.scaleUserId = item["scale_user_id"].asString
                    user.userId = item["user_id"].asString
                    user.mac = item["mac"].asString
                    user.index = item["index"].asInt
                    user.key = item["key"].asInt
                    results.add(user)
                }
            }
        }
        return results
    }
}
