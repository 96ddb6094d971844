/*
 * Shows a privacy-policy, FAQ or help page in a WebView, chosen by the integer url_type extra, and
 * places a register button behind an agreement checkbox. initView inflates the binding and
 * configures the WebView. initData then reads the extras, wires the title bar, installs the
 * WebView clients, builds the page URL from the type, the server region and the stored language,
 * and loads it. Links back into the app use a scheme built from the lowercased app name: a back
 * link finishes the activity, and a refresh link clears WebView storage and reloads the same page.
 * onStop reapplies the locale index stored in preferences.
 */
package com.tormenix.app.user.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.view.View
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.tormenix.app.R
import com.tormenix.app.other.image.ImageUtils
import binding.PrivacyPolicyBinding
import config.ApiConfig
import com.tormenix.app.base.PreferenceStore
import app.h5.H5Config
import utils.FileUtils
import locale.LocaleUtil as LocaleHelper
import logging.AppLog
import drawable.DrawableUtils
import region.RegionConfig
import common.PolicyStatus
import click.SingleClickListener
import settings.LanguageConfig
import base.BaseActivity
import util.DensityUtils
import java.io.File
import com.tormenix.app.system.view.activity.FeedBackNoLoginActivity

class PrivacyPolicyActivity : BaseActivity() {

    private val baseUrl by lazy { if (ApiConfig.baseUrl.contains("sit")) "sit.oversea.vendor.example" else "api.oversea.vendor.example" }

    /**
     * Read once in initData. 0 loads the privacy policy under the approval title, 2 and 8 load
     * help pages, and 3 reveals errorView after load; every non-zero type gets the FAQ title.
     */
    var urlType: Int = 0 // 页面类型，取自 url_type
        private set
    var binding: PrivacyPolicyBinding? = null
        private set  // 保留 getter

    /**
     * Only overwritten when the extra is present, otherwise it stays false. For type 2 it adds a
     * measure-deviation code or id to the help URL.
     */
    private var lookRightMeasure: Boolean = false

    override fun initView() {
        binding = PrivacyPolicyBinding.inflate(layoutInflater).also {
            setContentView(it.root)
        }
        initTitleBar(findViewById(R.id.titleBar))
        // 配置 WebView
        binding?.webView?.settings?.apply {
            // Enables script, storage and window opening for the loaded pages; navigation back
            // into the app goes through custom-scheme links intercepted in
            // shouldOverrideUrlLoading.
            javaScriptEnabled = true
            domStorageEnabled = true // 支持 localStorage
            databaseEnabled = true   // 支持 Web SQL 数据库
            javaScriptCanOpenWindowsAutomatically = true // 允许 JavaScript 打开新窗口
            setSupportZoom(true) // 允许页面缩放
            allowFileAccess = true // 允许访问文件
        }
        binding?.webView?.setLayerType(View.LAYER_TYPE_HARDWARE, null)  // 使用硬件加速层
    }

