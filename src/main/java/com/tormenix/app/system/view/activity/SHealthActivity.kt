/*
 * Builds a settings screen in code: a title bar, an image, a labelled switch and a description,
 * stacked in one vertical column. The switch follows a stored boolean under the key
 * "sHealth_switch", which defaults to false. Turning the switch on stores true and asks the helper
 * for weight write access, then stores and shows whatever the permission callback reports. Turning
 * it off clears the helper and stores false. The helper is created on first use and cleared in
 * onDestroy.
 */
package com.tormenix.app.system.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import base.BackClickListener
import base.TitleBarBackAction as BackHandler
import base.BaseActivity
import com.tormenix.app.R
import com.tormenix.app.other.widget.switchbutton.XSwitchButton
import com.samsung.android.sdk.healthdata.HealthPermissionManager
import shealth.SHealthHelper
import com.tormenix.app.base.PreferenceStore
import org.jetbrains.anko.AnkoFactories as LinearFactory
import textstyle.TextStyler
import org.jetbrains.anko.AnkoInternals as LayoutBuilder
import org.jetbrains.anko.AnkoFactories as ContainerFactory
import util.DensityUtils
import org.jetbrains.anko.AnkoLayouts as ParamsUtils
import org.jetbrains.anko.AnkoFactories as ViewFactory
import util.ViewUtils

class SHealthActivity : BaseActivity() {

    companion object {
        /**
         * Delegates to newIntent, so both factory methods return the same explicit intent for this
         * activity.
         */
        fun createIntent(context: Context): Intent = newIntent(context)
        fun newIntent(context: Context): Intent {
            return Intent(context, SHealthActivity::class.java)
        }
    }

    /**
     * Assigned only near the end of initViews, so calling refreshSwitch or touching this field
     * before initViews runs throws UninitializedPropertyAccessException.
     */
    lateinit var switchBtn: XSwitchButton

    /**
     * A set with a single key, write access to the weight data type, built once on first use and
     * passed to every permission request.
     */
    private val permissions by lazy {
        setOf(
            HealthPermissionManager.PermissionKey(
                "com.samsung.health.weight",
                HealthPermissionManager.PermissionType.WRITE
            )
        )
    }

    /**
     * Lazy, so the helper is first built when the switch changes or in onDestroy, whichever comes
     * first.
     */
    val helper by lazy { SHealthHelper(this) }

