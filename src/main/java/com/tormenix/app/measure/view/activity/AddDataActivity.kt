/*
 * Screen for adding data manually, holding a weight-entry fragment and, when the girth feature
 * flag is on, a girth-entry fragment in one container. initView sets up the tab views and the
 * guide image, then calls updateTabs and setupFragments, which builds the fragment list and shows
 * the page at selectedIndex2. onClick maps a view id to selectedIndex2, then restyles the tabs and
 * shows that page. That single index is the state shared by tab styling, guide image visibility
 * and fragment switching.
 */
package com.tormenix.app.measure.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.TextView
import com.tormenix.app.R
import com.tormenix.app.base.BaseFragment
import com.tormenix.app.other.image.ImageUtils
import base.BaseBindingActivity
import binding.ActivityAddDataBinding
import app.girth.dialog.GirthTipsDialog
import adddata.AddGirthFragment
import app.measure.fragment.AddMeasureDataFragment
import statusbar.StatusBarHelper as StatusBar
import textstyle.TextStyler
import util.ViewUtils
import featureflag.FeatureFlags

class AddDataActivity : BaseBindingActivity<ActivityAddDataBinding>(),
    View.OnClickListener {
    companion object FACTORY {
        fun newIntent(context: Context): Intent =
            Intent(context, AddDataActivity::class.java)
    }

    /**
     * Selected page: 0 is the weight page and 1 is the girth page.
     */
    private var selectedIndex2 = 0
    private val tabTitles by lazy {
        arrayOf(
            context.resources.getString(R.string.weight_input),
            context.resources.getString(R.string.circumference_input)
        )
    }
    /**
     * Created on first use, which is either the guide image click or the isShowing check in
     * onDestroy.
     */
    private val loadingDialog: GirthTipsDialog by lazy {
        GirthTipsDialog(this)
    }

    /**
     * Builds new fragment instances on each call. The array order fixes the index mapping: the
     * weight fragment is always 0 and the girth fragment, when enabled, is 1.
     */
    private fun createFragments(): Array<BaseFragment<*, *>> {

        var fragments: Array<BaseFragment<*, *>>
        if (FeatureFlags.isGirthEnabled()) {
            fragments = arrayOf(
                AddMeasureDataFragment.newInstance(),
                AddGirthFragment.newInstance()
            )
        } else {
            fragments = arrayOf(
                AddMeasureDataFragment.newInstance(),
            )
        }
        return fragments
    }


    private var tabViews = ArrayList<TextView>()

    /**
     * Recolors the guide image to the theme color. If the drawable is not a BitmapDrawable, the
     * image is left unchanged.
     */
    override fun replaceGuideColor() {
        val drawable = binding()?.guideIv?.drawable
        val bitmap: Bitmap? = if (drawable is BitmapDrawable) {
            drawable.bitmap
        } else {
            null
        }
        bitmap?.let {
            val resultBmp = ImageUtils.replaceColorPix(themeColor, bitmap)
            binding()?.guideIv?.setImageBitmap(resultBmp)
        }
    }


    override fun initBinding() {
        val b= ActivityAddDataBinding.inflate(layoutInflater);
        setContentView(b.root);
        bindBinding(b)
    }

    override fun initView() {
        binding()?.guideIv?.setImageResource(R.drawable.girth_guide)
        // The tabViews order matches the fragment order, so the view at selectedIndex2 is the one
        // styled as selected.
        binding()?.let { tabViews = arrayListOf(it.manualTv, it.autoTv) }
        binding()?.manualTv?.visibility = View.VISIBLE
        binding()?.autoTv?.visibility = View.GONE
        binding()?.guideIv?.visibility = View.GONE
        binding()?.manualTv?.text = getString(R.string.detection_manually)
        binding()?.closeIv?.setOnClickListener { finish() }
        binding()?.guideIv?.setOnClickListener {
            if (!loadingDialog.isShowing) {
                loadingDialog.show()
            }
        }
        // Must run after tabViews is filled, or the loop in updateTabs styles no tab.
        updateTabs()
        setupFragments(selectedIndex2)
    }

    override fun getLayoutId() = R.layout.activity_add_data

    override fun initStatusBar() {
        StatusBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true, .2f)
            .init()
        StatusBar.with(this).statusBarDarkFont(true).init()
    }

    fun setupFragments(index: Int) {
        replaceFragments(
            R.id.content_fl,
            *createFragments()
        )
        showFragment(index)

    }

    fun updateTabs() {
        // The selected tab gets a theme-tinted chart_cur_date image as its bottom drawable. The
        // other tabs lose their compound drawables and turn black.
        val bitmap = TextStyler.tintBitmap(context, themeColor, R.drawable.chart_cur_date)
        val drawable = BitmapDrawable(context.resources, bitmap)
        tabViews.forEachIndexed { index, view ->
            if (index != selectedIndex2) {
                view.setCompoundDrawablesRelative(null, null, null, null)
                ViewUtils.setTextColor(view, Color.BLACK)
            } else {
                view.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, drawable)
                ViewUtils.setTextColor(view, themeColor)
            }
        }
        // Example: with selectedIndex2 = 1 the guide image shows, and with 0 it is hidden.
        binding()?.guideIv?.visibility =
            if (selectedIndex2 == 0) View.GONE else View.VISIBLE


    }

    override fun onClick(v: View) {
        // Ids not listed here keep the current index, but the tabs are still restyled and the
        // fragment is re-shown.
        when (v.id) {
            R.id.addMeasureTv -> {
                selectedIndex2 = 0
            }
            R.id.addGirthTv -> {
                selectedIndex2 = 1
            }
        }
        updateTabs()
        showFragment(selectedIndex2)
    }

    override fun onDestroy() {
        // Dismissed before super.onDestroy so the dialog does not stay attached to a destroyed
        // window.
        if (loadingDialog.isShowing) {
            loadingDialog.dismiss()

        }
        super.onDestroy()
    }
}
