/*
 * newIntent packs the URL and link flag into extras under the keys below, and initView reads them
 * back to build a WebView that fills a FrameLayout. The WebView is kept in webView so that back
 * presses and onDestroy reach it. It exists only between initView and onDestroy.
 */
package com.tormenix.app.other.widget.webview

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import base.BaseActivity

/**
 * Shows one web page (a help page) in a WebView. Back goes back in the page's history first.
 * With openLinksOutside, links that leave the first page open in the phone's browser; otherwise
 * they open here.
 */
class WebActivity : BaseActivity() {

    /**
     * Null before initView and after onDestroy; onBackPressed then falls through to the default
     * back.
     */
    private var webView: WebView? = null

    override fun initView() {
        val url = intent.getStringExtra(EXTRA_URL)
        val openLinksOutside = intent.getBooleanExtra(EXTRA_OPEN_LINKS_OUTSIDE, false)
        val root = FrameLayout(this)
        val web = WebView(this)
        web.settings.javaScriptEnabled = true
        web.settings.domStorageEnabled = true
        web.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                // Returning false lets this WebView load the link itself.
                if (!openLinksOutside) return false
                return try {
                    startActivity(Intent(Intent.ACTION_VIEW, request.url))
                    true
                } catch (e: ActivityNotFoundException) {
                    false
                }
            }
        }
        root.addView(web, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        setContentView(root)
        webView = web
        // A missing or empty URL extra leaves a blank page, since nothing is loaded.
        if (!url.isNullOrEmpty()) {
            web.loadUrl(url)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val web = webView
        if (web != null && web.canGoBack()) {
            web.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // The field is cleared after destroy so that a later onBackPressed skips the destroyed
        // view.
        webView?.destroy()
        webView = null
        super.onDestroy()
    }

    companion object {
        /**
         * initView reads these keys; every newIntent overload writes both, so the link flag is
         * false only when the intent is built elsewhere without it.
         */
        const val EXTRA_URL = "web_url"
        const val EXTRA_OPEN_LINKS_OUTSIDE = "web_open_links_outside"

        @JvmStatic
        fun newIntent(context: Context, url: String, openLinksOutside: Boolean): Intent =
            Intent(context, WebActivity::class.java)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_OPEN_LINKS_OUTSIDE, openLinksOutside)

        /** Same as [newIntent]. */
        @JvmStatic
        fun getIntent(context: Context, url: String, openLinksOutside: Boolean): Intent =
            newIntent(context, url, openLinksOutside)

        /** The page at [url] as an Uri (for callers that hold one). */
        @JvmStatic
        fun newIntent(context: Context, url: Uri, openLinksOutside: Boolean): Intent =
            newIntent(context, url.toString(), openLinksOutside)
    }
}
