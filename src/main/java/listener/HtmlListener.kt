package listener

import com.apkfuns.jsbridge.module.JBCallback

/**
 * What a local report page (com.tormenix.app.h5.module.ReportModule) asks of the screen that
 * shows it: a measurement's report, system permissions, opening another page, and the page's
 * app/page life-cycle callbacks.
 */
interface HtmlListener {
    /** Answers the report of [userId]'s measurement at [timeStamp] (milliseconds) through resolve, else reject. */
    fun sendReport(userId: Long, timeStamp: Long, resolve: JBCallback, reject: JBCallback)

    /** Tells whether the system permission [type] ("location", "bluetooth", "notification") is on. */
    fun checkSystemAuth(type: String, result: (Boolean) -> Unit)

    /** Asks for the system permission [type]; tells whether it is on afterwards. */
    fun requestSystemAuth(type: String, result: (Boolean) -> Unit)

    /** Opens the page [pageName] at [path] for [userId]'s measurement at [timeStamp] (seconds). */
    fun loginRequired(path: String, pageName: String, userId: Long, timeStamp: Long)

    /** Called when the app comes to the foreground / goes to the background. */
    fun setPageCallbacks(enterForeground: JBCallback?, enterBackground: JBCallback?)

    /** Called when the page shows again / is hidden. */
    fun setJsCallbacks(onResume: JBCallback?, onPause: JBCallback?)
}
