/*
 * Shows one of three dialog-style screens in a single activity, picked by the "layout_index"
 * extra: a message with a settings shortcut, a scan-timeout page, or a location-permission prompt.
 * getLayoutId and initView read the same extra with the same default, so the inflated layout
 * always matches the routine that binds its views. Buttons either open a system settings page or
 * send a local broadcast and then finish with a fade-out, so the screen that launched the dialog
 * learns the user's choice through broadcasts. newIntent builds the launching intent.
 */
package com.tormenix.app.base.dialog

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import base.BaseBindingActivity
import binding.ActivityFindLocationBinding
import broadcast.LocalBroadcaster as BroadcastSender
import message.LambdaClickListener
import com.tormenix.app.R
import com.tormenix.app.base.BaseApplication
import com.tormenix.app.measure.view.activity.LocationDescActivity
import com.tormenix.app.other.image.ImageUtils
import util.DensityUtils
import drawable.DrawableUtils
import styling.style as setStyle
import viewext.applyTextColor
import viewext.setIcon

class GlobalDialogActivity : BaseBindingActivity<ActivityFindLocationBinding>() {

    /**
     * These four are assigned only in initRequestLayout; as lateinit properties, reading them
     * while another layout is shown throws UninitializedPropertyAccessException.
     */
    lateinit var rootRl: RelativeLayout
    lateinit var contentTv: TextView
    lateinit var settingBtn: Button
    lateinit var sureBtn: Button

    /**
     * These are assigned in initLocationLayout, except reSearchBtn and bleDetectionTv, which only
     * initBleLayout sets; locationTitleTv and locationContentTv are looked up but never
     * configured.
     */
    lateinit var locationRoot: RelativeLayout
    lateinit var locationTitleTv: TextView
    lateinit var locationDetailTv: TextView
    lateinit var locationContentTv: TextView
    lateinit var locationDetailIv: ImageView
    lateinit var reSearchBtn: Button
    lateinit var locationBtn: Button
    lateinit var bleDetectionTv: TextView

    // layout_index: 0 = request dialog, 2 = scan timeout, anything else = location prompt
    override fun getLayoutId(): Int {
        // A missing extra falls back to 0, the request dialog; any value other than 0 or 2, such
        // as 1, selects the location prompt.
        return when (intent.getIntExtra("layout_index", 0)) {
            0 -> R.layout.request_dialog_activity
            2 -> R.layout.layout_scan_over_time
            else -> R.layout.activity_find_location
        }
    }

    override fun initView() {
        // The branches mirror getLayoutId, so each init routine looks up ids that exist in the
        // layout already inflated.
        when (intent.getIntExtra("layout_index", 0)) {
            0 -> initRequestLayout()
            2 -> initBleLayout()
            else -> initLocationLayout()
        }
    }

    private fun initBleLayout() {
        // Unlike the other two screens, the timeout page is stretched to fill the whole window.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        titleBar?.let {
            it.backBtn.setIcon(R.drawable.icon_back_x)
            // This back button sends "broadcast_ble_finish" before closing, while the system back
            // key in onBackPressed closes without any broadcast.
            it.backBtn.setOnClickListener { view ->
                BroadcastSender.getInstance(this@GlobalDialogActivity)
                    .sendBroadcast(
                        Intent("broadcast_ble_finish")
                    )
                finish()
                overridePendingTransition(
                    R.anim.anim_default_none,
                    R.anim.alpha_out
                )
            }
        }
        reSearchBtn = findViewById(R.id.re_search_btn)
        bleDetectionTv = findViewById(R.id.ble_detection_tv)

