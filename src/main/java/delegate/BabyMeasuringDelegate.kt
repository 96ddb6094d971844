/*
 * Builds and fills one list item for a baby measuring step. createView inflates the item layout,
 * caches its child views and gives the mask a rounded translucent background. bindData then writes
 * one EvreVikStepBean into those views, showing either the left or the right group depending on
 * whether the value is odd or even. createView must run first: every field starts null, so the
 * safe calls in bindData would skip each update.
 */
package delegate

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.tormenix.app.R

import util.DensityUtils

import adapter.BaseAdapterDelegate

import app.measure.model.EvreVikStepBean

import util.ViewUtils

/**
 * 測量宝宝
 */
class BabyMeasuringDelegate(private val textColor: Int) : BaseAdapterDelegate<EvreVikStepBean>() {
    /**
     * Cached by createView and reused by each bindData call. They stay null until createView runs.
     */
    private var tvLeftNum: TextView? = null
    private var tvRightNum: TextView? = null
    private var ivBgImg: ImageView? = null
    private var llLeft: LinearLayout? = null
    private var llRight: LinearLayout? = null
    private var tvLeftDesc: TextView? = null
    private var tvRightDesc: TextView? = null
    private var mask: View? = null
    override fun createView(context: Context): View {
        val layout = LayoutInflater.from(context)
                .inflate(R.layout.item_baby_measuring, null)
        ivBgImg = layout.findViewById(R.id.iv_bg_img)
        llLeft = layout.findViewById(R.id.ll_left)
        tvLeftNum = layout.findViewById(R.id.tv_left_num)
        tvLeftDesc = layout.findViewById(R.id.tv_left_desc)
        llRight = layout.findViewById(R.id.ll_right)
        tvRightNum = layout.findViewById(R.id.tv_right_num)
        tvRightDesc = layout.findViewById(R.id.tv_right_desc)
        mask = layout.findViewById(R.id.mask)
        val gradientDrawable = GradientDrawable()
        gradientDrawable.cornerRadius = DensityUtils.dpToPx(5f).toFloat()
        gradientDrawable.setColor(context.resources.getColor(R.color.color_80000000))
        mask?.background = gradientDrawable
        return layout
    }

    override fun bindData(data: EvreVikStepBean, position: Int) {
        ivBgImg?.setImageResource(data.imageResId)
        tvLeftNum?.text = data.value.toString()
        tvLeftNum?.let { ViewUtils.setTextColor(it, textColor) }

        tvRightNum?.text = data.value.toString()
        tvRightNum?.let { ViewUtils.setTextColor(it, textColor) }

        // The value and description are written to both groups, so only visibility decides which
        // group the user sees.
        tvLeftDesc?.text = data.desc
        tvRightDesc?.text = data.desc
        // 奇数显示在左侧，偶数显示在右侧
        if (data.value % 2 != 0) {
            // Value 3 gives 3 % 2 = 1 and lands here. Value 4 gives 0 and takes the else branch. A
            // negative odd value gives -1 and also lands here.
            llLeft?.visibility = View.VISIBLE
            // INVISIBLE keeps the hidden group's space, so the visible group does not shift.
            llRight?.visibility = View.INVISIBLE
        } else {
            llLeft?.visibility = View.INVISIBLE
            llRight?.visibility = View.VISIBLE
        }

        // The mask is removed when isHidden is true and covers the item otherwise.
        if (data.isHidden) {
            mask?.visibility = View.GONE
        } else {
            mask?.visibility = View.VISIBLE
        }
    }
}
