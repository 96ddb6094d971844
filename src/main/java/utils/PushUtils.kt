/*
 * Turns incoming push messages into local broadcasts and uploads or deletes the push token.
 * handlePush maps a pair of type and content to a broadcast action. register and unregister act
 * only after setup has found Play services, because hasGoogleServices starts false.
 */
package utils

import android.content.Context
import android.content.Intent
import broadcast.LocalBroadcaster
import app.googlefit.GoogleFitHelper
import logging.AppLog
import firebase.PushTokenManager as PushClient

/**
 * 推送相关
 */
object PushUtils {
    private var hasGoogleServices: Boolean = false
    var notificationId: Int = 1001

    fun handlePush(context: Context, pushType: String, content: String?) {
        // Null or empty content ends the call early, even for request_or_response_user, whose
        // branch never reads content.
        if (content.isNullOrEmpty()) {
            return
        }
        // Unknown push types, and wifi_api contents other than the two listed, are ignored without
        // any broadcast.
        when (pushType) {
            "wifi_api" -> {
                when (content) {
                    "measurement" -> {
                        LocalBroadcaster.getInstance(context)
                            .sendBroadcast(Intent("action_send_known_measure"))
                    }
                    "unknown_measurement"  -> {
                        LocalBroadcaster.getInstance(context)
                            .sendBroadcast(Intent("action_send_unknown_measure"))
                    }
                }
            }
            "request_or_response_user" -> {
                // The extra flag is always true, so receivers get a fixed marker rather than a
                // value taken from the push.
                val intent = Intent("action_red_dog").also {
                    it.putExtra("key_red_dog_flag", true)
                }
                LocalBroadcaster.getInstance(context).sendBroadcast(intent)
            }
        }
    }

    fun register(context: Context) {
        if (!hasGoogleServices) return
        PushClient.uploadToken()
    }

    fun unregister(context: Context) {
        if (!hasGoogleServices) return
        PushClient.deleteToken()
    }

    fun setup(context: Context) {
        hasGoogleServices =
            GoogleFitHelper.isPlayServicesAvailable(context)
        AppLog.log("PushUtils", "是否有谷歌服务------$hasGoogleServices")
    }

}
