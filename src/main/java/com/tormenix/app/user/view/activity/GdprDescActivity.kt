/*
 * Shows a consent screen where the confirm button only takes taps after the user ticks a checkbox
 * row. initView looks up the three views and wires both listeners. initData then sets the
 * unchecked look, so it relies on initView having assigned the views first. Each toggle of the row
 * flips the icon's selected state and restyles the icon and button for the current theme. Confirm
 * sends a visitor with no stored user to registration, and a signed-in user to the main screen on
 * a fresh task.
 */
package com.tormenix.app.user.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import com.tormenix.app.R
import com.tormenix.app.main.view.activity.MainActivity
import com.tormenix.app.other.image.ImageUtils
import viewmodel.UserViewModel
import drawable.DrawableUtils
import theme.ColorHelper as ThemeManager
import base.BaseBindingActivity
import androidx.viewbinding.ViewBinding
import textstyle.TextStyler

class GdprDescActivity : BaseBindingActivity<ViewBinding>() {

    companion object LAUNCHER {
        fun createIntent(context: Context): Intent = Intent(context, GdprDescActivity::class.java)
    }

    private val viewModel by lazy { UserViewModel() }
    lateinit var gdprCheckIv: ImageView
    lateinit var gdprCheckLl: LinearLayout
    lateinit var sureBtn: Button

    override fun initData() {
        super.initData()
        // The dark theme tints the button while the light theme replaces its background with a
        // rounded shape. Both paths use the same grey to show it as inactive.
        sureBtn.isClickable = false
        if (ThemeManager.isDarkTheme) {
            gdprCheckIv.setImageResource(R.drawable.uncheck_quataza)
            TextStyler.tint(sureBtn, DrawableUtils.tintColor(resources.getColor(R.color.color_767676)))
        } else {
            gdprCheckIv.setImageResource(R.drawable.new_uncheck)
            sureBtn.background = DrawableUtils.roundedBackground(resources.getColor(R.color.color_767676), 15f)

        }
    }

    /**
     * The layout depends on the theme, so both layouts must declare gdpr_check_iv, gdpr_check_ll
     * and sure_btn, or the lookups in initView return null.
     */
    override fun getLayoutId(): Int =
        if (ThemeManager.isDarkTheme) R.layout.activity_gdpr_desc_quataza else R.layout.activity_gdpr_desc


    override fun initView() {
        titleBar?.let { it.backBtn.setImageResource(if (ThemeManager.isDarkTheme) R.drawable.icon_back_black else R.drawable.icon_back_x) }
        gdprCheckIv = findViewById<ImageView>(R.id.gdpr_check_iv)
        gdprCheckLl = findViewById<LinearLayout>(R.id.gdpr_check_ll)
        sureBtn = findViewById<Button>(R.id.sure_btn)

        // The row's click listener reads this flag as the single source of truth for whether
        // consent is given, so it starts out false.
        gdprCheckIv.isSelected = false
        gdprCheckLl.setOnClickListener {
            // Flips the selected state on each tap. For example, false becomes true on the first
            // tap and true again on the third.
            gdprCheckIv.isSelected = gdprCheckIv.isSelected == false
            if (gdprCheckIv.isSelected) {
                sureBtn.isClickable = true
                if (ThemeManager.isDarkTheme) {
                    gdprCheckIv.setImageDrawable(getDrawable(R.drawable.new_check_quataza))
                } else {
                    // In the light theme the checked icon is built at runtime from the bitmap and
                    // themeColor, rather than taken from a fixed drawable as in the dark branch.
                    val bitmap = BitmapFactory.decodeResource(gdprCheckLl.resources, R.drawable.new_check)
                    val bitmapResult = ImageUtils.replaceColorPixExceptWhite(bitmap, themeColor)
                    gdprCheckIv.setImageBitmap(bitmapResult)
                }

                if (!ThemeManager.isDarkTheme) {
                    sureBtn.background = DrawableUtils.roundedBackground(themeColor, 15f)
                } else {
                    TextStyler.tint(sureBtn, DrawableUtils.tintColor(themeColor))
                }
            } else {
                gdprCheckIv.setImageResource(if (ThemeManager.isDarkTheme) R.drawable.uncheck_quataza else R.drawable.new_uncheck)
                sureBtn.isClickable = false
                if (ThemeManager.isDarkTheme) {
                    TextStyler.tint(sureBtn, DrawableUtils.tintColor(gdprCheckLl.resources.getColor(R.color.color_767676)))
                } else {
                    sureBtn.background = DrawableUtils.roundedBackground(gdprCheckLl.resources.getColor(R.color.color_767676), 15f)
                }
            }
        }
        sureBtn.isClickable = false
        sureBtn.setOnClickListener {
            // A null default user is treated as not logged in.
            if (viewModel.getDefaultUser() == null) {
                //未登录  打开 注册
                val intent = RegisterActivity.createUserModelIntent(this, "", "", false, 0)
                startActivity(intent)
            } else {
                //跳转主页
                navigateToMain()
            }
        }
    }

    private fun navigateToMain() {
        val intent = MainActivity.newIntent(context, true)
        // Clearing the task removes this screen and anything beneath it, so Back from the main
        // screen does not return here.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
    }

}
