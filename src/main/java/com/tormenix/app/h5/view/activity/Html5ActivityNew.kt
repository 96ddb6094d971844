/*
 * Hosts a web page in a WebView wired to a JS bridge, and shows a progress bar, a loading dialog
 * and an error panel that replaces the page when loading fails. The launching intent carries the
 * URL, the title flag and an optional banner id. initView wires the views and the bridge, and
 * initData then registers a local broadcast receiver and starts the load. The bridge reports back
 * through the callback overrides: onStartLoad resets pageLoaded, onReceivedError clears it, and
 * onPageFinished reads it to choose between the page container and the error panel. The reload
 * button goes out as a local broadcast, which the activity's own receiver turns into
 * webView.reload().
 */
package com.tormenix.app.h5.view.activity

import broadcast.LocalBroadcaster
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.ColorDrawable
import android.net.http.SslError
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.apkfuns.jsbridge.module.JBArray
import com.apkfuns.jsbridge.module.JBCallback
import com.dravanex.jsbridge.ProgressCallback
import com.dravanex.jsbridge.QNJsbridge
import com.dravanex.jsbridge.listener.UIModuleListener
import com.dravanex.jsbridge.model.MenuBean
import com.dravanex.jsbridge.module.EventModule
import com.dravanex.jsbridge.module.UIModule
import com.tormenix.app.R
import com.tormenix.app.h5.module.NavigateModule
import com.tormenix.app.h5.module.StorageModule
import com.tormenix.app.h5.module.SystemModule
import app.h5.H5Config
import app.h5.WebCacheLoader
import report.PageInit as DownloadCallback
import report.BannerHelper as DownloadHelper
import listener.NavigateModuleListener as WebPageHost
import logging.AppLog
import dialog.BaseDialog
import dialog.MessageDialog
import drawable.DrawableUtils
import base.BaseActivity
import util.ViewUtils
import network.NetworkUtils

