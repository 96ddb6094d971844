/*
 * Builds a settings screen in code that turns a fitness-data connection on or off and keeps that
 * choice in the stored boolean "google_fit_switch". initView lays out a title bar, an image, a
 * label-and-switch row and two tip texts. initData then fills the FAQ tip, disables the switch if
 * the Play services check fails, and registers a local broadcast receiver. Turning the switch on
 * shows a progress dialog and starts sign-in; onActivityResult passes the result to
 * GoogleFitHelper, and the outcome comes back as a broadcast or handler message that dismisses the
 * dialog and writes the state through saveSwitchState. initData and the callbacks use lateinit
 * fields set in initView, so initView has to run first.
 */
package com.tormenix.app.system.view.activity

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Message
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import base.BaseActivity
import broadcast.LocalBroadcaster as BroadcastHelper
import com.tormenix.app.R
import com.tormenix.app.other.widget.switchbutton.XSwitchButton
import com.tormenix.app.other.widget.webview.WebActivity
import app.googlefit.GoogleFitHelper
import app.googlefit.disconnect
import app.h5.H5Config
import language.LanguageUtils
import org.jetbrains.anko.AnkoInternals as LayoutBuilder
import com.tormenix.app.base.PreferenceStore
import com.tormenix.app.titlebar.TitleBarFactory as TitleBarFactories
import toast.ToastUtils
import org.jetbrains.anko.AnkoFactories as ViewFactories
import org.jetbrains.anko.AnkoFactories as ViewFactory
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalMargin
import widgets.applyItemTextStyle
import widgets.applyTipTextStyle
import widgets.loadTextMoreColor
import org.jetbrains.anko.AnkoFactories.linearLayoutFactory as rowLayoutFactory

class GoogleFitActivity : BaseActivity() {

