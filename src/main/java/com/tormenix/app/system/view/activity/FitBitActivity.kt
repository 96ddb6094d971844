/*
 * Hosts the screen where the user links or unlinks Fitbit: a title bar, an image, a row with a
 * switch, a description and an FAQ link. Turning the switch on starts FitBitManager's
 * authorization and waits for onNewIntent, whose code is passed to fitbitGetHeader; turning it off
 * calls revokeAuthorization. Both calls report back through handler, whose message codes store and
 * show the final state through setLoading. A local broadcast can force the switch off, and a
 * 20-second timeout started in onRestart turns it off when no result arrives. The switch listener
 * acts only when the new state differs from the stored preference, so the code writes the
 * preference before setting the switch when both change.
 */
package com.tormenix.app.system.view.activity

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
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import base.BaseActivity
import com.tormenix.app.R
import com.tormenix.app.other.widget.switchbutton.XSwitchButton
import com.tormenix.app.other.widget.webview.WebActivity
import region.RegionConfig as AppEnvironment
import fitbit.FitbitHelper as FitBitManager
import app.h5.H5Config
import logging.AppLog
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
import com.tormenix.app.base.PreferenceStore
import resource.formatString
import com.tormenix.app.titlebar.TitleBarFactory
import toast.ToastUtils
import ui.LayoutFactories as RowLayoutFactory
import textstyle.TextStyler

class FitBitActivity : BaseActivity() {
    lateinit var switchBtn: XSwitchButton

    // fitbit获取授权码超时机制
    private var isWaiting = false
    lateinit var faqTip: TextView
    /**
     * Every message first dismisses the progress dialog. Codes: -2 is the timeout from
     * timeoutRunnable, -1 a failure that also shows a toast, 1 success that stores and shows the
     * switch as on, 2 a result that stores and shows it as off; any other code only dismisses the
     * dialog. Messages other than -2 come from the FitBitManager calls that receive this handler.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            progressDialog.dismiss()
            when (msg.what) {
                -2 -> { // 授权超时
                    setLoading(false)
                }
                -1 -> {
                    ToastUtils.show(activityContext, resources.getString(R.string.fitbit_fail))
                    setLoading(false)
                }
                1 -> { // 成功
                    setLoading(true)
                }
                2 -> {
                    setLoading(false)
                }
            }
        }
    }

    /**
     * Posted 20 seconds after onRestart. It reads isWaiting when it runs, not when posted, so an
     * onNewIntent that clears the flag within that window makes it do nothing; otherwise the -2
     * message turns the switch and preference off.
     */
    private val timeoutRunnable = Runnable {
        if (isWaiting) {
            if (progressDialog.isShowing) progressDialog.dismiss()
            handler.sendEmptyMessage(-2)
            AppLog.w("fitbit授权超时")
        }
    }

    /**
     * Created on first use, when the switch listener shows it. The user cannot cancel it, so it
     * stays up until a handler message, a failure path in onNewIntent, the timeout or onDestroy
     * closes it; its message text is hidden.
     */
    val progressDialog: Dialog by lazy {
        Dialog(activityContext, R.style.progress_dialog).apply {
            setContentView(R.layout.progress_dialog)
            setCancelable(false)
            window!!.setBackgroundDrawableResource(android.R.color.transparent)
            findViewById<TextView>(R.id.id_tv_loadingmsg).visibility = View.GONE
        }
    }

    // 接收fitbit开关状态的广播
    private val receiver = object : BroadcastReceiver() {
        // A false or missing DEAL_FITBIT_SWITCH extra counts as failure: the stored switch and
        // access token are cleared and a toast is shown. The preference is written first, so
        // unchecking the switch afterwards does not start a revoke through the listener.
        override fun onReceive(context: Context, intent: Intent) {
            AppLog.i("hk", "fitbit请求失败")
            val flag = intent.getBooleanExtra("DEAL_FITBIT_SWITCH", false)
            if (!flag) {
                val editor = PreferenceStore.getInstance().getEditor()
                editor.putBoolean("fit_bit_switch", false)
                editor.putString("fit_bit_access_token", "")
                editor.commit()
                ToastUtils.show(context, resources.getString(R.string.fitbit_fail))
            }
            switchBtn.isChecked = flag
        }
    }