class Html5ActivityNew : BaseActivity(), ProgressCallback, UIModuleListener,
    WebPageHost, DownloadCallback {
    private lateinit var webView: WebView

    private lateinit var jsBridge: QNJsbridge

    private lateinit var progressViewPb: ProgressBar

    private lateinit var webViewContainerRly: RelativeLayout

    private lateinit var h5ErrorLly: LinearLayout

    private lateinit var reloadBtn: Button

    private lateinit var migrationButton: TextView

    private lateinit var h5ErrorBack: ImageView

    /**
     * Set by the reload button and cleared only in onPageFinished after a successful load. While
     * it is true, onStartLoad keeps the page container hidden.
     */
    private var reloading = false

    private var TAG = "Html5Activity"

    private val downloadHelperLazy by lazy {
        DownloadHelper(this)
    }

    /**
     * Starts true and is set back to true by every onStartLoad. Only onReceivedError clears it, so
     * an error must arrive before onPageFinished for the error panel to be chosen.
     */
    private var pageLoaded = true

    private var showTitle = true

    /**
     * Registered in initData and unregistered in onDestroy. Any sender of these actions through
     * LocalBroadcaster, including the reload button, reaches every registered instance of this
     * activity.
     */
    private val h5Receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent ?: return
            when(intent.action) {
                "broadcast_h5_finish" -> finish()
                "broadcast_h5_reload" -> {
                    webView.reload()
                }
            }
        }
    }


    companion object {

        /**
         * The extra keys written here match the ones read in initView and initData. For example,
         * newIntent(ctx, "page") stores immersion false, banner id "" and showTitle true.
         */
        fun newIntent(
            context: Context,
            h5Url: String,
            immersion: Boolean = false,
            bannerId: String = "",
            showTitle: Boolean = true
        ): Intent {
            val intent = Intent(context, Html5ActivityNew::class.java)
            intent.putExtra("extra_h5_url", h5Url)
            intent.putExtra("extra_h5_immersion", immersion)
            intent.putExtra("extra_h5_banner_id", bannerId)
            intent.putExtra("extra_h5_show_title", showTitle)
            return intent
        }

    }

    /**
     * Built on first use. The later setCancelable(false) is the setting in effect, so neither the
     * back key nor an outside touch dismisses it; only the code paths that call dismiss do.
     */
    val loadingDialog: Dialog by lazy {
        val dialog = Dialog(this, R.style.progress_dialog)
        dialog.setContentView(R.layout.progress_dialog)
        dialog.setCancelable(true)
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        val msg = dialog.findViewById<View>(R.id.id_tv_loadingmsg) as TextView
        msg.visibility = View.GONE
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog
    }

    /**
     * The builder is created once. Each SSL error attaches a fresh listener to it and calls create
     * again.
     */
    private val sslErrorDialogLazy by lazy {
        MessageDialog.Builder()
            .setMessage(resources.getString(R.string.ssl_certificate_fail))
            .setButtons(resources.getString(R.string.cancel), resources.getString(R.string.sure))
            .create(this)
    }

    override fun initView() {
        setContentView(R.layout.activity_html)
        showTitle = intent.getBooleanExtra("extra_h5_show_title", true)
        webView = findViewById(R.id.webViewRl)
        setTitleBar(findViewById(R.id.titleBar))
        ViewUtils.setBackgroundColor(getTitleBar(), Color.WHITE)
        getTitleBar().backBtn.setImageResource(R.mipmap.title_bar_logo_back_gray)
        getTitleBar().backBtn.setOnClickListener {
            finish()
        }
        webViewContainerRly = findViewById(R.id.webView_container_Rly)
        h5ErrorLly = findViewById(R.id.h5_error_root_Lly)
        progressViewPb = findViewById(R.id.progressView_Pb)
        // A ClipDrawable shows a horizontal slice of the theme colour in proportion to its level,
        // so the bar's progress value controls how much of the colour is visible.
        val color = getThemeColor()
        val drawable = ColorDrawable(color)
        val clipDrawable = ClipDrawable(drawable, Gravity.START, ClipDrawable.HORIZONTAL)
        progressViewPb.progressDrawable = clipDrawable
        reloadBtn = findViewById(R.id.h5_reload_btn)
        reloadBtn.background = DrawableUtils.createRoundedDrawable(getThemeColor(), 5F)
        h5ErrorBack = findViewById(R.id.h5_error_back)
        //支持https
        webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW

        val setting: WebSettings = webView.settings

        // Append the app marker to the user agent so pages can detect the app
        setting.userAgentString = "${setting.userAgentString}com.dravanex.quataza"
        // Each of the five modules gets this activity as its listener, which is how the
        // UIModuleListener, WebPageHost and ProgressCallback overrides below are reached.
        jsBridge = QNJsbridge(webView, this,
            NavigateModule(this),
            UIModule(this),
            SystemModule(this),
            StorageModule(this),
            EventModule(this)
        )

        // Does nothing when no network is available. Otherwise it shows the dialog, flags the
        // reload, marks the bridge as not injected, and broadcasts the reload action that
        // h5Receiver turns into webView.reload().
        reloadBtn.setOnClickListener {
            if (NetworkUtils.isNetworkAvailable(this)){
                if (!loadingDialog.isShowing) loadingDialog.show()
                reloading = true
                jsBridge.setHasInjectJsbridge(false)
                LocalBroadcaster.getInstance(this).sendBroadcast(Intent("broadcast_h5_reload"))
            }
        }

        h5ErrorBack.setOnClickListener {
            finish()
        }

        // The download button is shown only when a non-blank banner id was passed. Clicks hand
        // that id to the helper.
        intent.getStringExtra("extra_h5_banner_id")?.let { bannerId ->
            if (!bannerId.isBlank()) {
                migrationButton = findViewById(R.id.migrationButton)
                migrationButton.setOnClickListener {
                    downloadHelperLazy.openBanner(baseContext, bannerId)
                }
                migrationButton.setText(resources.getString(R.string.Download) + " " + getString(R.string.app_name_tormenix_health))
                migrationButton.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The receiver is registered before loading so reload and finish broadcasts work as soon as
     * the page starts.
     */
    override fun initData() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("broadcast_h5_finish")
        intentFilter.addAction("broadcast_h5_reload")
        LocalBroadcaster.getInstance(this).registerReceiver(h5Receiver, intentFilter)
        var url = intent.getStringExtra("extra_h5_url")
        if (url != null) {
            if (TextUtils.isEmpty(url)) {
                url = "http://localhost:8080/"
            } else if (!url.startsWith("http")) {
                url = H5Config.baseUrl + url
            }
            webView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null)
            AppLog.d(TAG, url)
            WebCacheLoader.loadPage(
                url, webView
            )
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Walks back through the WebView history first and leaves the activity only when no
        // history is left.
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }

    /**
     * Tears down the WebView, stops receiving broadcasts, releases the bridge, and dismisses the
     * dialog so it is not left attached to a finished window.
     */
    override fun onDestroy() {
        super.onDestroy()
        com.yolanda.health.qnbaselibrary.utils.WebViewUtils.destroy(webView)
        LocalBroadcaster.getInstance(this).unregisterReceiver(h5Receiver)
        jsBridge.destroy()
        if (loadingDialog.isShowing) {
            loadingDialog.dismiss()
        }
    }

    override fun resolveIcon(name: String?): Int = 0

    override fun onShowLoading() {
        AppLog.d(TAG, "onShowLoading")
        if (!loadingDialog.isShowing) loadingDialog.show()
    }

    override fun onHideLoading() {
        AppLog.d(TAG, "onHideLoading")
        if (loadingDialog.isShowing) loadingDialog.dismiss()
    }

    override fun setNavigationBarImmersion(isImmersion: Int) {
    }

    override fun setStatusBarDarkFont(isDarkFont: Boolean) {
    }

    override fun setLeftMenu(menu: MenuBean?) {
    }

    override fun setRightMenu(menu: MenuBean?) {
    }

    /**
     * An empty colour leaves the current text colour alone. An unparseable colour is only logged,
     * so the title text is still applied; "#FF0000" would turn it red.
     */
    override fun setNavigationTitle(title: String, color: String) {
        getTitleBar().setTitleText(title)
        if(color.isNotEmpty()){
            try {
                ViewUtils.setTextColor(getTitleBar().titleTv, Color.parseColor(color))
            } catch (e: IllegalArgumentException) {
                AppLog.d(TAG, "unknown title color: $color")
            }
        }
    }

    override fun setTabStatus(index: Int) {
    }

    override fun onPickImage(
        module: UIModule?,
        imageSource: String?,
        onOk: JBCallback?,
        onFailed: JBCallback?
    ) {

    }

    override fun onPreviewImage(images: JBArray?, currentImage: Int) {
    }

    /**
     * 100 hides the bar entirely. Any other value, for example 40, makes the bar visible again if
     * it was hidden and sets its progress to 40.
     */
    override fun onProgress(process: Int) {
        AppLog.d("Html5Activity", "进度-------$process")
        if (process == 100) {
            progressViewPb.visibility = View.GONE
        } else {
            if (progressViewPb.visibility == View.GONE) {
                progressViewPb.visibility = View.VISIBLE
            }
            progressViewPb.progress = process
        }
    }

    /**
     * The dialog closes either way. pageLoaded, left by onStartLoad or onReceivedError, decides
     * which panel is shown, and only a successful load ends the reload state.
     */
    override fun onPageFinished() {
        AppLog.d("Html5Activity", "加载页面完成")
        if (loadingDialog.isShowing) {
            loadingDialog.dismiss()
        }
        if (pageLoaded) {
            reloading = false
            webViewContainerRly.visibility = View.VISIBLE
            h5ErrorLly.visibility = View.GONE
        } else {
            webViewContainerRly.visibility = View.GONE
            h5ErrorLly.visibility = View.VISIBLE
        }
    }

    /**
     * Hides the error panel for every new load. During a reload the container stays hidden, so
     * only the loading dialog is visible until onPageFinished.
     */
    override fun onStartLoad() {
        AppLog.d("Html5Activity", "加载页面开始")
        pageLoaded = true
        if (reloading) {
            webViewContainerRly.visibility = View.GONE
        } else {
            webViewContainerRly.visibility = View.VISIBLE
        }
        h5ErrorLly.visibility = View.GONE
    }

    /**
     * Shows the error panel immediately. onPageFinished later keeps it in place because pageLoaded
     * is now false.
     */
    override fun onReceivedError(webView: WebView?) {
        AppLog.d("Html5Activity", "加载页面失败")
        pageLoaded = false
        webViewContainerRly.visibility = View.GONE
        h5ErrorLly.visibility = View.VISIBLE
    }

    /**
     * The page's own title is only logged. When it is non-empty and titles are enabled, a fixed
     * string resource is shown instead; otherwise the title is blanked.
     */
    override fun onTitle(title: String?) {
        if (TextUtils.isEmpty(title) || !showTitle) {
            getTitleBar().setTitleText("")
        } else if (showTitle){
            AppLog.d(TAG, title!!)
            getTitleBar().setTitleText(getString(R.string.key_morphoscan_popup_tittle))
        }
    }

    /**
     * Cancel rejects the certificate and closes the activity. Confirm tells the handler to proceed
     * and keeps the page loading.
     */
    override fun onReceivedSslError(
        webView: WebView?, sslErrorHandler: SslErrorHandler?, sslError: SslError?
    ) {
        val dialog = sslErrorDialogLazy.setListener(object : BaseDialog.OnButtonClickListener() {

            override fun onCancel() {
                sslErrorHandler?.cancel()
                finish()
            }

            override fun onConfirm() {
                sslErrorHandler?.proceed()
            }
        }).create()
        if (!dialog.isShowing) {
            dialog.show()
        }
    }
}
