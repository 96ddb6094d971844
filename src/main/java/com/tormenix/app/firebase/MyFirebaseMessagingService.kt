/*
 * Handles incoming FCM messages and token refreshes. Each data payload with a push_type is passed
 * to the push handler. Then either BLE debug logging is switched on, or the attached notification
 * is shown. A new token is uploaded only when Play Services is available.
 */
package com.tormenix.app.firebase

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import app.googlefit.GoogleFitHelper
import logging.AppLog
import notification.NotificationHelper
import com.tormenix.app.base.PreferenceStore
import utils.PushUtils as PushMessageHandler
import firebase.PushTokenManager

/**
 * @Desc FCM 推送服务
 */
class MyFirebaseMessagingService : FirebaseMessagingService() {

    companion object {
        private val TAG = "MyFirebaseMessagingService"
    }

    /**
     * 收到推送内容，交给推送处理；非 ble_debug 类型时显示通知
     * push_type 和 push_code 是推送的内容
     *
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        remoteMessage.data?.let {
            AppLog.d(TAG, "收到推送的内容为: $it")
            val type = it["push_type"]
            // A message without push_type gets no handling, flag or notification, even if it has a
            // notification payload.
            if (type.isNullOrEmpty()) return
            PushMessageHandler.handlePush(this, type, it["push_code"])
            // For ble_debug, handlePush has already run; the flag is saved and logging refreshed,
            // and no notification is shown.
            if (type == "ble_debug") {
                PreferenceStore.getInstance().edit().putBoolean("key_ble_debug_enable", true).apply()
                AppLog.refreshBleDebug()
            } else {
                val notification = remoteMessage.notification
                // A data-only message has no notification payload, so nothing is displayed.
                notification?.run {
                    AppLog.d(TAG, "通知标题为: $title" + "  通知内容为:  $body")
                    NotificationHelper.show(this@MyFirebaseMessagingService, title, body)
                }
            }
        }
    }

    /**
     * 上报新的token
     */
    override fun onNewToken(token: String) {
        if (GoogleFitHelper.isPlayServicesAvailable(this)) PushTokenManager.uploadToken(token)
    }
}
