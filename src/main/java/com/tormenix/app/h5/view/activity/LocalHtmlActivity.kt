/*
 * Shows one measurement's web report and answers the page's native requests. initData builds the
 * page URL from the intent extras and loads it, and the page reaches native code through the
 * bridge modules made in initView. The activity also implements HtmlListener to answer report,
 * permission and navigation requests. Callbacks the page registers are kept in fields and fired
 * from the matching lifecycle methods, so they run only once the page has handed them over.
 */
package com.tormenix.app.h5.view.activity

import android.Manifest
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import android.webkit.WebView
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.h5.H5Config
import app.h5.WebCacheLoader
import base.BaseActivity
import com.apkfuns.jsbridge.module.JBCallback
import com.apkfuns.jsbridge.module.JsModule
import com.dravanex.jsbridge.QNJsbridge
import com.google.gson.Gson
import com.tormenix.app.R
import com.tormenix.app.h5.module.ReportModule
import com.tormenix.app.h5.module.StorageModule
import com.tormenix.app.h5.module.SystemModule
import com.yolanda.health.qnbaselibrary.utils.WebViewUtils
import listener.HtmlListener
import logging.AppLog
import measuredata.MeasuredDataDao

/**
 * A report page of one measurement (the page named by jsValue, from the H5 base URL) with the
 * report bridge (ReportModule) besides the common modules. The back key goes back in the page's
 * history before it closes the screen.
 */
class LocalHtmlActivity : BaseActivity(), HtmlListener {

    private lateinit var webView: WebView
    private lateinit var jsBridge: QNJsbridge
    private var enterForeground: JBCallback? = null
    private var enterBackground: JBCallback? = null
    private var pageResume: JBCallback? = null
    private var pagePause: JBCallback? = null
    /**
     * Only the latest permission request is kept: its callback and type wait here until
     * onRequestPermissionsResult answers them.
     */
    private var pendingAuth: ((Boolean) -> Unit)? = null
    private var pendingAuthType = ""

    companion object {
        const val EXTRA_JS_VALUE = "extra_js_value"
        const val EXTRA_USER_ID = "extra_user_id"
        const val EXTRA_TIMESTAMP = "extra_timestamp"
        const val EXTRA_READ_ONLY = "extra_read_only"
        private const val DEFAULT_PAGE = "EightElectrodesReport"
        /**
         * Request code that lets onRequestPermissionsResult ignore results of other requests.
         */
        private const val AUTH_REQUEST = 0x4c48

        /** [timestamp] in seconds, as the pages take it. */
        @JvmStatic
        fun buildIntent(context: Context, jsValue: String = DEFAULT_PAGE, userId: Long, timestamp: Long,
                        isReadOnly: Boolean = false): Intent =
            Intent(context, LocalHtmlActivity::class.java)
                .putExtra(EXTRA_JS_VALUE, jsValue)
                .putExtra(EXTRA_USER_ID, userId)
                .putExtra(EXTRA_TIMESTAMP, timestamp)
                .putExtra(EXTRA_READ_ONLY, isReadOnly)
    }

    override fun initView() {
        setContentView(R.layout.activity_html)
        webView = findViewById(R.id.webViewRl)
        initTitleBar(findViewById(R.id.titleBar))
        getTitleBar().getBackBtn().setOnClickListener { onBackPressed() }
        findViewById<View>(R.id.progressView_Pb).visibility = View.GONE
        // The bridge wraps webView, so it must be made after findViewById has set that field.
        val modules = arrayOf<JsModule>(ReportModule(this), SystemModule(this), StorageModule(this))
        jsBridge = QNJsbridge(webView, this, modules)
    }