    override fun initData() {
        // A missing extra defaults to 0, which selects the privacy policy.
        urlType = intent.getIntExtra("url_type", 0)
        if (intent.hasExtra("look_right_measure")) {
            lookRightMeasure = intent.getBooleanExtra("look_right_measure", false)
        }
        titleBar?.backBtn?.visibility = View.VISIBLE
        // Walks the WebView history first, as onBackPressed does, and only finishes once there is
        // nothing left to go back to.
        titleBar?.backBtn?.setOnClickListener {
            // WebView 是否可以返回
            if (binding?.webView?.canGoBack() == true) {
                binding?.webView?.goBack() // 返回上一个页面
            } else {
                // 执行自定义的返回操作，例如关闭当前 Activity
                finish()
            }
        }
        titleBar?.setBgColor(themeColor)
        if (urlType == 0) titleBar?.setTitleText(resources.getString(R.string.RegisterViewController_approval)) else titleBar?.setTitleText(resources.getString(R.string.mine_faq))

        // Remote inspection of page content is enabled only in debug builds.
        if (AppLog.isDebug)
            WebView.setWebContentsDebuggingEnabled(true)
        binding?.webView?.webChromeClient = MyWebChromeClient()
        // Declared before the client so the refresh branch captures this variable. It is assigned
        // further down, so by the time a refresh link arrives it holds the final page URL.
        var pageUrl = ""
        val backUrl = StringBuffer().append(getString(R.string.app_name).lowercase())
            .append("://center.help/back").toString() //后退
        val urlString =
            getString(R.string.app_name).lowercase() + "://center.help/refresh" //刷新
        binding?.webView?.webViewClient = object : WebViewClient() {
            // These flags are only written and logged; nothing else reads them.
            private var isError: Boolean = false
            private var isSuccess: Boolean = false
            override fun onReceivedError(
                view: WebView?, request: WebResourceRequest?, error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                isError = true
                isSuccess = false
                // Both error overloads do the same work: they mark a failure and hide errorView,
                // but only when the layout also has checkboxLayout.
                if (binding?.errorView != null && binding?.checkboxLayout != null) {
                    binding?.errorView?.visibility = View.GONE
                }
                AppLog.d("PrivacyPolicyActivity", "isError:${isError}+isSuccess:${isSuccess}")
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (url != null && url == backUrl) {
                    finish()
                    return true
                } else if (url != null && url.startsWith(urlString, ignoreCase = true)) {
                    clearWebViewCache()
                    binding?.webView?.loadUrl(pageUrl)
                    return true
                } else if (url == "yolqn://router/feedback") {
                    startActivity(FeedBackNoLoginActivity.newIntent(this@PrivacyPolicyActivity))
                    return true
                }
                return super.shouldOverrideUrlLoading(view, url)
            }

            // Older overload kept alongside the request-based one; it sets the same state and logs
            // a different tag.
            override fun onReceivedError(
                view: WebView?, errorCode: Int, description: String?, failingUrl: String?
            ) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                isError = true
                isSuccess = false
                if (binding?.errorView != null && binding?.checkboxLayout != null) {
                    binding?.errorView?.visibility = View.GONE
                }
                AppLog.d("PrivacyPolicyActivity", "networe_bad:isError:${isError}+isSuccess:${isSuccess}")
            }

            // Any finished load resets the flags. Only type 3 then shows errorView and indents
            // checkboxLayout by 8 dp on the left.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                isError = false
                isSuccess = true

                if (urlType == 3) {
                    binding?.errorView?.visibility = View.VISIBLE
                    binding?.checkboxLayout?.setPadding(DensityUtils.dp2px(this@PrivacyPolicyActivity, 8), 0, 0, 0)
                }
                AppLog.d("PrivacyPolicyActivity", "------isError:${isError}+isSuccess:${isSuccess}")

            }

        }

        // The stored code is reshaped per type. For types 2 and 8, zh_CN becomes zh. For every
        // other type, zh_CN becomes zh-CN and zh_TW becomes zh-TW. Other codes, such as en, pass
        // through unchanged.
        var lang = PreferenceStore.getInstance().getString("sp_key_language", null, true)
        if (urlType == 2) {
            lang = if (lang == "zh_CN") "zh" else lang
        } else if (urlType != 8) {
            lang = if (lang == "zh_CN") "zh-CN" else if (lang == "zh_TW") "zh-TW" else lang
        } else lang = if (lang == "zh_CN") "zh" else lang

        // 根据类型选择加载的 URL
        pageUrl = when (urlType) {
            2 -> {
                    if(RegionConfig.isDomesticServer()){
                        if (lookRightMeasure){
                            H5Config.faqUrl(true) + "&code=how_to_avoid_measure_deviation"
                        }else{
                            H5Config.faqUrl(false)
                        }

                    }else{
                        if (lookRightMeasure){
                         "https://oversea-h5.vendor.example/" + getString(R.string.app_name) + "/index.html?lang=" + lang + "&refresh=1&id=how_to_avoid_measure_deviation"
                        }else{
                            "https://oversea-h5.vendor.example/" + getString(R.string.app_name) + "/index.html?lang=" + lang + "&refresh=1"
                        }
                    }
            }

            8 -> if (RegionConfig.isDomesticServer()) H5Config.faqUrl(true) + "&code=wifi_problem_check" else  "https://oversea.help.vendor.example?app=" + getString(R.string.app_name) + "&lang=" + lang + "&id=wifi_problem_check"
            0 -> "https://brand.example/pages/privacy-policy/"; else -> pageUrl

        }


        binding?.apply {
            // The button starts grey and disabled and stays that way until the checkbox is ticked.
            registerBtn?.background = DrawableUtils.roundedDrawable(
                resources.getColor(R.color.color_gray_808080),
                80f
            )
            registerBtn?.isEnabled = false
            registerBtn?.setOnClickListener {
                // Records agreement before leaving. Overseas users go to NewRegisterActivity and
                // the rest go to UserRegisterActivity; finish keeps back navigation from returning
                // here.
                PolicyStatus.setAgreed(true)
                if (RegionConfig.isOverseas()) {
                    startActivity(NewRegisterActivity.newIntent(activityContext))
                } else {
                    startActivity(
                        Intent(
                            activityContext, UserRegisterActivity::class.java
                        )
                    )
                }
                finish()
            }
            checkboxLayout?.setOnClickListener(SingleClickListener {
                // Passes the state before the tap; updateCheckState flips it.
                val isSelect = (binding?.checkbox?.isSelected == true)
                updateCheckState(isSelect)
            })

        }

        AppLog.d("PrivacyPolicyActivity", "initData--urlType:${urlType}")
        AppLog.d("PrivacyPolicyActivity", "initData--loadUrl:${pageUrl}")
        binding?.webView?.loadUrl(pageUrl)

    }

    /**
     * isTrue is the state before the tap. True unticks the box, greys the button and disables it.
     * False tints the checked drawable with themeColor, keeping white pixels, and enables the
     * button in themeColor. Example: the first tap on a fresh screen passes false and enables
     * registration.
     */
    private fun updateCheckState(isTrue: Boolean) {
        if (isTrue) {
            binding?.checkbox?.isSelected = false
            binding?.registerBtn?.background = DrawableUtils.roundedDrawable(
                resources.getColor(R.color.color_gray_808080),
                80f
            )
            binding?.checkbox?.setImageResource(R.drawable.checkbox_background_unchecked)
            binding?.registerBtn?.isEnabled = false
        } else {
            binding?.checkbox?.isSelected = true
            val tintedBitmap = ImageUtils.replaceColorPixExceptWhite(
                BitmapFactory.decodeResource(
                    resources,
                    R.drawable.checkbox_background_checked
                ), themeColor
            )
            binding?.registerBtn?.background = DrawableUtils.roundedDrawable(themeColor, 80f)
            binding?.registerBtn?.isEnabled = true
            binding?.checkbox?.setImageBitmap(tintedBitmap)
        }
    }


    /**
     * Called by the refresh link just before reloading pageUrl. It wipes cache, form data,
     * history, cookies and the WebView databases so the page is fetched afresh.
     */
    fun clearWebViewCache() {
        // 清除 WebView 的缓存
        binding?.webView?.clearCache(true)
        // 清除表单数据
        binding?.webView?.clearFormData()
        // 清除磁盘上的缓存文件
        cacheDir.delete()
        // 清除 WebView 历史记录
        binding?.webView?.clearHistory()
        // 清除 Cookies
        CookieSyncManager.createInstance(this.applicationContext)
        // createInstance must run before CookieSyncManager.getInstance, which throws if no
        // instance exists.
        CookieManager.getInstance().removeAllCookie()
        CookieSyncManager.getInstance().sync()
        // 删除 WebView 数据库
        try {
            // deleteDatabase returns false for a database that does not exist; the try only guards
            // against thrown errors.
            this.deleteDatabase("webview.db")
            this.deleteDatabase("webviewCache.db")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // 清除 webviewCache 目录下的缓存文件
        val cacheDir = File(cacheDir.absolutePath + "/webviewCache")
        // This cacheDir is the local webviewCache subfolder; it shadows the activity property that
        // its initializer reads.
        if (cacheDir.exists()) {
            FileUtils.deleteFile(cacheDir)
        }
    }

    companion object {
        /** Same as createIntent(activityContext, urlType) (MineFragment and PairNetScaleActivity call it so). */
        fun newIntent(activityContext: Context, urlType: Int): Intent = createIntent(activityContext, urlType)

        fun createIntent(activityContext: Context, urlType: Int): Intent = Intent(
            activityContext, PrivacyPolicyActivity::class.java
        ).putExtra("url_type", urlType)

        /**
         * Only this overload sets look_right_measure; intents from the other overloads leave
         * lookRightMeasure false.
         */
        fun createIntent(activityContext: Context, urlType: Int,lookRightMeasure: Boolean): Intent =
            Intent(
                activityContext, PrivacyPolicyActivity::class.java
            ).putExtra("url_type", urlType).putExtra("look_right_measure", lookRightMeasure)
    }

    // 自定义 WebChromeClient 来处理 alert 对话框
    inner class MyWebChromeClient : WebChromeClient() {
        override fun onJsAlert(
            view: WebView,
            url: String?,
            message: String?,
            result: JsResult?
        ): Boolean {
            // 返回 false，由 WebView 默认处理
            return false
        }
    }

    /**
     * The system back key follows the same rule as the title bar back button.
     */
    override fun onBackPressed() {
        // 检查 WebView 是否可以后退
        if (binding?.webView?.canGoBack() == true) {
            binding?.webView?.goBack()
        } else {
            super.onBackPressed() // 调用父类的返回方法
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view is hidden and its loading stopped before destroy, so the dying view renders and
        // loads nothing more.
        binding?.webView?.visibility = View.GONE
        binding?.webView?.stopLoading()
        binding?.webView?.destroy()
    }

    override fun onStop() {
        super.onStop()
        // sp_key_locale holds an index into LanguageType values, so it must be in range or
        // values()[position] throws. The default 0 picks the first entry.
        val position = PreferenceStore.getInstance().getInt("sp_key_locale", 0, true)
        LocaleHelper.updateLocale(
            resources, LanguageConfig.LanguageType.values()[position].locale
        )
    }

}
