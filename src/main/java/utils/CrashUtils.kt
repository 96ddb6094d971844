/*
 * Turns on Crashlytics collection only when Play services are available and applies the same check
 * to later user-id calls, so setup must run first.
 */
package utils

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.googlefit.GoogleFitHelper
import logging.AppLog
object CrashUtils {
    /**
     * Stays false until setup runs, so setUserId does nothing before then.
     */
    private var enabled: Boolean = false

    fun setup(context: Context) {
        enabled = GoogleFitHelper.isPlayServicesAvailable(context)
        AppLog.log("CrashUtils", "是否有谷歌服务------$enabled")
        if (enabled) {
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
        }
    }

    fun setUserId(account: String) {
        if (enabled) {
            FirebaseCrashlytics.getInstance().setUserId(account)
        }
    }
}
