/*
 * Shows a terms-of-use or privacy page in a single WebView, chosen by the "url_type" extra: 0
 * means terms, any other value means privacy. setupViews reads the extra, configures the WebView
 * and loads url. url comes from a lazy value fixed on first read, so it must not be read before
 * urlType is set. setupTitleBar sets the matching title, and its back button closes the screen.
 * Views are fetched through getCachedView, which caches findViewById results by id.
 */
package com.torravel.foreign.user.view.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.torravel.foreign.R
import com.torravel.foreign.domain.util.log.Logger
import com.torravel.foreign.web.config.ApiConfig
import base.common.app.android.ui.activity.BaseTitleActivity

/**
 * 通用的可以打开协议界面的Activity，跟常规的不同的是只有一个WebView进行展示
 */
class SingleWebViewActivity : BaseTitleActivity() {

    private var viewCache: HashMap<Int, View>? = null

    /**
     * Computed once: if url is read while urlType is still -1, the privacy URL is kept even when
     * the extra later says 0.
     */
    private val urlSupplier = lazy {
        if (urlType == 0) {
            // 用户协议
            ApiConfig.getHelpUrl(true) + "&code=agreement"
        } else {
            // 隐私政策
            ApiConfig.getHelpUrl(true) + "&code=privacy"
        }
    }

    val url : String
        get() = urlSupplier.value

    /**
     * -1 when the extra is missing, which selects the privacy page and title.
     */
    var urlType = -1
        private set

    override fun getLayoutId(): Int {
        return com.dravanex.quataza.R.layout.single_webview_activity
    }

    companion object {
        fun newIntent(context: Context,urlType : Int) : Intent {
            return Intent(context, SingleWebViewActivity::class.java).putExtra("url_type", urlType)
        }
    }

    override fun setupViews() {
        super.setupViews()
        intent?.apply {
            urlType = getIntExtra("url_type", -1)
        }
        // The first read of url happens here, after urlType has been set just above.
        val url = url
        if (Logger.isDebug && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true)
        }
        configureWebSettings()

        (getCachedView(R.id.webview) as WebView).webChromeClient = SingleChromeClient()
        (getCachedView(R.id.webview) as WebView).webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(web: WebView?, url: String?): Boolean {
                // An empty URL closes the screen; every other URL gets the default handling.
                if (url != null && url.isEmpty()) {
                    finish()
                    return true
                }
                return super.shouldOverrideUrlLoading(web, url)
            }
        }
        Logger.debug("SingleWebViewActivity", "路径是:  " + url)
        (getCachedView(R.id.webview) as WebView).loadUrl(url)
    }

    override fun setupTitleBar() {
        super.setupTitleBar()
        val titleBar = titleBar
        titleBar?.apply {
            // Title follows the same rule as the URL: 0 means terms, anything else means privacy.
            if (urlType == 0) {
                titleTv.text = this@SingleWebViewActivity.resources.getString(com.dravanex.quataza.R.string.terms_of_use)
            } else {
                titleTv.text = this@SingleWebViewActivity.resources.getString(com.dravanex.quataza.R.string.privacy_policy)
            }
            setBackBtnClickListener {
                this@SingleWebViewActivity.finish()
            }
        }
    }

    private fun configureWebSettings() {
        (getCachedView(R.id.webview) as WebView).settings.apply {
            javaScriptEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
            setSupportZoom(true)
            builtInZoomControls = true
            displayZoomControls = false
            // LOAD_CACHE_ELSE_NETWORK uses a cached copy when one exists, even if it is stale, and
            // uses the network only otherwise.
            cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
            allowFileAccess = true // 设置可以访问文件
            javaScriptCanOpenWindowsAutomatically = true // 设置支持多窗口
            loadsImagesAutomatically = true // 设置自动加载图片
            defaultTextEncodingName = "utf-8"  // 设置编码格式
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        (getCachedView(R.id.webview) as WebView).destroy()
    }

    inner class SingleChromeClient : WebChromeClient() {
        /**
         * Returning false leaves JavaScript alerts to the WebView's default handling.
         */
        override fun onJsAlert(view: WebView, url: String?, message: String?, result: JsResult?): Boolean {
            return false
        }
    }

    /**
     * A null findViewById result is stored but reads back as null, so that id is searched again on
     * the next call.
     */
    fun getCachedView(id : Int) : View? {
        if (viewCache == null) {
            viewCache = hashMapOf()
        }
        var cache = viewCache?.get(id)
        if (cache == null) {
            cache = findViewById(id)
            viewCache?.put(id, cache)
        }
        return cache
    }
}
