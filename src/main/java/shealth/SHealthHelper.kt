package shealth

import android.app.Activity
import com.samsung.android.sdk.healthdata.HealthConnectionErrorResult
import com.samsung.android.sdk.healthdata.HealthDataStore
import com.samsung.android.sdk.healthdata.HealthPermissionManager
import logging.AppLog

/**
 * Asks Samsung Health for data permissions on behalf of a screen: [requestPermissions] connects
 * to Samsung Health and asks for the keys not yet granted; the callback set with
 * [setPermissionCallback] hears whether all of them are granted (false when Samsung Health is
 * missing or the connection fails). Answers come on the main thread, after the call returns.
 */
class SHealthHelper(private val activity: Activity) {

    private var store: HealthDataStore? = null
    private var callback: ((Boolean) -> Unit)? = null

    fun setPermissionCallback(callback: (Boolean) -> Unit) {
        this.callback = callback
    }

    fun requestPermissions(keys: Set<HealthPermissionManager.PermissionKey>) {
        clearStore()
        var connected: HealthDataStore? = null
        val listener = object : HealthDataStore.ConnectionListener {
            override fun onConnected() {
                val manager = HealthPermissionManager(connected ?: return)
                val granted = manager.isPermissionAcquired(keys)
                if (granted.values.all { it }) {
                    answer(true)
                    return
                }
                manager.requestPermissions(keys, activity).setResultListener { result ->
                    answer(keys.all { result.resultMap[it] == true })
                }
            }

            override fun onConnectionFailed(error: HealthConnectionErrorResult) {
                AppLog.e("SHealthHelper", "Samsung Health connection failed: " + error.errorCode)
                answer(false)
            }

            override fun onDisconnected() {
            }
        }
        connected = HealthDataStore(activity, listener)
        store = connected
        connected.connectService()
    }

    /** Ends the connection and forgets the callback (the screen is going away or switched off). */
    fun clear() {
        clearStore()
        callback = null
    }

    private fun answer(granted: Boolean) {
        callback?.invoke(granted)
    }

    private fun clearStore() {
        store?.disconnectService()
        store = null
    }
}