    /**
     * Registers the receiver before building the layout; it stays registered until onDestroy. The
     * layout assigns switchBtn and faqTip, which the later lifecycle methods read.
     */
    override fun initView() {
        // 注册fitbit广播
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(receiver, IntentFilter("DEAL_FITBIT_ACTION"))
        verticalLayout {
            val titleBar = ankoView(TitleBarFactory.create(), themeColor()) {
                setTitle(context.resources.getString(R.string.fit_bit))
            }
            titleBar.id = R.id.titleBar
            titleBar.setThemeColor(themeColor())
            titleBar.layoutParams.height = titleBar.TITLE_BAR_HEIGHT
            // Attaches finish() to the back button only when backBtnFlag is false; otherwise no
            // click listener is set here.
            if (!titleBar.backBtnFlag) {
                titleBar.backBtn.setOnClickListener {
                    finish()
                }
            }
            setTitleBar(titleBar)

            imageView {
                imageResource = R.drawable.fitbit_color_image
                scaleType = ImageView.ScaleType.CENTER
            }.lparams {
                verticalMargin = dip(30)
                gravity = Gravity.CENTER_HORIZONTAL
            }
            ankoView(RowLayoutFactory.linearLayoutFactory(), 1) {
                backgroundColor = Color.WHITE
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    TextStyler.apply(this)
                    text = context.resources.getString(R.string.fit_bit)
                }.lparams {
                    marginStart = dip(20)
                }
                space().lparams {
                    weight = 1f
                }
                switchBtn = XSwitchButton(context, null).apply {
                    setThemeColor(themeColor())
                    // Set from the stored state before the listener below is attached, so this
                    // first assignment starts no request.
                    isChecked = PreferenceStore.getInstance().getBoolean(
                        "fit_bit_switch", false
                    )
                    // With the preference false, a user turning the switch on shows the dialog,
                    // sets isWaiting and starts authorization, while the preference stays false
                    // until a result arrives. A change that matches the preference, such as one
                    // made right after a preference write, returns here without a request.
                    setOnCheckedChangeListener { _, b ->
                        if (b == PreferenceStore.getInstance().getBoolean("fit_bit_switch", false)) {
                            return@setOnCheckedChangeListener
                        }
                        progressDialog.show()
                        if (b) {
                            isWaiting = true
                            FitBitManager.startAuthorization(this@FitBitActivity)
                        } else {
                            // The preference is left unchanged here; the handler's reply decides
                            // the stored state.
                            FitBitManager.revokeAuthorization(this@FitBitActivity.handler)
                        }
                    }
                }.lparams {
                    gravity = Gravity.END or Gravity.CENTER_VERTICAL
                    marginEnd = dip(20)
                }
                // The switch is built with a plain constructor instead of an anko builder, so it
                // must be added to the row explicitly.
                addView(switchBtn)
            }.lparams(matchParent, dip(50))
            textView {
                TextStyler.applyDescription(this)
                text = context.formatString(
                    R.string.fit_bit_description,
                    R.string.app_name,
                )
            }.lparams {
                topMargin = dip(25)
                horizontalMargin = dip(20)
            }
            faqTip = textView {
                TextStyler.applyDescription(this)
                setOnClickListener {
                    // zh_CN 在链接里使用 zh
                    val language = PreferenceStore.getInstance().getString(
                        "sp_key_language",
                        "zh",
                        true,
                    ).let { if (it == "zh_CN") "zh" else it }
                    // Domestic builds append the FAQ code to H5Config's FAQ address; other regions
                    // build the overseas page from the app name and language. For a stored
                    // language of "en" the overseas link ends in
                    // "index.html?&lang=en&id=how_to_connect_fitbit".
                    if (AppEnvironment.isDomestic()) {
                        startActivity(
                            WebActivity.newIntent(
                                activityContext,
                                H5Config.faqUrl(true)
                                    + "&code=how_to_connect_fitbit", false
                            ),
                        )
                    } else {
                        startActivity(
                            WebActivity.newIntent(
                                activityContext,
                                "https://oversea-h5.h5-host.example/" +
                                    getString(R.string.app_name) +
                                    "/index.html?&lang=" +
                                    language +
                                    "&id=how_to_connect_fitbit",
                                false
                            ),
                        )
                    }
                }
            }.lparams {
                topMargin = dip(25)
                horizontalMargin = dip(20)
            }
        }
    }

    override fun initData() {
        // Reads faqTip, so it relies on initView having assigned it; the lateinit property throws
        // if read earlier. A text starting with "FAQ" in any case, such as "faq ...", goes through
        // TextStyler.applyFaq with the theme color as link color for "FAQ"; any other text is
        // shown plain.
        val text = getString(R.string.fitbit_checkQuestion)
        if (text.startsWith("FAQ", ignoreCase = true)) {
            TextStyler.applyFaq(
                target = faqTip,
                text = text,
                textColor = resources.getColor(R.color.color_gray_333333),
                linkColor = themeColor(),
                linkText = "FAQ",
            )
        } else {
            faqTip.text = text
        }
    }

    override fun onDestroy() {
        // Removes the receiver, every pending handler message and the timeout runnable, so nothing
        // updates the views after destruction; a dialog still showing would otherwise stay
        // attached to a destroyed activity's window.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
        handler.removeCallbacksAndMessages(null)
        if (progressDialog.isShowing) progressDialog.dismiss()
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        AppLog.i("FitBitActivity", "onNewIntent")
        // Any new intent ends the wait, so the timeout does nothing even when the intent carries
        // no result.
        isWaiting = false

        if (intent != null) {
            val data = intent.data ?: return
            val query = data.encodedQuery ?: return
            val code = data.getQueryParameter("code")
            // Success needs a "code" query parameter. The preference is set true before the switch
            // is checked, so the listener ignores the change; the dialog stays open until
            // fitbitGetHeader replies through handler.
            if (query.contains("code") && code != null) {
                AppLog.i("he", code)
                val editor = PreferenceStore.getInstance().getEditor()
                editor.putBoolean("fit_bit_switch", true)
                editor.commit()
                switchBtn.isChecked = true
                // 获取授权码
                FitBitManager.fitbitGetHeader(code.toString(), handler)
            } else {
                progressDialog.dismiss()
                // The preference was not written when the switch was turned on, so unchecking it
                // matches the stored state and the listener returns early.
                switchBtn.isChecked = false
                ToastUtils.show(activityContext, resources.getString(R.string.fitbit_fail))
            }
        } else {
            progressDialog.dismiss()
            switchBtn.isChecked = false
            ToastUtils.show(activityContext, resources.getString(R.string.fitbit_fail))
        }
    }

    override fun onPause() {
        super.onPause()
        AppLog.i("FitBitActivity", "onPause")
    }

    override fun onRestart() {
        super.onRestart()
        AppLog.i("FitBitActivity", "onRestart")
        handler.removeCallbacks(timeoutRunnable)
        // Restarts the 20-second timeout each time the activity returns from being stopped;
        // removing it first leaves at most one pending copy.
        handler.postDelayed(timeoutRunnable, 20000)
    }

    override fun onResume() {
        super.onResume()
        // Resyncs the switch with the stored state; when they already match, the listener returns
        // without a request.
        switchBtn.isChecked = PreferenceStore.getInstance().getBoolean(
            "fit_bit_switch",
            false
        )
    }

    override fun onStop() {
        super.onStop()
        AppLog.i("FitBitActivity", "onStop")
    }

    /**
     * The argument is the linked state to store and show: true after a success message, false
     * after a timeout, failure or message code 2.
     */
    fun setLoading(isLoading: Boolean) {
        val editor = PreferenceStore.getInstance().getEditor()
        editor.putBoolean("fit_bit_switch", isLoading)
        editor.commit()
        // Set after the preference, so the switch listener sees no change of its own.
        switchBtn.isChecked = isLoading
    }

    companion object {

        fun newIntent(context: Context): Intent = Intent(context, FitBitActivity::class.java)

        /** Same as [newIntent] (FitnessDialog, SyncMeasureGuideActivity and SystemPresenter call it so). */
        fun createIntent(context: Context): Intent = newIntent(context)
    }
}
