/*
 * Builds the add-device screen entirely in code, with no XML layout: initView creates a root
 * linear layout, attaches a title bar, then adds two tappable cards built the same way, one for
 * Bluetooth and one for WiFi, each a relative layout holding an image above a label. Both cards
 * use the single lazily built themeColorDrawable as their background. Tapping the Bluetooth card
 * opens BindDeviceActivity through its createIntent, while the WiFi card starts an activity named
 * only by a class-name string. The finished tree is passed to setContentView only after every
 * child and layout parameter has been set.
 */
package com.tormenix.app.measure.view.view

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.RelativeLayout
import base.BaseActivity
import base.TitleBarBackAction
import com.tormenix.app.R
import com.tormenix.app.titlebar.TitleBar
import textstyle.TextStyler
import org.jetbrains.anko.AnkoInternals as LayoutBuilder
import org.jetbrains.anko.AnkoFactories.CustomViews as CustomViewFactory
import util.DensityUtils
import org.jetbrains.anko.AnkoLayouts as ParamsUtils
import org.jetbrains.anko.AnkoFactories as ViewFactory
import org.jetbrains.anko.AnkoFactories as ViewGroupFactory

class AddDeviceActivity : BaseActivity() {

    /**
     * Built on first access, so themeColor is read only when initView first assigns a card
     * background; the corner radius is whatever DensityUtils.dip returns for 5 in this activity's
     * context.
     */
    val themeColorDrawable: GradientDrawable by lazy {
        GradientDrawable().apply {
            setColor(themeColor)
            cornerRadius = DensityUtils.dip(this@AddDeviceActivity, 5).toFloat()
        }
    }

    override fun initView() {
        val rootLayout = CustomViewFactory.linearLayoutFactory(LayoutBuilder.wrapContext(this, 0))

        // Title bar themed with the theme color
        val titleBarFactory = BaseActivity.titleBarFactory
        val titleBarTheme = themeColor
        // The bar is added to rootLayout before its id, color and height are set, so its
        // layoutParams already exist when the height is written.
        val bar: TitleBar = titleBarFactory(LayoutBuilder.wrapContext(LayoutBuilder.getContext(rootLayout), titleBarTheme))
        bar.setTitle(getString(R.string.add_device))
        bar.setLeftText(getString(R.string.cancel))
        // Cancel closes this screen and returns no result.
        bar.setLeftClick { this@AddDeviceActivity.finish() }
        LayoutBuilder.addView(rootLayout, bar)
        bar.id = R.id.titleBar
        bar.setThemeColor(themeColor)
        bar.layoutParams.height = bar.TITLE_BAR_HEIGHT
        // TitleBarBackAction is attached only when backBtnFlag is false; otherwise the back button
        // keeps whatever listener it already has.
        if (!bar.backBtnFlag) {
            bar.backBtn.setOnClickListener(TitleBarBackAction(this))
        }
        // Called only after the bar is fully configured and already part of the view tree.
        attachTitleBar(bar)

        //蓝牙设备添加
        val bleContainer = ViewGroupFactory.relativeLayoutFactory(LayoutBuilder.wrapContext(LayoutBuilder.getContext(rootLayout), 0))
        bleContainer.gravity = Gravity.CENTER_VERTICAL
        // This is the same drawable instance the WiFi card uses, so both cards always show the
        // same color and corner radius.
        bleContainer.background = themeColorDrawable

        val bleImage = ViewFactory.imageViewFactory(LayoutBuilder.wrapContext(LayoutBuilder.getContext(bleContainer), 0))
        bleImage.setImageResource(R.drawable.add_device_blue_image)
        LayoutBuilder.addView(bleContainer, bleImage)
        // The layout params are assigned after addView and replace whatever the add gave the
        // child; the image is centered horizontally, 25 dip below the card's top edge.
        bleImage.layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            addRule(RelativeLayout.CENTER_HORIZONTAL)
            topMargin = DensityUtils.dip(bleContainer.context, 25)
        }

