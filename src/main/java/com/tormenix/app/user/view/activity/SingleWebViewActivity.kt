/*
 * Shows a single web page in a WebView, chosen by the integer "url_type" extra that createIntent
 * puts on the intent. initData copies that extra into type. It then reads the lazy url, which
 * picks the page from type and the current region mode. Outside the domestic and overseas modes it
 * appends a lang query built by mapLanguageCode from the stored language. The title is read from
 * the same extra on its own, so it does not depend on the order in which initTitle and initData
 * run.
 */
package com.tormenix.app.user.view.activity

import android.content.Context
import android.content.Intent
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import base.BaseBindingActivity
import com.tormenix.app.R
import region.RegionConfig as AppMode
import databinding.ActivitySingleWebviewBinding
import app.h5.H5Config
import h5.H5Urls
import settings.LanguageConfig as LanguageContract
import logging.AppLog
import com.tormenix.app.base.PreferenceStore

class SingleWebViewActivity : BaseBindingActivity<ActivitySingleWebviewBinding>() {
    /**
     * Lazy, so the value is computed on the first read and then kept. It must not be read before
     * initData assigns type, or the type -1 fallback page would be cached. Example: type 1 in
     * overseas mode gives faqUrl(true) + "&code=privacy".
     */
    val url: String by lazy {
        if (type == 0) {
            when {
                AppMode.isDomestic() -> {
                    H5Urls.getUrl(0)
                }

                AppMode.isOverseas() -> {
                    H5Config.faqUrl(true) + "&code=agreement"
                }

                else -> {
                    "https://oversea-h5.vendor.example/agreement/BRAND/index.html"
                }
            }
        } else if (type == 1) {
            when {
                AppMode.isDomestic() -> {
                    H5Urls.getUrl(1)
                }

                AppMode.isOverseas() -> {
                    H5Config.faqUrl(true) + "&code=privacy"
                }

                else -> {
                    "https://oversea-h5.vendor.example/privacy/BRAND/index.html"
                }
            }

        } else {
            "https://brand.example/pages/privacy-policy"
        }
    }

    /**
     * Stays -1 when the extra is absent, which selects the final fallback branch of url. Only code
     * inside this class can assign it.
     */
    var type = -1
        private set

    /**
     * Applied in initData before loadUrl. With LOAD_CACHE_ELSE_NETWORK a cached copy is used
     * whenever one exists, even if it is stale.
     */
    private fun initWebSettings() {

        binding?.webView?.settings?.apply {
            javaScriptEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
            setSupportZoom(true)
            builtInZoomControls = true
            displayZoomControls = false
            cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
            allowFileAccess = true
            javaScriptCanOpenWindowsAutomatically = true
            loadsImagesAutomatically = true
            defaultTextEncodingName = "utf-8"
        }

    }

    inner class CustomWebChromeClient : WebChromeClient() {
        override fun onJsAlert(
            view: WebView,
            url: String?,
            message: String?,
            result: JsResult?
        ): Boolean {
            // Returning false hands the alert to the WebView's default handling.
            return false
        }
    }

    override fun initTitle() {
        super.initTitle()
        titleBar?.apply {
            // Any type other than 0 shows the privacy-policy title, including the fallback page. Read
            // from the intent: initTitle runs before initData sets type.
            setTitle(
                if (intent.getIntExtra("url_type", -1) == 0) getString(R.string.terms_of_use)
                else getString(R.string.privacy_policy)
            )
            setBackClickListener { finish() }
            setThemeColor(getThemeColor())
        }
    }


    override fun initBinding() {
        val mBinding = ActivitySingleWebviewBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        setBinding(mBinding)
    }

    override fun getLayoutId(): Int = R.layout.single_webview_activity

    override fun initData() {
        super.initData()
        intent?.let {
            type = it.getIntExtra("url_type", -1)
        }
        // The domestic and overseas branches use url unchanged. Only the remaining mode gets the
        // language query.
        val curUrl: String
        if (AppMode.isDomestic()) {
            curUrl = url
        } else if (AppMode.isOverseas()) {
            curUrl = url
        } else {
            // A missing or unsupported language falls through mapLanguageCode to "en".
            val language = PreferenceStore.getInstance().getString("sp_key_language", "", true)
            curUrl = "$url?lang=${mapLanguageCode(language)}"
        }
        if (AppLog.isDebug) {
            WebView.setWebContentsDebuggingEnabled(true)
        }
        initWebSettings()
        binding?.webView?.webChromeClient = CustomWebChromeClient()
        // An empty navigation URL closes the screen and consumes the load. Any other URL gets the
        // default WebViewClient behaviour.
        binding?.webView?.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (url?.length == 0) {
                    finish()
                    return true
                }
                return super.shouldOverrideUrlLoading(view, url)
            }
        }
        AppLog.d("SingleWebViewActivity", "路径是:  $curUrl")

        binding?.webView?.loadUrl(curUrl)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the WebView after the base class has done its own teardown.
        binding?.webView?.destroy()
    }

    /**
     * Accepts either a LanguageType code or a plain two-letter code, so "de" and the German code
     * both give "de". Anything else, for example "pt", gives "en".
     */
    fun mapLanguageCode(language: String): String {
        return when (language) {
            LanguageContract.LanguageType.FRANCE_TRAD_TYPE.code,
            "fr" -> "fr"

            LanguageContract.LanguageType.ITALIAN_TRAD_TYPE.code,
            "it" -> "it"

            LanguageContract.LanguageType.SPANISH_TRAD_TYPE.code,
            "es" -> "es"

            LanguageContract.LanguageType.GERMAN_TRAD_TYPE.code,
            "de" -> "de"
            // 非支持语言
            else -> "en"

        }
    }


    companion object {
        /**
         * Type 0 selects the terms-of-use page and title, and 1 the privacy page. Any other value
         * falls back to the last url branch with the privacy title.
         */
        fun createIntent(context: Context, type: Int): Intent {
            return Intent(context, SingleWebViewActivity::class.java).putExtra("url_type",type)
        }
    }
}