    override fun initViews() {
        // Root of the screen; children are added to it in order from top to bottom: title bar,
        // image, switch row, description.
        val column = ContainerFactory.verticalLayout(LayoutBuilder.wrapContext(this, 0))

        // Title bar: themed with the activity colour, added before its layout params are adjusted
        val titleBarTheme = themeColor()
        val bar = BaseActivity.titleBarFactory(
            LayoutBuilder.wrapContext(LayoutBuilder.contextOf(column), titleBarTheme)
        )
        bar.setTitle(bar.context.resources.getString(R.string.samsung_health))
        LayoutBuilder.addView(column, bar)
        bar.id = R.id.titleBar
        bar.setTitleBarColor(themeColor())
        bar.layoutParams.height = bar.TITLE_BAR_HEIGHT
        // The back click listener is attached only when backBtnFlag is false.
        if (!bar.backBtnFlag) {
            bar.backBtn.setOnClickListener(BackClickListener(BackHandler(this)))
        }
        setupTitleBar(bar)

        val image = ViewFactory.imageView(LayoutBuilder.wrapContext(LayoutBuilder.contextOf(column), 0))
        ViewUtils.setImage(image, R.drawable.samsung_health_image)
        image.scaleType = ImageView.ScaleType.CENTER
        LayoutBuilder.addView(column, image)
        val imageParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // The 30 dp margin is converted to pixels through DensityUtils.dp with the column's
        // context.
        ParamsUtils.setMargin(imageParams, DensityUtils.dp(column.context, 30))
        imageParams.gravity = Gravity.CENTER_HORIZONTAL
        image.layoutParams = imageParams

        // Row with label, flexible space and the switch
        val row = LinearFactory.linearLayout()(LayoutBuilder.wrapContext(LayoutBuilder.contextOf(column), 1))
        ViewUtils.setBackgroundColor(row, Color.WHITE)
        row.gravity = Gravity.CENTER_VERTICAL

        val label = ViewFactory.textView(LayoutBuilder.wrapContext(LayoutBuilder.contextOf(row), 0))
        TextStyler.styleTitle(label)
        label.text = label.context.resources.getString(R.string.samsung_health)
        LayoutBuilder.addView(row, label)
        val labelParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        labelParams.marginStart = DensityUtils.dp(row.context, 20)
        label.layoutParams = labelParams

        val space = ViewFactory.space(LayoutBuilder.wrapContext(LayoutBuilder.contextOf(row), 0))
        LayoutBuilder.addView(row, space)
        val spaceParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // Weight 1 with wrap_content width lets the space take all leftover row width, which
        // pushes the switch to the row's end.
        spaceParams.weight = 1F
        space.layoutParams = spaceParams

        val button = XSwitchButton(row.context, null)
        button.setThemeColor(themeColor())
        // Set before the listener is attached, so restoring the stored state here does not write
        // the preference or request permissions.
        button.isChecked = PreferenceStore.getInstance().getBoolean("sHealth_switch", false)
        button.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                switchBtn.isChecked = true
                // True is stored before the permission answer arrives; the callback below then
                // overwrites it with the granted result, so a denial ends with false stored and
                // shown.
                PreferenceStore.getInstance().edit().putBoolean("sHealth_switch", true).apply()
                helper.requestPermissions(permissions)
                // The stored state follows the permission result
                helper.setPermissionCallback { granted ->
                    PreferenceStore.getInstance().edit().putBoolean("sHealth_switch", granted).apply()
                    switchBtn.isChecked = granted
                }
            } else {
                helper.clear()
                switchBtn.isChecked = false
                PreferenceStore.getInstance().edit().putBoolean("sHealth_switch", false).apply()
            }
        }
        val switchParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        switchParams.gravity = Gravity.CENTER_VERTICAL or Gravity.END
        switchParams.marginEnd = DensityUtils.dp(row.context, 20)
        button.layoutParams = switchParams
        // Assigned before any user input can reach the listener, so the listener's references to
        // switchBtn point at this same button.
        switchBtn = button
        row.addView(switchBtn)
        LayoutBuilder.addView(column, row)
        // The row fills the column's width and is 50 dp tall.
        row.layoutParams = LinearLayout.LayoutParams(ParamsUtils.matchParent(), DensityUtils.dp(column.context, 50))

        val description = ViewFactory.textView(LayoutBuilder.wrapContext(LayoutBuilder.contextOf(column), 0))
        TextStyler.styleBody(description)
        val res = description.context.resources
        // The description string is a format pattern whose argument is the app name.
        description.text = String.format(
            res.getString(R.string.shealth_description),
            description.context.getString(R.string.app_name)
        )
        LayoutBuilder.addView(column, description)
        val descriptionParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        descriptionParams.topMargin = DensityUtils.dp(column.context, 25)
        ParamsUtils.setHorizontalMargin(descriptionParams, DensityUtils.dp(column.context, 20))
        description.layoutParams = descriptionParams

        // Set as the content view only after every child has been added and sized.
        LayoutBuilder.setContentView(this, column)
    }

    override fun refreshSwitch() {
        // Re-reads the stored flag, so the switch shows false when nothing has been saved yet.
        switchBtn.isChecked = PreferenceStore.getInstance().getBoolean("sHealth_switch", false)
    }

    override fun onDestroy() {
        // Cleared before the superclass teardown; because the helper is lazy, this also builds it
        // if the switch was never used.
        helper.clear()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
    }
}
