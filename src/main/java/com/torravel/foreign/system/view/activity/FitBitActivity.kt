/*
 * Screen for linking and unlinking a Fitbit account with one switch, whose state is kept under
 * "fit_bit_switch" in SpHelper. Turning the switch on sets authPending and calls
 * HandlerHelper.authorize. The authorization comes back through onNewIntent, which hands the
 * "code" query parameter to HandlerHelper.requestToken along with MessageHandler. Turning it off
 * calls HandlerHelper.unbind with the same handler. MessageHandler and the "DEAL_FITBIT_ACTION"
 * broadcast receiver each set the switch and the stored flag from the result they get, and
 * onRestart arms a 20-second timeout that turns the switch off if authorization is still pending.
 */
package com.torravel.foreign.system.view.activity

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.torravel.foreign.broadcast.BroadcastHelper
import com.torravel.foreign.domain.base.log.Logger
import com.torravel.foreign.domain.base.sp.SpHelper
import com.torravel.foreign.domain.base.text.StringUtils
import com.torravel.foreign.network.config.ApiConfig
import com.torravel.foreign.util.fitbit.HandlerHelper
import com.torravel.foreign.util.toast.ToastUtils
import com.torravel.foreign.other.widget.switchbutton.XSwitchButton
import com.torravel.foreign.other.widget.webview.WebActivity
import com.dravanex.quataza.R

import common.library.ui.widget.TitleBarFactory
import common.library.ui.widget.base.activity.BaseActivity
import common.library.ui.view.BitmapTools
import common.library.ui.view.LayoutFactory

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.space
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalMargin

class FitBitActivity : BaseActivity() {

    lateinit var faqTip: TextView  //底部的FAQ TextView
    lateinit var switchBtn: XSwitchButton  //切换按钮

    /**
     * True from the moment the switch is turned on until onNewIntent runs; timeoutRunnable acts
     * only while this is true.
     */
    var authPending: Boolean = false

    /**
     * Built with the no-argument Handler constructor, so it uses the Looper of the thread that
     * creates the activity, and handleMessage can touch views.
     */
    private val handler = MessageHandler()

    /**
     * Posted by onRestart. If no authorization result has arrived yet, it closes the dialog and
     * sends -2, which MessageHandler turns into switch off and a stored false.
     */
    private val timeoutRunnable = Runnable {
        if (authPending) {
            if (progressDialog.isShowing)
                progressDialog.dismiss()
            handler.sendEmptyMessage(-2)
            Logger.logDefault("fitbit授权超时")
        }
    }