    companion object {
        /**
         * Returns an explicit intent for this screen, with no extras.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, GoogleFitActivity::class.java)
        }
    }

    /**
     * Set once in initView; initData, saveSwitchState and the result callbacks all read or change
     * it.
     */
    lateinit var switchBtn: XSwitchButton
    lateinit var faqTip: TextView

    /**
     * Set to false when sign-in starts and to true as soon as a success or failure result arrives.
     */
    var waitingForResult = false

    /**
     * Built on first use, so no dialog exists until the switch is turned on; the message text is
     * hidden, so only the progress indicator shows, and back can cancel it.
     */
    val progressDialog by lazy {
        Dialog(getActivityContext(), R.style.progress_dialog).apply {
            setContentView(R.layout.progress_dialog)
            setCancelable(true)
            window!!.setBackgroundDrawableResource(android.R.color.transparent)
            findViewById<TextView>(R.id.id_tv_loadingmsg).visibility = View.GONE
        }
    }

    /**
     * Turning on leaves the switch checked but does not write the preference; that waits for a
     * result. Turning off writes false at once, with no disconnect call.
     */
    private fun onSwitchChanged(buttonView: XSwitchButton?, isChecked: Boolean) {
        if (isChecked) {
            progressDialog.show()
            waitingForResult = false
            GoogleFitHelper.startGoogleSignIn(this@GoogleFitActivity)
        } else {
            saveSwitchState(false)
        }
    }

    override fun initView() {
        val root = ViewFactory.verticalLayoutFactory(LayoutBuilder.wrapContextIfNeeded(this, 0))
        // The hex literal is a Long because it is larger than Int.MAX_VALUE, so toInt() turns it
        // into the signed ARGB int that the color setter expects.
        root.backgroundColor = 0xFFF4F3F4.toInt()

        val titleBarTheme = getThemeColor()
        val bar = TitleBarFactories.titleBar(
            LayoutBuilder.wrapContextIfNeeded(LayoutBuilder.getContext(root), titleBarTheme)
        )
        bar.setTitle(bar.context.resources.getString(R.string.google_fit))
        LayoutBuilder.addView(root, bar)
        bar.id = R.id.titleBar
        bar.setThemeColor(getThemeColor())
        bar.layoutParams.height = bar.TITLE_BAR_HEIGHT
        // The back button closes the screen only when backBtnFlag is false.
        if (!bar.backBtnFlag) {
            bar.backBtn.setOnClickListener { finish() }
        }
        setTitleBar(bar)

        val image = ViewFactories.imageView(
            LayoutBuilder.wrapContextIfNeeded(LayoutBuilder.getContext(root), 0)
        )
        image.imageResource = R.drawable.google_fit_image
        image.scaleType = ImageView.ScaleType.CENTER
        LayoutBuilder.addView(root, image)
        val imageParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // verticalMargin sets both the top and bottom margins to 30dp.
        imageParams.verticalMargin = root.context.dip(30)
        imageParams.gravity = Gravity.CENTER_HORIZONTAL
        image.layoutParams = imageParams

        // Row with the label and the switch
        val row = rowLayoutFactory(LayoutBuilder.wrapContextIfNeeded(LayoutBuilder.getContext(root), 1))
        // As an ARGB int, -1 is 0xFFFFFFFF, which is opaque white.
        row.backgroundColor = -1
        row.gravity = Gravity.CENTER_VERTICAL

        val label = ViewFactories.textView(
            LayoutBuilder.wrapContextIfNeeded(LayoutBuilder.getContext(row), 0)
        )
        label.applyItemTextStyle()
        label.text = label.context.resources.getString(R.string.google_fit)
        LayoutBuilder.addView(row, label)
        val labelParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        labelParams.marginStart = row.context.dip(20)
        label.layoutParams = labelParams

        val space = ViewFactories.space(
            LayoutBuilder.wrapContextIfNeeded(LayoutBuilder.getContext(row), 0)
        )
        LayoutBuilder.addView(row, space)
        val spaceParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // The weighted space takes up all free width, which pushes the switch to the row's end
        // edge.
        spaceParams.weight = 1F
        space.layoutParams = spaceParams

        val button = XSwitchButton(row.context, null)
        // The initial state comes from the stored preference; if it was never saved, the default
        // is off.
        val switchOn = PreferenceStore.getInstance().getBoolean("google_fit_switch", false)
        button.setThemeColor(getThemeColor())
        button.isChecked = switchOn
        // The listener is attached after isChecked is set, so restoring the saved state does not
        // start sign-in.
        button.setOnCheckedChangeListener { buttonView, isChecked -> onSwitchChanged(buttonView, isChecked) }
        val switchParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        switchParams.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        switchParams.marginEnd = row.context.dip(20)
        button.layoutParams = switchParams
        switchBtn = button
        row.addView(switchBtn)

        LayoutBuilder.addView(root, row)
        // The row spans the full width and is 50dp tall.
        row.layoutParams = LinearLayout.LayoutParams(matchParent, root.context.dip(50))

        val lineText = ViewFactories.textView(
            LayoutBuilder.wrapContextIfNeeded(LayoutBuilder.getContext(root), 0)
        )
        lineText.applyTipTextStyle()
        lineText.text = lineText.context.resources.getString(R.string.google_fit_line)
        LayoutBuilder.addView(root, lineText)
        val lineParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        lineParams.topMargin = root.context.dip(15)
        lineParams.horizontalMargin = root.context.dip(20)
        lineText.layoutParams = lineParams

        val tipTv = ViewFactories.textView(
            LayoutBuilder.wrapContextIfNeeded(LayoutBuilder.getContext(root), 0)
        )
        tipTv.applyTipTextStyle()
        tipTv.setOnClickListener {
            // The stored language defaults to "zh", and "zh_CN" is reduced to "zh". For example, a
            // stored "zh_CN" gives lang=zh, while "en" passes through unchanged.
            val savedLanguage = PreferenceStore.getInstance()
                .getString("sp_key_language", "zh", true)
            val language = if (savedLanguage == "zh_CN") "zh" else savedLanguage
            // On a Chinese locale, the code appends the topic code to the H5Config FAQ address.
            // Otherwise it builds an overseas page address from the app name, the language and the
            // same topic id.
            val url =
                if (LanguageUtils.isChinese()) H5Config.faqUrl(true) + "&code=how_to_connect_google_fit"
                else "https://oversea-h5.example/${getString(R.string.app_name)}/index.html?&lang=${language}&id=how_to_connect_google_fit"
            startActivity(
                WebActivity.getIntent(
                    getActivityContext(),
                    url,
                    false
                )
            )
        }
        LayoutBuilder.addView(root, tipTv)
        val tipParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        tipParams.topMargin = root.context.dip(25)
        tipParams.horizontalMargin = root.context.dip(20)
        tipTv.layoutParams = tipParams
        faqTip = tipTv

        LayoutBuilder.addView(this, root)
    }

    override fun initData() {
        // If the string contains "FAQ" in any letter case, it goes to loadTextMoreColor with a
        // gray color, the theme color and the word "FAQ". Otherwise it is shown as plain text.
        val tip = getString(R.string.fitbit_checkQuestion)
        if (tip.contains("FAQ", true)) {
            faqTip.loadTextMoreColor(
                tip,
                resources.getColor(R.color.color_gray_333333),
                getThemeColor(),
                "FAQ"
            )
        } else {
            faqTip.text = tip
        }

        // If this check fails, the switch stays disabled, so sign-in cannot be started from this
        // screen.
        if (!GoogleFitHelper.checkPlayServices(this@GoogleFitActivity, true)) {
            switchBtn.isEnabled = false
        }

        // These two actions are the only ones resultReceiver handles; they must match the strings
        // in its when branches.
        val filter = IntentFilter()
        filter.addAction("google_fit_success")
        filter.addAction("google_fit_failure")
        BroadcastHelper.getInstance(this@GoogleFitActivity).registerReceiver(resultReceiver, filter)
    }

    // what: 1 = connected, -1 = connection failed
    @SuppressLint("HandlerLeak")
    private val resultHandler: Handler =
        object : Handler() {
            // The no-argument Handler constructor binds to the Looper of the thread that creates
            // it. Here that is the thread that builds the activity.
            @SuppressLint("HandlerLeak")
            override fun handleMessage(msg: Message) {
                // The dialog is dismissed for every message, and a what value other than 1 or -1
                // does nothing else.
                progressDialog.dismiss()
                when (msg.what) {
                    1 -> {
                        waitingForResult = true
                        saveSwitchState(true)
                    }
                    -1 -> {
                        waitingForResult = true
                        ToastUtils.show(
                            getActivityContext(),
                            resources.getString(R.string.googlefit_connect_fail)
                        )
                        saveSwitchState(false)
                    }
                }
            }
        }

    /**
     * Does the same work as resultHandler, but reacts to broadcast actions instead of message
     * codes.
     */
    private val resultReceiver: BroadcastReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent) {
                // The dialog is dismissed first, for any action received, including ones that
                // match no branch.
                progressDialog.dismiss()
                when (intent.action) {
                    "google_fit_success" -> {
                        waitingForResult = true
                        saveSwitchState(true)
                    }
                    "google_fit_failure" -> {
                        waitingForResult = true
                        ToastUtils.show(
                            getActivityContext(),
                            resources.getString(R.string.googlefit_connect_fail)
                        )
                        saveSwitchState(false)
                        // On failure, the preference is first set to false and then the helper is
                        // asked to disconnect this activity.
                        GoogleFitHelper.disconnect(this@GoogleFitActivity)
                    }
                }
            }
        }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The helper sees the sign-in result before the base class does; its outcome comes back
        // later through resultReceiver.
        GoogleFitHelper.handleSignInResult(this, requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing here keeps a showing dialog from outliving its window. Unregistering stops
        // late broadcasts from reaching views after destruction.
        if (progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        BroadcastHelper.getInstance(this@GoogleFitActivity).unregisterReceiver(resultReceiver)
    }

    /**
     * Updates the switch and the stored flag together, so the next screen starts in this state.
     * apply() writes asynchronously. For example, after a failure both become false, and the next
     * launch shows the switch off.
     */
    fun saveSwitchState(isChecked: Boolean) {
        switchBtn.isChecked = isChecked
        val editor = PreferenceStore.getInstance().getEditor()
        editor.putBoolean("google_fit_switch", isChecked)
        editor.apply()
    }

}
