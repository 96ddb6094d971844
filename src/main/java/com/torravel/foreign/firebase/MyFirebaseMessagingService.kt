/*
 * Handles incoming FCM messages. A message needs a non-empty push_type; its type and push_code
 * then go to CacheManager. A "ble_debug" push turns on BLE debug logging. Any other type shows the
 * message's notification part, but only when the app is not in the foreground.
 */
package com.torravel.foreign.firebase

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.torravel.foreign.domain.util.log.Logger
import com.torravel.foreign.domain.util.sp.SpHelper
import com.torravel.foreign.message.push.CacheManager
import com.dravanex.quataza.R

class MyFirebaseMessagingService: FirebaseMessagingService() {

    companion object {
        private const val TAG = "MyFirebaseMessagingService"
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val data = remoteMessage.data
        if(data!=null) {
            Logger.log(TAG, "收到推送的内容为: $data")
            val pushType = data["push_type"]
            // A missing or empty push_type ends handling: no CacheManager call and no
            // notification.
            if (pushType.isNullOrEmpty()) return

            val isForeground = CacheManager.isAppForeground(this)
            Logger.log(TAG, "是否为前台进程:$isForeground")
            CacheManager.handlePush(this, pushType, data["push_code"])

            if ("ble_debug"==pushType) {
                val sp = SpHelper.getInstance()
                // The flag is saved in preferences before the debug runnable starts, so it
                // outlasts this message.
                sp.edit().putBoolean("key_ble_debug_enable", true).apply()
                Logger.bleDebug.run()
            } else {
                //后台才显示通知
                if(!isForeground) {
                    val notification = remoteMessage.notification
                    if(notification!=null) {
                        val title = notification.title
                        val body = notification.body
                        Logger.log(TAG, "通知标题为: $title  通知内容为:  $body")

                        // The app name is passed along with the push's own title and body, which
                        // may be null.
                        CacheManager.showNotification(this, getString(R.string.app_name), title, body )
                    }
                }
            }
        }
    }

}
