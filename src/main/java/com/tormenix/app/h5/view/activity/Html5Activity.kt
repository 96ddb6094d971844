/*
 * Hosts a web page in a WebView with a JavaScript bridge and turns load callbacks into switches
 * between the page container, an error panel, a progress bar and a blocking loading dialog.
 * initView builds the views and the bridge, and initData registers a local broadcast receiver and
 * then loads the URL taken from the intent extras. The reload button does not reload directly: it
 * shows the dialog, sets reloading and broadcasts an action that the receiver turns into
 * webView.reload(). The reloading and loadSuccess flags are shared by onStartLoad, onReceivedError
 * and onPageFinished, so a failed load still ends on the error panel after the finish callback.
 */
package com.tormenix.app.h5.view.activity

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
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import report.BannerHelper
import report.PageInit
import com.apkfuns.jsbridge.module.JBArray
import com.apkfuns.jsbridge.module.JBCallback
import com.apkfuns.jsbridge.module.JsModule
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
import com.tormenix.app.titlebar.TitleBar
import com.yolanda.health.qnbaselibrary.utils.WebViewUtils
import logging.AppLog
import listener.NavigateModuleListener as NavigationListener
import app.h5.H5Config
import app.h5.WebCacheLoader
import drawable.DrawableUtils
import dialog.MessageDialog
import dialog.BaseDialog
import base.BaseActivity
import util.ViewUtils
import network.NetworkUtils

/**
 * Acts as the listener for the bridge's progress, UI and navigation callbacks, so the modules and
 * the bridge drive this screen's views through these overrides.
 */
class Html5Activity : BaseActivity(), ProgressCallback, UIModuleListener, NavigationListener, PageInit {

    private lateinit var webView: WebView
    private lateinit var jsBridge: QNJsbridge
    private lateinit var migrationButton: TextView
    private lateinit var reloadBtn: Button
    private lateinit var progressViewPb: ProgressBar
    private lateinit var webViewContainerRly: RelativeLayout
    private lateinit var h5ErrorLly: LinearLayout
    private lateinit var h5ErrorBack: ImageView
    /**
     * Set by a reload tap and cleared only by a successful onPageFinished; while it is true,
     * onStartLoad keeps the page container hidden until the reload finishes.
     */
    private var reloading: Boolean = false
    private var TAG = "Html5Activity"
    private val webHelper by lazy { BannerHelper(this) }
    /**
     * Reset to true at each onStartLoad and cleared by onReceivedError; onPageFinished reads it to
     * decide which panel stays visible.
     */
    private var loadSuccess = true
    /**
     * Read from the intent in initView; when it is false, onTitle always clears the title.
     */
    private var showTitle = true

    companion object {
        /**
         * The extra keys must match those read in initView and initData; an empty bannerId leaves
         * the download button hidden.
         */
        fun newIntent(context: Context, h5Url: String, immersion: Boolean = false, bannerId: String = "",
                      showTitle: Boolean = true): Intent {
            val intent = Intent(context, Html5Activity::class.java)
            intent.putExtra("extra_h5_url", h5Url)
            intent.putExtra("extra_h5_immersion", immersion)
            intent.putExtra("extra_h5_banner_id", bannerId)
            intent.putExtra("extra_h5_show_title", showTitle)
            return intent
        }

        /** Same as newIntent (the name NavigateModule and the measure tab use). */
        @JvmStatic
        fun createIntent(context: Context, h5Url: String, immersion: Boolean = false, bannerId: String = "",
                         showTitle: Boolean = true): Intent = newIntent(context, h5Url, immersion, bannerId, showTitle)
    }