    /**
     * Lazy, so the dialog is only built on first use. It cannot be cancelled, so it stays until a
     * result, a timeout or onDestroy dismisses it, and its loading text is hidden.
     */
    val progressDialog: Dialog by lazy {
        Dialog(currentContext(), R.style.progress_dialog).apply {
            setContentView(R.layout.progress_dialog)
            setCancelable(false)
            window!!.run {
                setBackgroundDrawableResource(android.R.color.transparent)
            }
            (findViewById<View>(R.id.id_tv_loadingmsg) as TextView).visibility = View.GONE
        }
    }


    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, FitBitActivity::class.java)
        }
    }

    //网页授权返回，处理结果广播
    private val resultReceiver = ResultReceiver()

    /**
     * A missing DEAL_FITBIT_SWITCH extra reads as false. False is handled as a failure: the stored
     * flag and access token are cleared and a failure toast is shown.
     */
    private inner class ResultReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

            Logger.log("hk", "fitbit请求失败")

            val state = intent.getBooleanExtra("DEAL_FITBIT_SWITCH", false)
            switchBtn.isChecked = state
            if (!state) {

                val sharePreferences = SpHelper.getInstance()
                val editor = sharePreferences.edit()
                editor.putBoolean("fit_bit_switch", false)
                editor.putString("fit_bit_access_token", "")
                editor.commit()
                ToastUtils.show(context, getResources().getString(R.string.fitbit_fail))
            }

        }

    }


    /**
     * Every message first closes the progress dialog. Codes -2 (timeout) and 2 turn the switch off
     * silently, -1 shows a failure toast and then turns it off, and 1 turns it on. Any other code
     * only closes the dialog.
     */
    private inner class MessageHandler : Handler() {
        override fun handleMessage(msg: Message) {
            progressDialog.dismiss()
            when (msg.what) {
                -2 -> {
                    updateSwitch(false)
                }

                -1 -> {
                    ToastUtils.show(currentContext(), getResources().getString(R.string.fitbit_fail))
                    updateSwitch(false)
                }
                1 -> {
                    updateSwitch(true)

                }
                2 -> {
                    updateSwitch(false)

                }


            }

        }
    }

    /**
     * Keeps the visible switch and the stored "fit_bit_switch" flag the same. commit writes
     * synchronously.
     */
    fun updateSwitch(b: Boolean) {
        switchBtn.isChecked = b
        val sharedPreferences = SpHelper.getInstance()
        val editor = sharedPreferences.edit()
        editor.putBoolean("fit_bit_switch", b)
        editor.commit()
    }

    override fun bindFaqTip() {
        //查看FAQ富文本的处理
        val content = getString(R.string.fitbit_checkQuestion)

        //匹配特殊文本 FAQ标识
        if (content.contains("FAQ", true)) {
            // The match is case-insensitive, but "FAQ" is passed as the keyword to highlight in
            // exactly that case.
            BitmapTools.highlightKeyword(faqTip, content,
                    getResources().getColor(R.color.color_gray_333333),
                    themeColor(), "FAQ")
        } else
            faqTip.setText(content)

    }


    override fun buildLayout() {
        // Registered each time the layout is built and unregistered in onDestroy.
        BroadcastHelper.getInstance(this)
                .registerReceiver(resultReceiver, IntentFilter("DEAL_FITBIT_ACTION"))

        verticalLayout {

            val titleBar = ankoView(TitleBarFactory.titleBar(), themeColor()) {
                title(context.resources.getString(R.string.fit_bit))
            }
            titleBar.id = R.id.titleBar
            titleBar.applyThemeColor(themeColor())
            titleBar.layoutParams.height = titleBar.TITLE_BAR_HEIGHT
            // The back button only gets a finish listener when backBtnFlag is false.
            if (!titleBar.backBtnFlag) {
                titleBar.backBtn.setOnClickListener { finish() }
            }
            bindTitleBar(titleBar)

            imageView {
                imageResource = R.drawable.fitbit_color_image
                scaleType = ImageView.ScaleType.CENTER
            }.lparams {
                verticalMargin = dip(30)
                gravity = Gravity.CENTER_HORIZONTAL
            }

            //整个文字+Switch在一起的 ContainerLayout
            ankoView(LayoutFactory.linearLayout(), 1) {
                backgroundColor = Color.WHITE
                gravity = Gravity.CENTER_VERTICAL

                textView {
                    BitmapTools.styleTitle(this)
                    text = context.resources.getString(R.string.fit_bit)
                }.lparams {
                    marginStart = dip(20)
                }

                space().lparams {
                    weight = 1f
                }

                // The starting state comes from the stored flag. The listener shows the progress
                // dialog in both directions, and the reply comes back later through onNewIntent,
                // MessageHandler or the timeout.
                switchBtn = XSwitchButton(context, null).apply {
                    setThemeColor(themeColor())
                    isChecked = SpHelper.getInstance().getBoolean("fit_bit_switch", false)
                    setOnCheckedChangeListener { button, state ->
                        progressDialog.show()
                        if (state) {
                            authPending = true
                            HandlerHelper.authorize(this@FitBitActivity)
                        } else {
                            HandlerHelper.unbind(handler)
                        }
                    }
                }.lparams {
                    gravity = Gravity.CENTER_VERTICAL or Gravity.END
                    marginEnd = dip(20)
                }
                addView(switchBtn)

            }.lparams(width = matchParent, height = dip(50))

            textView {
                BitmapTools.styleContent(this)

                text = StringUtils.getFormattedString(context, R.string.fit_bit_description, R.string.app_name)
            }.lparams {
                topMargin = dip(25)
                horizontalMargin = dip(20)
            }

            textView {
                BitmapTools.styleContent(this)

                setOnClickListener({
                    if (SpHelper.getInstance().getString("sp_key_language", "zh", true) == "zh_CN") {
                        // The help page URL is webBaseUrl(true) with "&code=how_to_connect_fitbit"
                        // appended, opened in WebActivity.
                        startActivity(WebActivity.newIntent(currentContext(), ApiConfig.webBaseUrl(true) + "&code=how_to_connect_fitbit", false))
                    } else {
                        startActivity(WebActivity.newIntent(currentContext(), ApiConfig.webBaseUrl(true) + "&code=how_to_connect_fitbit", false))
                    }

                })

            }.lparams {
                topMargin = dip(25)
                horizontalMargin = dip(20)
            }
                    .let {
                        // In Anko, lparams returns the view itself, so faqTip is this text view,
                        // which bindFaqTip fills with text.
                        faqTip = it
                    }
        }
    }

    override fun onDestroy() {
        BroadcastHelper.getInstance(this).unregisterReceiver(resultReceiver)
        // Removes any timeout that is still queued, so it cannot run against a destroyed activity.
        handler.removeCallbacks(timeoutRunnable)
        if (progressDialog != null && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        super.onDestroy()
    }

    override fun onRestart() {
        super.onRestart()

        Logger.log("FitBitActivity", "onRestart")

        /*
        请求后台授权后重新进入本页面时
        监听页面的onRestart方法调用，重设延迟取消的dialog，
        若重新进入本页面延迟时间内仍在等待授权结果，则隐藏dialog，并关闭开关

        */

        handler.postDelayed(timeoutRunnable, 20 * 1000)

    }

    override fun onResume() {
        super.onResume()

        // Syncs the switch with the stored flag, so changes written while the screen was hidden
        // show when it returns.
        val fitBitSwitch = SpHelper.getInstance().getBoolean("fit_bit_switch", false)
        switchBtn.isChecked = fitBitSwitch
    }

    /*
    第三方Activity跳转回本应用时处理授权结果
    重写当前Activity的onNewIntent方法，在该方法中对返回结果进行处理。
    */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        Logger.log("FitBitActivity", "onNewIntent")

        // Cleared first, so any timeout still queued does nothing once a redirect arrives.
        authPending = false
        if (intent == null) {
            progressDialog.dismiss()
            switchBtn.isChecked = false
            ToastUtils.show(currentContext(), getResources().getString(R.string.fitbit_fail))
            return
        }
        // An intent with no data URI returns here without touching the dialog or the switch.
        val data = intent.data ?: return

        val query = data.encodedQuery
        // The block runs only when the URI has a query. For example, a redirect ending in
        // "?code=abc" stores true, checks the switch and calls requestToken("abc", handler), whose
        // reply goes to MessageHandler.
        query?.run {
            val code = data.getQueryParameter("code")
            if (code != null) {
                val sharePreferences = SpHelper.getInstance()
                val editor = sharePreferences.edit()
                editor.putBoolean("fit_bit_switch", true)
                editor.commit()
                switchBtn.isChecked = true
                HandlerHelper.requestToken(code.toString(), handler)
            } else {
                // A query without a "code" parameter counts as a failed authorization.
                progressDialog.dismiss()
                switchBtn.isChecked = false
                ToastUtils.show(currentContext(), getResources().getString(R.string.fitbit_fail))
            }
        }

    }

    override fun onPause() {
        super.onPause()
        Logger.log("FitBitActivity", "onPause")
    }

    override fun onStop() {
        super.onStop()
        Logger.log("FitBitActivity", "onStop")
    }

}
