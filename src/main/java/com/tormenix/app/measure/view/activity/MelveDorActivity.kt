/*
 * Shows a run of connection tip pages in a ViewPager, with a row of dots below that marks the
 * current page. initData sets the page change listener, builds one dot per adapter page and then
 * attaches the adapter. Each page change calls highlightIndicator, which resizes and re-colors
 * every dot. The title bar is cleared, padded for the status bar and filled with the theme color.
 */
package com.tormenix.app.measure.view.activity

import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import measure.TipPagerAdapter as TabPagerAdapter
import androidx.core.content.res.ResourcesCompat
import base.BaseBindingActivity
import com.tormenix.app.R
import util.DensityUtils
import databinding.ActivityMeasureTipBinding
import melvedor.MelveDorPagerData
import pager.onPageChangeListener
import util.ViewUtils

class MelveDorActivity : BaseBindingActivity<ActivityMeasureTipBinding>() {
    override fun getLayoutId(): Int = R.layout.activity_measure_tip

    override fun initView() {

        getTitleBar()?.run {

            ViewUtils.setStatusBarPadding(this,-1)

            setTitle("")

            setBarBackgroundColor(getThemeColor())

            bottomLineView.visibility = View.GONE
        }
    }

    override fun initBinding() {

        val binding = ActivityMeasureTipBinding.inflate(layoutInflater)

        setContentView(binding.root)

        this.setBinding(binding)
    }

    override fun initData() {

        getBinding()?.viewPager?.onPageChangeListener {
            this.onPageSelected = { index ->
                highlightIndicator(index)
            }
        }

        getBinding()?.viewPager?.let {

            // The dots are built from adapter.count before the adapter is set on the pager, so
            // there is exactly one dot for each tip page.
            val adapter = TabPagerAdapter(MelveDorPagerData.CONNECT_TIPS,supportFragmentManager)

            this.setupIndicators(adapter.count)

            it.adapter = adapter
        }
    }

    // Adds one indicator dot per page, then marks the first page as selected
    private fun setupIndicators(count: Int) {

        for (index in 0 until count) {

            val view = View(this)

            this.getBinding()?.indicatorContainer?.addView(view)

            // The cast works because addView gives the child the default layout params of
            // indicatorContainer, which must be a LinearLayout for this to succeed.
            val layoutParams = (view.layoutParams as LinearLayout.LayoutParams).apply {
                gravity = Gravity.CENTER_VERTICAL
                if (index > 0) {
                    // Only dots after the first get a start margin, so the gap of 10.5dp falls
                    // between dots and not before the first one.
                    marginStart = DensityUtils.dp(10.5f)
                }
            }
            view.layoutParams = layoutParams
        }

        // The dots get no size or background until highlightIndicator runs, so this call is what
        // makes them visible. With zero pages the loop in highlightIndicator simply does nothing.
        this.highlightIndicator(0)
    }

    /**
     * Every dot is reset on each call, so the dot that was selected before shrinks back. For
     * example, with 3 pages and index 1, dot 1 becomes 10dp with the active drawable, and dots 0
     * and 2 become 8dp with the normal drawable.
     */
    private fun highlightIndicator(index: Int) {

        this.getBinding()?.indicatorContainer?.let {

            for (i in 0 until it.childCount) {

                val child = it.getChildAt(i)

                if (index == i) {
                    val layoutParams = (child.layoutParams as LinearLayout.LayoutParams).apply {
                        width = DensityUtils.dp(10f)
                        height = DensityUtils.dp(10f)
                    }
                    child.layoutParams = layoutParams

                    child.background = ResourcesCompat.getDrawable(resources, R.drawable.tip_indicator_active, null)

                } else {

                    val layoutParams = (child?.layoutParams as LinearLayout.LayoutParams).apply {
                        width = DensityUtils.dp(8f)
                        height = DensityUtils.dp(8f)
                    }
                    child.layoutParams = layoutParams

                    child.background = ResourcesCompat.getDrawable(resources, R.drawable.tip_indicator_normal, null)
                }
            }
        }
    }

    companion object
}
