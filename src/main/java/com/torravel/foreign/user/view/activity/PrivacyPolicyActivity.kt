/*
 * Shows a help or agreement page in a WebView, chosen by the "url_type" and "look_right_measure"
 * intent extras. setupViews turns on JavaScript, DOM storage, zoom and file access. initData then
 * reads the extras, sets up the title bar and back handling, installs the chrome and page clients,
 * builds the URL and loads it. The page client catches two app-scheme links built from the
 * lowercased app name: one closes the screen, the other clears web data and reloads. Tapping the
 * agreement row toggles a checkbox that enables a button leading to registration. All views are
 * fetched through getCachedView, which stores findViewById results by id.
 */
package com.torravel.foreign.user.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.view.View
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.torravel.foreign.R
import com.torravel.foreign.domain.util.locale.LocaleUtils
import com.torravel.foreign.domain.util.log.Logger
import com.torravel.foreign.domain.util.preference.SpHelper
import com.torravel.foreign.web.config.ApiConfig
import com.torravel.foreign.tools.file.FileUtils
import com.torravel.foreign.ui.drawable.DrawableUtils
import com.torravel.foreign.system.config.FeatureToggles
import com.torravel.foreign.system.language.model.RegionType
import com.torravel.foreign.other.image.ImageUtils
import com.torravel.foreign.titlebar.TitleBar
import base.common.app.android.ui.activity.BaseActivity

import java.io.File

import org.jetbrains.anko.h_2

class PrivacyPolicyActivity : BaseActivity() {
    /**
     * Used only as the log tag, not as a status value.
     */
    private val SUCCESS = "PrivacyPolicyActivity"
    /**
     * Created on first use by getCachedView and keyed by view id.
     */
    private var viewCache: java.util.HashMap<Int, View>? = null //view的缓存
    /**
     * Also decides the title (0 versus any other value) and, for 3, whether the bottom agreement
     * bar appears once a page loads.
     */
    var urlType = 0 //url的类型:0表示注册的隐私协议,2表示测量页面,8表示wifi页面
        private set
    /**
     * Stays false unless the intent carries the "look_right_measure" extra; for type 2 it adds a
     * measurement-deviation code to the help URL.
     */
    private var lookRightMeasure = false

    init {
        // 只创建接口域名的懒加载,并不取值
        lazy(ApiHostProvider)
    }

    override fun setupViews() {
        setContentView(com.dravanex.quataza.R.layout.activity_privacy_policy)
        val webSettings = (getCachedView(R.id.webView) as WebView).settings
        webSettings.javaScriptEnabled = true //启用js
        webSettings.domStorageEnabled = true //启用dom storage api
        webSettings.databaseEnabled = true //启用数据库缓存
        webSettings.setAppCacheEnabled(true) //启用
        webSettings.javaScriptCanOpenWindowsAutomatically = true //允许js
        webSettings.setSupportZoom(true) //支持缩放
        webSettings.allowFileAccess=true
        //硬件加速
        (getCachedView(R.id.webView) as WebView).setLayerType(View.LAYER_TYPE_HARDWARE, null)
    }

    /**
     * Returning false from onJsAlert leaves the alert to the WebView's default handling.
     */
    inner class PolicyChromeClient : WebChromeClient(){
        override fun onJsAlert(view: WebView, url: String?, message: String?, result: JsResult?): Boolean {
            return false
        }
    }

