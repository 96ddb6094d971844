/*
 * Screen for entering measurements by hand. It loads a weight page and, when the feature toggle
 * allows, a girth page into content_fl. selectedIndex drives three things together: which tab
 * label is highlighted with the tinted arrow, which page is shown, and whether the girth guide
 * image is visible. Tapping that image opens a lazily built dialog, which onDestroy dismisses if
 * it is still showing.
 */
package com.torravel.foreign.measure.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.TextView
import com.torravel.foreign.base.BaseModule
import com.torravel.foreign.base.ui.activity.BaseActivity2
import com.torravel.foreign.girth.widget.GirthDialog
import com.torravel.foreign.home.input.page.GirthPage
import com.torravel.foreign.home.input.page.WeightPage
import com.torravel.foreign.system.config.FeatureToggles
import com.torravel.foreign.other.image.ImageUtils
import com.dravanex.quataza.R
import common.ui.graphics.bitmap.BitmapTools
import kotlinx.android.synthetic.main.activity_add_data.*
import org.jetbrains.anko.j

class AddDataActivity : BaseActivity2(), View.OnClickListener {

    /**
     * refreshTabs matches labels to pages by position, so label i must belong to page i.
     */
    private var labelViews: ArrayList<TextView> = ArrayList()

    override val layoutId: Int
        get() = R.layout.activity_add_data

    /**
     * 0 is the weight page and 1 the girth page; onClick updates it, and it also decides whether
     * the guide image shows.
     */
    private var selectedIndex = 0

    private val options: Array<String> by lazy {
        arrayOf(context.resources.getString(R.string.weight_input),
                context.resources.getString(R.string.circumference_input))
    }

    private val girthDialog by lazy { GirthDialog(this) }

    /**
     * Creates fresh page instances on every call and loads them before showing the index.
     */
    fun switchTo(index: Int) {
        loadPages(com.dravanex.quataza.R.id.content_fl, createPages())
        showPage(index)
    }

    // The girth page is only offered when the feature is enabled
    private fun createPages(): Array<BaseModule<*, *>> {
        // WeightPage comes first so it lines up with index 0.
        return if (FeatureToggles.isGirthEnabled()) arrayOf(WeightPage.newInstance(), GirthPage.newInstance())
        else arrayOf(WeightPage.newInstance())
    }

    override fun initViews() {

        // The guide image is set while still hidden; refreshTabs reveals it only when a tab other
        // than 0 is selected.
        rightImage.setImageResource(R.drawable.girth_guide);

        addMeasureTv.visibility = View.VISIBLE;
        addGirthTv.visibility = View.GONE;
        rightImage.visibility = View.GONE;
        addMeasureTv.text = getString(R.string.detection_manually);

        leftImage.setOnClickListener {
            finish()
        }
        rightImage.setOnClickListener {
            if (!girthDialog.isShowing) {
                // 渲染dailog
                girthDialog.show();
            }
        };
        // Tabs are refreshed before the pages load, so the highlight and guide image already match
        // the starting index.
        refreshTabs()
        switchTo(selectedIndex)
    }

    override fun tintRightImage() {
        // If rightImage is null or not backed by a bitmap, the method returns without tinting.
        val drawable = rightImage?.drawable as? BitmapDrawable
        val bitmap = drawable?.bitmap ?: return
        val tintedBitmap = ImageUtils.replaceColorPix(themeColor(), bitmap)
        rightImage.setImageBitmap(tintedBitmap)
    }

    fun refreshTabs() {
        val arrow = BitmapDrawable(context.resources,
                BitmapTools.createTintedBitmap(context, themeColor(), R.drawable.chart_cur_date))

        labelViews.forEachIndexed { index, tv ->
            if (index != selectedIndex) {
                tv.setCompoundDrawablesRelative(null, null, null, null)
                j.a(tv, Color.BLACK)
            } else {
                // The intrinsic-bounds variant gives the arrow its natural size; the cleared tabs
                // need no bounds.
                tv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, arrow)
                j.a(tv, themeColor())
            }
        }
        // 显示右上角入口
        if (selectedIndex == 0) {
            rightImage.visibility = View.GONE
        } else {
            rightImage.visibility = View.VISIBLE
        }

    }

    override fun onClick(v: View) {
        // An unmatched id leaves selectedIndex unchanged, but the tabs are still refreshed and the
        // page re-shown.
        when (v.id) {
            // 点击到称
            R.id.addMeasureTv -> {
                selectedIndex = 0
            }
            // 选择围度
            R.id.addGirthTv -> {
                selectedIndex = 1

            }
        }
        refreshTabs()
        // Shows one of the already loaded pages, whereas switchTo reloads them first.
        showPage(selectedIndex)
    }


    override fun onDestroy() {
        // The dialog is dismissed before super.onDestroy so it does not outlive the activity's
        // window.
        if (girthDialog.isShowing) {
            girthDialog.dismiss();
        }
        super.onDestroy()

    }


    companion object {

        /**
         * The intent carries no extras, so the screen always opens on index 0.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, AddDataActivity::class.java)
        }

    }


}