    override fun initView() {
        setContentView(R.layout.activity_html)
        showTitle = intent.getBooleanExtra("extra_h5_show_title", true)
        webView = findViewById(R.id.webViewRl)
        initTitleBar(findViewById(R.id.titleBar));
        ViewUtils.setStatusBarPadding(getTitleBar(), -1)
        getTitleBar().getBackBtn().setImageResource(R.mipmap.title_bar_logo_back_gray);
        getTitleBar().getBackBtn().setOnClickListener(View.OnClickListener { finish() })
        webViewContainerRly = findViewById(R.id.webView_container_Rly)
        h5ErrorLly = findViewById(R.id.h5_error_root_Lly)
        progressViewPb = findViewById(R.id.progressView_Pb)
        val color = themeColor()
        // Clips the theme color horizontally from the start edge, so the bar's progress reveals
        // that much of the color from the left.
        var clip = ClipDrawable(ColorDrawable(color), Gravity.START, ClipDrawable.HORIZONTAL)
        progressViewPb.progressDrawable = clip
        reloadBtn = findViewById(R.id.h5_reload_btn)
        reloadBtn.background = DrawableUtils.createRoundDrawable(themeColor(), 5f)
        h5ErrorBack = findViewById(R.id.h5_error_back)
        // An https page will not load any http subresources.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW)
        // Pages and servers see the default agent string followed directly, with no space, by a
        // fixed marker.
        webView.getSettings().userAgentString = webView.getSettings().userAgentString + "com.dravanex.quataza"
        val modules = arrayOf<JsModule>(
            NavigateModule(this), UIModule(this),
            SystemModule(this), StorageModule(this), EventModule(this)
        )
        // Each of the five modules gets this activity as its listener, and the bridge reports load
        // progress and events back through ProgressCallback.
        jsBridge = QNJsbridge(webView, this, modules)
        // With no network the tap does nothing and the error panel stays; otherwise the injected
        // flag is cleared before the reload broadcast goes out.
        reloadBtn.setOnClickListener(View.OnClickListener { view: View? ->
            if (NetworkUtils.isNetworkConnected(this)) {
                if (!loadingDialog.isShowing) {
                    loadingDialog.show()
                }
                reloading = true
                jsBridge.setHasInjectJsbridge(false)
                // Sent through LocalBroadcastManager, so it reaches every receiver registered for
                // this action in the process, including h5Receiver.
                val intent = Intent("broadcast_h5_reload")
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
            }
        })
        h5ErrorBack.setOnClickListener(View.OnClickListener { view: View? -> finish() })
        val bannerId = intent.getStringExtra("extra_h5_banner_id")
        // If the id is missing or blank, migrationButton is never assigned and must not be
        // touched.
        if (!bannerId.isNullOrBlank()) {
            migrationButton = findViewById(R.id.migrationButton)
            migrationButton.setOnClickListener(View.OnClickListener { v: View? -> webHelper.openBanner(baseContext, bannerId) })
            migrationButton.setText(resources.getString(R.string.Download) + " " + getString(R.string.app_name_tormenix_health))
            migrationButton.setVisibility(View.VISIBLE)
        }
    }

    override fun initData() {
        val intentFileter = IntentFilter()
        intentFileter.addAction("broadcast_h5_finish")
        intentFileter.addAction("broadcast_h5_reload")
        // Registered before the page loads and unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(h5Receiver, intentFileter)
        intent.getStringExtra("extra_h5_url")?.let {
            var h5Url = it
            if (TextUtils.isEmpty(h5Url)) {
                h5Url = "http://localhost:8080/"
            } else if (!h5Url.startsWith("http")) {
                h5Url = H5Config.baseUrl + h5Url
            }
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
            AppLog.d(TAG, h5Url)
            WebCacheLoader.loadPage(h5Url, webView)
        }
    }

    /**
     * Any sender in the process can reload this page with "broadcast_h5_reload" or close the
     * screen with "broadcast_h5_finish".
     */
    private val h5Receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.action.let {
                when (it) {
                    "broadcast_h5_reload" -> webView.reload()
                    "broadcast_h5_finish" -> finish()
                }
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Steps back through the WebView history first and leaves the screen only when there is no
        // page to go back to.
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }

    /**
     * Destroys the WebView and stops broadcasts before the bridge is torn down, then dismisses any
     * open loading dialog.
     */
    override fun onDestroy() {
        super.onDestroy()
        WebViewUtils.destroy(webView)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(h5Receiver)
        jsBridge.destroy()
        if (loadingDialog.isShowing) {
            loadingDialog.dismiss()
        }
    }

    /**
     * During a reload the container stays hidden, so neither stale content nor the error panel
     * shows until onPageFinished decides.
     */
    override fun onStartLoad() {
        AppLog.d("Html5Activity", "加载页面开始")
        loadSuccess = true
        if (reloading) {
            webViewContainerRly.visibility = View.GONE
        } else {
            webViewContainerRly.visibility = View.VISIBLE
        }
        h5ErrorLly.visibility = View.GONE
    }


    /**
     * Marks the load as failed so that the later onPageFinished keeps the error panel instead of
     * showing the page.
     */
    override fun onReceivedError(view: WebView?) {
        AppLog.d("Html5Activity", "加载页面失败")
        loadSuccess = false
        webViewContainerRly.visibility = View.GONE
        h5ErrorLly.visibility = View.VISIBLE
    }

