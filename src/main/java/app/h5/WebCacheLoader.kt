/*
 * Loads a URL into a WebView after a conditional HTTP request, made with OkHttp, decides whether
 * the WebView may use its cache. The last response headers are stored in PreferenceStore under the
 * URL itself. Each later call sends their validators back. A 304 reply lets the WebView use its
 * cache; any other status, or a network failure, makes it load without cache.
 */
package app.h5

import android.os.Handler
import android.os.Looper
import android.webkit.WebSettings
import android.webkit.WebView
import logging.AppLog
import com.tormenix.app.base.PreferenceStore
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Headers
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.TimeUnit
import json.GsonUtil as JsonUtils

/**
 *
 * H5页面WebViewCache数据
 *
 */
object WebCacheLoader {

    /**
     * OkHttp callbacks run off the main thread, but the WebView may only be touched on the main
     * thread.
     */
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    fun loadPage(url: String, webView: WebView) {
        try {
            val sp = PreferenceStore.getInstance()
            // An empty string means the URL has no stored headers, so the request goes out
            // unconditional.
            val headerBeanCache = sp.getString(url, "")

            val requestBuilder = Request.Builder()

            if (headerBeanCache.isNotEmpty()) {

                // Rebuilds the Headers object from the JSON that onResponse stored.
                val headerBean = JsonUtils.fromJson(headerBeanCache, Headers::class.java)

                val lastModified = headerBean.get("Last-Modified")
                if (lastModified != null) {
                    requestBuilder.addHeader("If-Modified-Since", lastModified)
                }

                val eTag = headerBean.get("Etag")
                if (eTag != null) {
                    requestBuilder.addHeader("If-None-Match", eTag)
                }
            }

            val request = requestBuilder.url(url).tag(url).build()

            // A new client is built for every call. A connect or read taking longer than 5 seconds
            // ends in onFailure.
            val webClient =
                OkHttpClient.Builder()
                    .connectTimeout(5, TimeUnit.SECONDS)
                    .readTimeout(5, TimeUnit.SECONDS)
                    .build()

            webClient.newCall(request).enqueue(object : Callback {

                override fun onFailure(call: Call, e: IOException) {

                    handler.post {
                        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
                        webView.loadUrl(url)
                    }
                }

                override fun onResponse(call: Call, response: Response) {
                    // Only the status and headers are used, so the body is released at once.
                    response.close()
                    if (response.headers() != null) {
                        // The headers of every response, 304 included, replace those stored
                        // before.
                        sp.edit().putString(url, JsonUtils.toJson(response.headers())).commit()
                    }

                    AppLog.debug("WebviewCacheDataUtils", "statusCode     " + response.code())

                    // A 200 sets LOAD_NO_CACHE so fresh content is fetched, and only a 304 keeps
                    // LOAD_DEFAULT.
                    handler.post {
                        // 304 means the cached page is still valid
                        if (response.code() != 304) {
                            webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
                        } else {
                            webView.settings.cacheMode = WebSettings.LOAD_DEFAULT
                        }
                        webView.loadUrl(url)
                    }
                }
            })

        } catch (e: Exception) {
            // An exception thrown here, such as from a malformed URL or unparsable stored headers,
            // is only printed, and the page is not loaded.
            e.printStackTrace()
        }
    }
}