    override fun initData() {
        val page = intent.getStringExtra(EXTRA_JS_VALUE) ?: DEFAULT_PAGE
        // Missing extras fall back to 0 and the default page; e.g. user 5, time 1000, not
        // read-only gives baseUrl +
        // "h5/report/EightElectrodesReport.html?user_id=5&time_stamp=1000&read_only=0".
        val url = H5Config.baseUrl + "h5/report/" + page + ".html?user_id=" + intent.getLongExtra(EXTRA_USER_ID, 0L) +
            "&time_stamp=" + intent.getLongExtra(EXTRA_TIMESTAMP, 0L) +
            "&read_only=" + (if (intent.getBooleanExtra(EXTRA_READ_ONLY, false)) 1 else 0)
        AppLog.d("LocalHtmlActivity", url)
        WebCacheLoader.loadPage(url, webView)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onStart() {
        super.onStart()
        // Null until the page registers it through setPageCallbacks; onStart and onStop fire
        // enterForeground and enterBackground, while onResume and onPause fire the setJsCallbacks
        // pair.
        enterForeground?.apply()
    }

    override fun onResume() {
        super.onResume()
        pageResume?.apply()
    }

    override fun onPause() {
        super.onPause()
        pagePause?.apply()
    }

    override fun onStop() {
        super.onStop()
        enterBackground?.apply()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Each guard skips a field initView never set, so destroying a screen that stopped early
        // does not throw; the bridge is torn down before its WebView.
        if (::jsBridge.isInitialized) jsBridge.destroy()
        if (::webView.isInitialized) WebViewUtils.destroy(webView)
    }

    override fun sendReport(userId: Long, timeStamp: Long, resolve: JBCallback, reject: JBCallback) {
        val measurement = MeasuredDataDao.find(userId, timeStamp)
        if (measurement == null) {
            // The page gets either a message naming the user and time or the whole record
            // serialized by Gson.
            reject.apply("no measurement of user $userId at $timeStamp")
        } else {
            resolve.apply(Gson().toJson(measurement))
        }
    }

    override fun checkSystemAuth(type: String, result: (Boolean) -> Unit) {
        result(isAuthOn(type))
    }

    override fun requestSystemAuth(type: String, result: (Boolean) -> Unit) {
        val permissions = permissionsOf(type)
        // Answers at once when the state is already on or the type has no runtime permission on
        // this Android version; e.g. bluetooth below Android 12 answers only whether the adapter
        // is enabled, and an unknown type answers false.
        if (isAuthOn(type) || permissions.isEmpty()) {
            result(isAuthOn(type))
            return
        }
        pendingAuth = result
        pendingAuthType = type
        // The outcome reaches the page later, through onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, permissions, AUTH_REQUEST)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != AUTH_REQUEST) return
        val callback = pendingAuth
        // Cleared before the call so one result answers the request only once; the state is read
        // again through isAuthOn instead of grantResults, so bluetooth also needs its adapter on.
        pendingAuth = null
        callback?.invoke(isAuthOn(pendingAuthType))
    }

    override fun loginRequired(path: String, pageName: String, userId: Long, timeStamp: Long) {
        // Opens a new screen for pageName with the same read-only flag; this screen stays on the
        // back stack.
        startActivity(buildIntent(this, pageName, userId, timeStamp, intent.getBooleanExtra(EXTRA_READ_ONLY, false)))
    }

    override fun setPageCallbacks(enterForeground: JBCallback?, enterBackground: JBCallback?) {
        this.enterForeground = enterForeground
        this.enterBackground = enterBackground
    }

    override fun setJsCallbacks(onResume: JBCallback?, onPause: JBCallback?) {
        pageResume = onResume
        pagePause = onPause
    }

    /**
     * The runtime permissions each type needs here; an empty array means none can be asked for.
     */
    private fun permissionsOf(type: String): Array<String> = when (type) {
        "location" -> arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
        "bluetooth" -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT) else emptyArray()
        "notification" -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            arrayOf(Manifest.permission.POST_NOTIFICATIONS) else emptyArray()
        else -> emptyArray()
    }

    private fun isAuthOn(type: String): Boolean {
        // all() on an empty array is true, so a type with no permissions counts as granted at this
        // step.
        val granted = permissionsOf(type).all {
            ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED
        }
        // Besides the grants, bluetooth needs an enabled adapter and notification needs
        // notifications allowed in system settings; any other type is off.
        return when (type) {
            "bluetooth" -> granted &&
                (getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter?.isEnabled == true
            "notification" -> granted && NotificationManagerCompat.from(this).areNotificationsEnabled()
            "location" -> granted
            else -> false
        }
    }
}
