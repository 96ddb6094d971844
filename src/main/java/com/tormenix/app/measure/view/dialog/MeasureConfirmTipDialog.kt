/*
 * Shows the measure steps in a swipeable pager with a row of dot indicators beneath it. The dialog
 * is at least 90% of the given width and a quarter of the given height. onCreate builds one dot
 * for each adapter indicator. After that, each page selection resizes the dots and shows that
 * page's description from pages. Back and outside touches are ignored. btn_close and btn_left only
 * dismiss, while btn_right dismisses and then calls onConfirm.
 */
package com.tormenix.app.measure.view.dialog

import measure.MelveDorPagerAdapter as MeasureConfirmTipAdapter
import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import com.tormenix.app.R
import com.yolanda.health.qnbaselibrary.utils.dp2px
import binding.DialogMelveDorEightBinding as DialogMeasureConfirmTipBinding
import ext.onPageChangeListener
import melvedor.MelveDorPagerData

class MeasureConfirmTipDialog(private val width: Int, private val height:Int, context: Context, private val onConfirm:()->Unit, private val startPage:Int) :
    Dialog(context) {

    lateinit var binding: DialogMeasureConfirmTipBinding

    /**
     * The same list feeds the adapter and the description lookup, so a page position is also an
     * index into it.
     */
    private val pages = MelveDorPagerData.MEASURE_STEPS

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        binding = DialogMeasureConfirmTipBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val adapder = MeasureConfirmTipAdapter(pages)


        // Dots are added before the adapter is set; addIndicators ends with updateIndicators(0),
        // so the first dot and first description show at once.
        addIndicators(adapder.indicatorCount())
        binding.view_pager.adapter = adapder

        binding.btn_close.setOnClickListener { dismiss() }
        binding.btn_left.setOnClickListener { dismiss()}
        binding.btn_right.setOnClickListener {
            dismiss()
            onConfirm.invoke()
        }


        binding.view_pager.onPageChangeListener {
            onPageSelected {
                updateIndicators(it)
            }
        }

        setCancelable(false)
        setCanceledOnTouchOutside(false)

        // For example, a width of 1080 and a height of 2000 give a minimum size of 972 by 500.
        binding.rootLayout.minimumWidth = (width * 0.9).toInt()
        binding.rootLayout.minimumHeight = height / 4
        window?.setWindowAnimations(R.style.measure_tip_dialog)
        window?.setBackgroundDrawable(ColorDrawable(0x00000000))
    }


    private fun addIndicators(count:Int){
        for (index in 0 until count){
            val view = View(context)
            binding.indicatorLl.addView(view)
            // The cast relies on indicatorLl being a LinearLayout, which gives views added without
            // params LinearLayout.LayoutParams.
            val layoutParams = view.layoutParams as LinearLayout.LayoutParams
            layoutParams.gravity = Gravity.CENTER_VERTICAL
            if(index>0){
                // Only the dots after the first get a leading margin, so the spacing falls between
                // dots.
                layoutParams.marginStart = 10.5f.dp2px()
            }
            view.layoutParams = layoutParams
        }
        updateIndicators(0)
    }

    private fun updateIndicators(index:Int){

        for (i in 0 until (binding.indicatorLl.childCount)){
            val view = binding.indicatorLl.getChildAt(i)
            if(index == i){
                //变大
                val layoutParams = view.layoutParams as LinearLayout.LayoutParams
                layoutParams.width = 10f.dp2px()
                layoutParams.height = 10f.dp2px()
                view.layoutParams = layoutParams
                view.background = ResourcesCompat.getDrawable(context.resources,R.drawable.tip_indicator_active,null)
            }else{
                //变小
                val layoutParams = view.layoutParams as LinearLayout.LayoutParams
                layoutParams.width = 8f.dp2px()
                layoutParams.height = 8f.dp2px()
                view.layoutParams = layoutParams
                view.background = ResourcesCompat.getDrawable(context.resources,R.drawable.tip_indicator_normal,null)

            }
        }
        // index must be below pages.size or this lookup throws.
        binding.tv_description.setText(pages[index].contentResId)
    }
}