    override fun initData() {
        this.urlType = intent.getIntExtra("url_type", 0)
        // The hasExtra check keeps the default false when the caller used the single-argument
        // newIntent.
        if (this.intent.hasExtra("look_right_measure")) {
            lookRightMeasure = this.intent.getBooleanExtra("look_right_measure", false)
        }
        val titleBar = getCachedView(R.id.mwebTitleBar) as TitleBar
        titleBar.backBtn.visibility = View.VISIBLE
        titleBar.backBtn.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                // The title-bar back button behaves like onBackPressed: it steps back through page
                // history first and closes the screen only when there is none.
                if ((getCachedView(R.id.webView) as WebView).canGoBack())
                    (getCachedView(R.id.webView) as WebView).goBack()

                else
                    finish()
            }
        })

        // Type 0 gets the registration-approval title; every other type, including 2 and 8, gets
        // the FAQ title.
        if (urlType == 0) {
            val actionBarTitle = resources.getString(com.dravanex.quataza.R.string.RegisterViewController_approval)
            titleBar.setTitle(actionBarTitle)
        } else {
            val actionBar_title = resources.getString(com.dravanex.quataza.R.string.mine_faq)
            titleBar.setTitle(actionBar_title)
        }
        // Remote debugging is enabled only for debug logging builds, and only on API 19 or later,
        // where setWebContentsDebuggingEnabled exists.
        if (Logger.isDebug && Build.VERSION.SDK_INT >= 19) {
            WebView.setWebContentsDebuggingEnabled(true)
        }
        (getCachedView(R.id.webView) as WebView).setWebChromeClient(PolicyChromeClient())
        // The web client below captures this variable rather than its current value, so a refresh
        // link reloads whatever URL is assigned later in this method.
        var urlToLoad: String? = ""
        val SUCCESS_SCHEME_HOST =
            getString(com.dravanex.quataza.R.string.app_name).toLowerCase() + "://center.help/back"
        val REFRESH_SCHEME_HOST =
            getString(com.dravanex.quataza.R.string.app_name).toLowerCase() + "://center.help/refresh"
        (getCachedView(R.id.webView) as WebView).setWebViewClient(object : WebViewClient() {

            // Per-client state: isError is reset when each page starts and set by either error
            // callback; isSuccess records the last finished load that had no error.
            private var isSuccess = false
            private var isError = false

            //在此方法中可以处理所有的url请求
            override fun shouldOverrideUrlLoading(web: WebView?, url: String?): Boolean {
                // The back link must match exactly, including case, while the refresh link only
                // needs to start with its prefix, ignoring case, so it may carry extra query text.
                if (url != null && url == SUCCESS_SCHEME_HOST) {
                    this@PrivacyPolicyActivity.finish()
                    return true
                } else if (url != null && url.startsWith(REFRESH_SCHEME_HOST, true)) {
                    this@PrivacyPolicyActivity.clearWebData()
                    (getCachedView(R.id.webView) as WebView).loadUrl(urlToLoad)
                    return true
                }
                // Any other URL gets the default handling.
                return super.shouldOverrideUrlLoading(web, url)
            }

            // Clearing the flag at each start lets a reload succeed after an earlier failure.
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                isError = false
            }

            // onPageFinished also runs after a failed load, so the isError check keeps the bottom
            // bar hidden on error pages.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                if (!isError) {
                    isSuccess = true
                    // Only type 3 shows the agreement bar, and it pads the checkbox row on the
                    // left.
                    if (urlType == 3) {
                        (getCachedView(R.id.bottomLy) as LinearLayout).visibility = View.VISIBLE
                        (getCachedView(R.id.checkBox) as RelativeLayout).setPadding(h_2.a(this@PrivacyPolicyActivity, 8), 0, 0, 0)
                    }
                }
                Logger.debug(SUCCESS, "------isError:" + isError + "+isSuccess:" + isSuccess)
            }

            // Newer error callback with request objects; it applies the same flags and hiding as
            // the older overload below.
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                isError = true
                isSuccess = false
                // Both views are checked, but only bottomLy is hidden.
                if (getCachedView(R.id.bottomLy) != null && getCachedView(R.id.checkBox) != null) {
                    (getCachedView(R.id.bottomLy) as LinearLayout).visibility = View.GONE
                }

                Logger.debug(SUCCESS, "isError:" + isError + "+isSuccess:" + isSuccess)

            }

            // Older error callback taking an error code and failing URL.
            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                isError = true
                isSuccess = false
                if (getCachedView(R.id.bottomLy) != null && getCachedView(R.id.checkBox) != null) {
                    (getCachedView(R.id.bottomLy) as LinearLayout).visibility = View.GONE
                }
                Logger.debug(SUCCESS, "networe_bad:" + "isError:" + isError + "+isSuccess:" + isSuccess)
            }
        })
        // Saved language setting, used only to choose a branch below.
        val language = SpHelper.getInstance().getString("sp_key_language", null, true)

        // Both language branches build the same URL. With lookRightMeasure true the URL is
        // getHelpUrl(true) plus "&code=how_to_avoid_measure_deviation"; otherwise it is
        // getHelpUrl(false).
        if (urlType == 2) {
            urlToLoad = if ("zh_CN" == language) {
                if (lookRightMeasure) {
                    ApiConfig.getHelpUrl(true) + "&code=how_to_avoid_measure_deviation"
                } else {
                    ApiConfig.getHelpUrl(false)
                }
            } else {
                if (lookRightMeasure) {
                    ApiConfig.getHelpUrl(true) + "&code=how_to_avoid_measure_deviation"
                } else {
                    ApiConfig.getHelpUrl(false)
                }
            }
        } else if (urlType == 8) {
            // Both language branches give getHelpUrl(true) plus "&code=wifi_problem_check".
            urlToLoad = if ("zh_CN" == language) {
                ApiConfig.getHelpUrl(true) + "&code=wifi_problem_check"
            } else {
                ApiConfig.getHelpUrl(true) + "&code=wifi_problem_check"

            }

        } else if (urlType == 0) {
            //注册时的隐私条例
            urlToLoad = "https://www.scale-app.example/"
            // The fallback to the help URL's registerprivacy code applies only when the fixed
            // address above is empty.
            if (urlToLoad == "") {
                urlToLoad = ApiConfig.getHelpUrl(true) + "&code=registerprivacy"
            }
        }
        (getCachedView(R.id.loginBtn) as Button).setBackground(DrawableUtils.createRoundedBackground(this.resources.getColor(com.dravanex.quataza.R.color.color_gray_808080), 80f))
        (getCachedView(R.id.loginBtn) as Button).setEnabled(false)
        (getCachedView(R.id.loginBtn) as Button).setOnClickListener(object : View.OnClickListener {
            // The button starts grey and disabled; updateAgreementState enables it once the box is
            // ticked.
            override fun onClick(v: View?) {
                // The feature switch chooses between the new and the old registration screen.
                // finish() removes this page so Back does not return to it.
                if (FeatureToggles.ConfigSwitch.isNewRegisterEnabled()) {
                    startActivity(
                        NewRegisterActivity.newIntent(
                            getContext()
                        )
                    )
                } else {
                    startActivity(Intent(getContext(), UserRegisterActivity::class.java))
                }
                finish()
            }

        })
        (getCachedView(R.id.checkBox) as RelativeLayout).setOnClickListener { updateAgreementState((getCachedView(R.id.agreenCheckIv) as ImageView).isSelected) }
        // These logs record the type and the final URL just before loading.
        Logger.debug(SUCCESS, "initData--urlType:" + urlType)
        Logger.debug(SUCCESS, "initData--loadUrl:" + urlToLoad)
        (getCachedView(R.id.webView) as WebView).loadUrl(urlToLoad)
    }

    override fun onBackPressed() {
        if ((getCachedView(R.id.webView) as WebView).canGoBack()) {
            (getCachedView(R.id.webView) as WebView).goBack()
        } else {
            super.onBackPressed()
        }
    }


    //清除WebView的缓存、历史和cookie
    fun clearWebData() {
        (getCachedView(R.id.webView) as WebView).clearCache(true)
        (getCachedView(R.id.webView) as WebView).clearFormData()
        // File.delete removes a directory only when it is empty, so the webviewCache folder is
        // deleted separately below.
        cacheDir.delete()
        (getCachedView(R.id.webView) as WebView).clearHistory()
        // CookieSyncManager.getInstance throws unless createInstance has run first, so the order
        // here matters.
        CookieSyncManager.createInstance(applicationContext)
        val cookieManager = CookieManager.getInstance()
        cookieManager.removeAllCookie()
        CookieSyncManager.getInstance().sync()
        // Database deletion is wrapped so a failure is only printed and clearing continues.
        try {
            this.deleteDatabase("webview.db")
            this.deleteDatabase("webviewCache.db")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Removes the WebView cache folder inside the app cache directory, if present.
        val file = File(cacheDir.absolutePath + "/webviewCache")
        if (file.exists()) {
            FileUtils.deleteFile(file)
        }
    }

    /**
     * The WebView is only hidden here, not destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        (getCachedView(R.id.webView) as WebView).visibility = View.GONE
    }

    override fun onStop() {
        super.onStop()
        // Reapplies the saved app locale each time the screen stops; the stored int indexes
        // RegionType.Locale2.values(), so a value outside that range throws
        // ArrayIndexOutOfBoundsException.
        val locale = SpHelper.getInstance().getInt("sp_key_locale", 0, true)
        LocaleUtils.updateLocale(resources, RegionType.Locale2.values()[locale].locale)
    }

    /**
     * Stores findViewById results by id. A null result is stored too, but it reads back as null,
     * so later calls for that id search again.
     */
    fun getCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = java.util.HashMap<Int, View>()
        }
        // The `!!` is safe here because the map was created just above when missing.
        var view: View? = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    /**
     * isChecked is the checkbox's current state, and the method inverts it. A ticked box becomes
     * unticked with a grey, disabled button; an unticked box becomes ticked with a theme-coloured,
     * enabled button.
     */
    private fun updateAgreementState(isChecked: Boolean) {
        if (isChecked) {
            (getCachedView(R.id.agreenCheckIv) as ImageView).isSelected = false
            (getCachedView(R.id.loginBtn) as Button).background = DrawableUtils.createRoundedBackground(
                this.resources.getColor(com.dravanex.quataza.R.color.color_gray_808080),
                80f
            )
            (getCachedView(R.id.agreenCheckIv) as ImageView).setImageResource(com.dravanex.quataza.R.drawable.checkbox_background_unchecked)
            (getCachedView(R.id.loginBtn) as Button).setEnabled(false)
        } else {
            (getCachedView(R.id.agreenCheckIv) as ImageView).isSelected = true
            // Recolours the checked-box image to the theme colour, leaving white pixels unchanged.
            val bitmap = ImageUtils.replaceColorPixExceptWhite(
                BitmapFactory.decodeResource(this.resources, com.dravanex.quataza.R.drawable.checkbox_background_checked),
                getThemeColor()
            )
            (getCachedView(R.id.loginBtn) as Button).background = DrawableUtils.createRoundedBackground(getThemeColor(), 80f)
            (getCachedView(R.id.loginBtn) as Button).setEnabled(true)
            (getCachedView(R.id.agreenCheckIv) as ImageView).setImageBitmap(bitmap)
        }
    }

    /**
     * Factories that put the extras initData reads.
     */
    companion object {

        fun newIntent(context: Context, urlType: Int): Intent {
            return Intent(context, PrivacyPolicyActivity::class.java).putExtra("url_type", urlType)
        }

        /**
         * Adds "look_right_measure", which only affects type 2.
         */
        fun newIntent(context: Context, urlType: Int, lookRightMeasure: Boolean): Intent {
            return Intent(context, PrivacyPolicyActivity::class.java).putExtra("url_type", urlType).putExtra("look_right_measure", lookRightMeasure)
        }
    }
}