    /**
     * Always closes the loading dialog; reloading is cleared only on success, so a failed reload
     * keeps hiding the container on the next start.
     */
    override fun onPageFinished() {
        AppLog.d("Html5Activity", "加载页面完成")
        if (loadingDialog.isShowing) {
            loadingDialog.dismiss()
        }
        if (loadSuccess) {
            reloading = false
            webViewContainerRly.visibility = View.VISIBLE
            h5ErrorLly.visibility = View.GONE
        } else {
            webViewContainerRly.visibility = View.GONE
            h5ErrorLly.visibility = View.VISIBLE
        }
    }

    /**
     * Built on first use; the last setCancelable(false) call wins, so only onPageFinished,
     * onHideLoading or onDestroy dismiss it.
     */
    val loadingDialog by lazy {
        val dialog = Dialog(this, R.style.progress_dialog)
        dialog.setContentView(R.layout.progress_dialog)
        dialog.setCancelable(true)
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        val msg = dialog.findViewById<TextView>(R.id.id_tv_loadingmsg)
        msg.visibility = View.GONE;
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog
    }

    /**
     * One instance is reused for every SSL error, and each error replaces its listener.
     */
    private val sslErrorDialog: BaseDialog.ConfirmDialog<*> by lazy {
        MessageDialog.Builder()
            .setMessage(resources.getString(R.string.ssl_certificate_fail))
            .setButtons(resources.getString(R.string.cancel), resources.getString(R.string.sure))
            .create(this)
    }

    override fun onShowLoading() {
        AppLog.d(TAG, "onShowLoading");
        if (!loadingDialog.isShowing) {
            loadingDialog.show()
        }
    }

    override fun onHideLoading() {
        AppLog.d(TAG, "onHideLoading");
        if (loadingDialog.isShowing) {
            loadingDialog.dismiss()
        }
    }

    /**
     * An empty color keeps the current title color, and an unparsable one such as "red!" is logged
     * and ignored; "#FF0000" would turn the title red.
     */
    override fun setNavigationTitle(title: String, color: String) {
        getTitleBar().setTitle(title);
        if (color.length > 0) {
            try {
                ViewUtils.setTextColor(getTitleBar().getTitleTv(), Color.parseColor(color))
            } catch (e: IllegalArgumentException) {
                AppLog.d(TAG, "unknown title color: $color")
            }
        }
    }

    override fun setTabStatus(status: Int) {

    }

    override fun setNavigationBarImmersion(status: Int) {

    }

    override fun setStatusBarDarkFont(isDark: Boolean) {

    }

    /**
     * Returns 0 for every icon name.
     */
    override fun resolveIcon(icon: String?): Int {
        return 0
    }

    /**
     * A null or empty title, or showTitle false, clears the title bar text.
     */
    override fun onTitle(title: String?) {
        if (!TextUtils.isEmpty(title) && showTitle) {
            AppLog.d(TAG, title!!);
            getTitleBar().setTitle(title);
        } else {
            getTitleBar().setTitle("");
        }
    }

    /**
     * At 100 the bar is hidden. Any lower value shows it again and sets its progress, so 40 gives
     * a visible bar at 40, 100 hides it, and a later 10 brings it back.
     */
    override fun onProgress(progress: Int) {
        AppLog.d("Html5Activity", "进度-------" + progress)
        if (progress == 100) {
            progressViewPb.visibility = View.GONE;
        } else {
            if (progressViewPb.visibility == View.GONE) {
                progressViewPb.visibility = View.VISIBLE;
            }
            progressViewPb.progress = progress;
        }
    }

    override fun onPickImage(uiModule: UIModule?, x: String?, succ: JBCallback?, fail: JBCallback?) {}

    override fun onPreviewImage(jsImages: JBArray?, index: Int) {}

    override fun setLeftMenu(menu: MenuBean?) {

    }

    override fun setRightMenu(menu: MenuBean?) {

    }

    /**
     * Cancel aborts the request through the handler and closes the screen, and confirm lets the
     * load continue. The show is skipped if the dialog is already open, so repeated errors do not
     * stack dialogs.
     */
    override fun onReceivedSslError(
        view: WebView?,
        handler: SslErrorHandler?,
        error: SslError?
    ) {
        val dialog = sslErrorDialog
            .setListener(object : BaseDialog.ConfirmListener() {
                override fun onCancel() {
                    handler?.cancel();
                    finish()
                }

                override fun onConfirm() {
                    handler?.proceed()
                }
            }).create()
        if (!dialog.isShowing) {
            dialog.show()
        }
    }

}
