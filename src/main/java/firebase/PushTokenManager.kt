/*
 * Keeps the Firebase Cloud Messaging token in step with the server for a logged-in user.
 * uploadToken sends a given non-blank token straight to registerFcmToken; otherwise it asks
 * FirebaseMessaging for the current token and registers it once that task completes. deleteToken
 * likewise fetches the current token and asks the server to drop it. Both entry points return at
 * once when userService.hasOwnerUser() is false. Failed or empty token fetches and server errors
 * are only logged, and nothing is retried.
 */
package firebase

import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.JsonObject
import com.tormenix.app.base.BaseObserver
import manager.BaseManager
import config.ApiConfig
import logging.AppLog
import api.UserApi
import api.ApiService

object PushTokenManager : BaseManager() {


    /**
     * Both services are created lazily on first use, so the Retrofit setup from ApiConfig runs
     * only when a token call is made.
     */
    private val api by lazy { ApiService(ApiConfig.retrofit()) }
    private val userService by lazy { UserApi() }

    /**
     * 删除token
     */
    fun deleteToken() {
        // 只在用户登录后执行
        if (!userService.hasOwnerUser()) return
        FirebaseMessaging.getInstance().token.addOnCompleteListener {
            handleTokenForDelete(it)
        }
    }

    /**
     * 更新token
     */
    fun uploadToken(token: String? = null) {
        // 只在用户登录后执行
        if (!userService.hasOwnerUser()) return
        // A null, empty or whitespace-only token falls through to fetching the token from
        // FirebaseMessaging.
        if (token == null || token.isBlank()) {
            // 同步 firebase token
            FirebaseMessaging.getInstance().token.addOnCompleteListener {
                handleTokenForRegister(it)
            }
        } else {
            registerFcmToken(token)
        }
    }


    private fun handleTokenForDelete(task: Task<String?>) {
        if (!task.isSuccessful) {
            AppLog.log("Fetching FCM registration token failed: ${task.exception}")
            return
        }
        val token = task.result
        // A successful task may still yield null or an empty string, and in that case nothing is
        // sent to the server.
        if (token == null || token.isEmpty()) {
            AppLog.log("Fetching FCM registration token 为 null")
        } else {
            AppLog.logWithTag("deleteFcmToken", "token-------------$token")
            execute(api.deleteFcmToken(token))
                .subscribe(object : BaseObserver<JsonObject>() {
                    override fun onNext(t: JsonObject) {
                        super.onNext(t)
                        AppLog.log("删除firebase  token成功-----${t}")
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        AppLog.log("删除firebase  token失败-----${e.localizedMessage}")
                    }
                })
        }
    }

    private fun handleTokenForRegister(task: Task<String?>) {
        if (!task.isSuccessful) {
            AppLog.log("Fetching FCM registration token failed: ${task.exception}")
            return
        }
        val token = task.result
        if (token == null || token.isEmpty()) {
            AppLog.log("Fetching FCM registration token 为 null")
        } else {
            registerFcmToken(token)
        }
    }

    private fun registerFcmToken(token: String) {
        AppLog.logWithTag("registerFcmToken", "token-------------$token")
        // The request passes through execute from BaseManager before subscribing, and the observer
        // only logs the outcome.
        execute(api.registerFcmToken(token))
            .subscribe(object : BaseObserver<JsonObject>() {
                override fun onNext(t: JsonObject) {
                    super.onNext(t)
                    AppLog.log("同步firebase  token成功-----${t}")
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    AppLog.log("同步firebase  token失败-----${e.localizedMessage}")
                }
            })
    }
}