        reSearchBtn.background = DrawableUtils.createBackground(themeColor)
        // Each action on this page sends its own broadcast action string and then closes, so the
        // receiver can tell a re-search from a detection request.
        reSearchBtn.setOnClickListener(LambdaClickListener {
            BroadcastSender.getInstance(this@GlobalDialogActivity)
                .sendBroadcast(Intent("broadcast_re_search"))
            finish()
            overridePendingTransition(0, R.anim.alpha_out)
        })
        // The detection link is shown only when BaseApplication.isEnabled() returns true;
        // otherwise it is removed from the layout with GONE.
        when (BaseApplication.isEnabled()) {
            true -> bleDetectionTv.visibility = View.VISIBLE
            false -> bleDetectionTv.visibility = View.GONE
        }
        bleDetectionTv.applyTextColor(themeColor)
        bleDetectionTv.setOnClickListener  {
            BroadcastSender.getInstance(this@GlobalDialogActivity).sendBroadcast(Intent("broadcast_ble_detection"))
            finish()
            overridePendingTransition(0, R.anim.alpha_out)
        }

    }

    private fun initRequestLayout() {
        rootRl = findViewById(R.id.root_rl)
        contentTv = findViewById(R.id.contentTv)
        // The view with id cancelBtn becomes sureBtn and the one with id confirmBtn becomes
        // settingBtn; the text set below follows the field names, not the ids.
        sureBtn = findViewById(R.id.cancelBtn)
        settingBtn = findViewById(R.id.confirmBtn)
        rootRl.background = DrawableUtils.roundRect(Color.WHITE, 30f, 30f, 30f, 30f)
        sureBtn.background = DrawableUtils.createBackground(themeColor)
        settingBtn.background = DrawableUtils.createBackground(themeColor)
        contentTv.gravity = Gravity.CENTER
        contentTv.textSize = 16f
        (contentTv.layoutParams as ViewGroup.MarginLayoutParams).apply {
            bottomMargin =
                DensityUtils.dp2px(15f)
            topMargin = DensityUtils.dp2px(20f)
            contentTv.layoutParams = this
        }
        sureBtn.setStyle(
            -1,
            R.color.color_gray_333333,
            16f,
            R.color.color_gray_333333,
            Gravity.BOTTOM
        )
        sureBtn.text = context.resources.getString(R.string.sure)
        settingBtn.text = context.resources.getString(R.string.setting)

        // newIntent defaults this to an empty string; if the activity is started without the
        // extra, the value is null and the TextView shows no text.
        val netErrorStr = intent.getStringExtra("net_error_str")
        contentTv.text = netErrorStr
        sureBtn.setOnClickListener {
            finish()
            overridePendingTransition(0, R.anim.alpha_out)
        }

        settingBtn.setOnClickListener {
            // The dialog stays open while the settings page is shown, so the user returns to it
            // afterwards.
            safeStartActivity(Intent(Settings.ACTION_SETTINGS))
        }
    }

    private fun initLocationLayout() {
        locationRoot = findViewById(R.id.location_root)
        locationTitleTv = findViewById(R.id.location_title_tv)
        locationContentTv = findViewById(R.id.location_content_tv)
        locationDetailTv = findViewById(R.id.location_detail_tv)
        locationDetailIv = findViewById(R.id.detail_iv)
        locationBtn = findViewById(R.id.locationBtn)

        locationRoot.background = DrawableUtils.roundRect(Color.WHITE, 30f, 30f, 30f, 30f)
        // The bundled detail image is decoded and passed to ImageUtils.replaceColorPix with
        // themeColor, so the icon matches the theme.
        val bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.detail)
        val convertBitmap = ImageUtils.replaceColorPix(themeColor, bitmap)
        locationDetailIv.setImageBitmap(convertBitmap)
        locationDetailTv.applyTextColor(themeColor)
        locationDetailTv.setOnClickListener(LambdaClickListener {
            openActivity(LocationDescActivity.createIntent(locationDetailTv.context))
        })
        locationBtn.background = DrawableUtils.createBackground(themeColor)
        locationBtn.setOnClickListener(LambdaClickListener {
            // A "package:" URI built from the app's own package name opens this app's details page
            // in system settings, where permissions can be granted.
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + locationBtn.context.packageName)
            )
            safeStartActivity(intent)
        })
    }

    /**
     * The system back key closes with the same fade-out as the buttons but sends no broadcast.
     */
    override fun onBackPressed() {
        finish()
        overridePendingTransition(0, R.anim.alpha_out)
    }

    companion object {
        /**
         * With the defaults, the request dialog opens with an empty message.
         * FLAG_ACTIVITY_NEW_TASK allows the intent to be started from a context that is not an
         * activity, such as the application context.
         */
        fun newIntent(context: Context, layoutIndex: Int = 0, netErrorStr: String = ""): Intent {
            return Intent(context, GlobalDialogActivity::class.java)
                .putExtra("layout_index", layoutIndex)
                .putExtra("net_error_str", netErrorStr)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }
}