        val bleText = ViewFactory.textViewFactory(LayoutBuilder.wrapContext(LayoutBuilder.getContext(bleContainer), 0))
        bleText.text = getString(R.string.add_ble_device)
        TextStyler.style(bleText, 17f, Color.WHITE)
        LayoutBuilder.addView(bleContainer, bleText)
        // The label is pinned to the card's bottom edge with a 25 dip gap, so within a 120 dip
        // card the image and the text sit at opposite ends.
        bleText.layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            addRule(RelativeLayout.CENTER_HORIZONTAL)
            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            bottomMargin = DensityUtils.dip(bleContainer.context, 25)
        }

        bleContainer.setOnClickListener {
            // Starts BindDeviceActivity from the card's own context without finishing this screen,
            // so back returns here.
            bleContainer.context.startActivity(BindDeviceActivity.createIntent(bleContainer.context))
        }
        LayoutBuilder.addView(rootLayout, bleContainer)
        // Each card matches the parent width less the horizontal margin ParamsUtils applies for 10
        // dip, is 120 dip tall and sits 15 dip below the view before it.
        bleContainer.layoutParams = LinearLayout.LayoutParams(
            ParamsUtils.matchParent,
            DensityUtils.dip(rootLayout.context, 120)
        ).apply {
            topMargin = DensityUtils.dip(rootLayout.context, 15)
            ParamsUtils.setHorizontalMargin(this, DensityUtils.dip(rootLayout.context, 10))
        }

        //WiFi设备添加
        val wifiContainer = ViewGroupFactory.relativeLayoutFactory(LayoutBuilder.wrapContext(LayoutBuilder.getContext(rootLayout), 0))
        wifiContainer.gravity = Gravity.CENTER_VERTICAL
        wifiContainer.background = themeColorDrawable

        val wifiImage = ViewFactory.imageViewFactory(LayoutBuilder.wrapContext(LayoutBuilder.getContext(wifiContainer), 0))
        wifiImage.setImageResource(R.drawable.add_device_wifi_image)
        LayoutBuilder.addView(wifiContainer, wifiImage)
        wifiImage.layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            addRule(RelativeLayout.CENTER_HORIZONTAL)
            topMargin = DensityUtils.dip(wifiContainer.context, 25)
        }

        val wifiText = ViewFactory.textViewFactory(LayoutBuilder.wrapContext(LayoutBuilder.getContext(wifiContainer), 0))
        wifiText.text = getString(R.string.add_wifi_device)
        TextStyler.style(wifiText, 17f, Color.WHITE)
        LayoutBuilder.addView(wifiContainer, wifiText)
        wifiText.layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            addRule(RelativeLayout.CENTER_HORIZONTAL)
            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            bottomMargin = DensityUtils.dip(wifiContainer.context, 25)
        }

        wifiContainer.setOnClickListener {
            // The target has no compile-time reference; the string must name an activity
            // registered in the manifest, or startActivity throws ActivityNotFoundException when
            // the card is tapped.
            this@AddDeviceActivity.startActivity(Intent().setClassName(this@AddDeviceActivity.activityContext, "com.tormenix.app.wifidevice.wifiview.activity.NativeWifiSacleActivity"))
        }
        LayoutBuilder.addView(rootLayout, wifiContainer)
        wifiContainer.layoutParams = LinearLayout.LayoutParams(
            ParamsUtils.matchParent,
            DensityUtils.dip(rootLayout.context, 120)
        ).apply {
            topMargin = DensityUtils.dip(rootLayout.context, 15)
            ParamsUtils.setHorizontalMargin(this, DensityUtils.dip(rootLayout.context, 10))
        }

        // The content view is set last, once the whole tree has been assembled.
        LayoutBuilder.setContentView(this, rootLayout)
    }

    /**
     * Left empty because every click listener is set inside initView.
     */
    override fun initListener() {
    }

    companion object
}
