/*
 * Shows connection tips in a pager with a row of dot indicators, using the minimum size handed in
 * by the caller. Each page selection enlarges the matching dot and puts that page's title in
 * titleTv. Back and outside touches are disabled, so tapping titleTv is the only way shown here to
 * close it.
 */
package com.tormenix.app.measure.view.dialog

import measure.MelveDorPagerAdapter as MelveDorAdapter
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import com.tormenix.app.R
import com.yolanda.health.qnbaselibrary.utils.dp2px
import binding.DialogMelveDorBinding as DialogMeasureTipBinding
import ext.onPageChangeListener
import melvedor.MelveDorPagerData

class MelveDorDialog(private val minWidth:Int, private val minHeight:Int, context: Context):
        Dialog(context, R.style.targetDialog) {

    lateinit var binding : DialogMeasureTipBinding

    /**
     * Shared by the adapter and the title lookup, so pager positions index into it.
     */
    private val pages = MelveDorPagerData.CONNECT_TIPS

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        binding = DialogMeasureTipBinding.inflate(layoutInflater)

        setContentView(binding.root)

        val vp = binding.tipVp
        val adapder = MelveDorAdapter(pages)
        // addIndicators runs before the adapter is attached and finishes by selecting index 0,
        // which sets the first title.
        addIndicators(adapder.indicatorCount())
        vp.setAdapter(adapder)

        binding.titleTv.setOnClickListener { dismiss() }



        vp.onPageChangeListener {
            onPageSelected {
                updateIndicators(it)
            }
        }

        setCancelable(false)
        setCanceledOnTouchOutside(false)
        binding.rootLayout.minimumWidth = minWidth
        binding.rootLayout.minimumHeight = minHeight
        window?.setWindowAnimations(R.style.measure_tip_dialog)
    }


    private fun addIndicators(count:Int){
        for (index in 0 until count){
            val view = View(context)
            binding.indicatorLl.addView(view)
            // The cast assumes indicatorLl is a LinearLayout, so addView without params yields
            // LinearLayout.LayoutParams.
            val layoutParams = view.layoutParams as LinearLayout.LayoutParams
            layoutParams.gravity = Gravity.CENTER_VERTICAL
            if(index>0){
                layoutParams.marginStart = 10.5f.dp2px()
            }
            view.layoutParams = layoutParams
        }
        updateIndicators(0)
    }

    /**
     * The selected dot becomes 10dp with the active drawable and every other dot 8dp with the
     * normal one; params are reassigned so the new size is laid out.
     */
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
        // index must be below pages.size or the lookup throws.
        binding.titleTv.setText(pages[index].titleResId)
    }
}
