/*
 * Supplies a ViewPager with nine measurement-guide pages, each freshly inflated from one layout.
 * instantiateItem reads the same position from three local resource arrays and two GirthGuideData
 * arrays, fills the page, attaches it to the container and returns the page itself as its key,
 * which destroyItem later detaches. The public view fields are reassigned on every call, so they
 * point at the page created last, not necessarily the one on screen.
 */
package elderio

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter

import com.tormenix.app.R

import girthguide.GirthGuideData

class EldeRioAdapter : PagerAdapter() {
    /**
     * Each lateinit field stays unset until the first instantiateItem call, and reading one before
     * that throws.
     */
    lateinit var nameGirth: TextView
    lateinit var iconGirth: ImageView
    lateinit var prepareTitle: TextView
    lateinit var girthPrepareDesc: TextView

    lateinit var girthMethodTitle: TextView
    lateinit var girthMthodDesc: TextView
    lateinit var girthIndicator: ImageView

    /**
     * The page count comes from this array, so every other per-position array must have at least
     * nine entries. For example, position 2 reads indicator_third here, remove_and_relax from
     * mDescIds and with_tighten_slowly_chest from mMethodDescIds.
     */
    private val mIndicatorIds = arrayOf(
        R.drawable.indicator_first,
        R.drawable.indicator_second,
        R.drawable.indicator_third,
        R.drawable.indicator_fourth,
        R.drawable.indicator_fifth,
        R.drawable.indicator_sixth,
        R.drawable.indicator_seventh,
        R.drawable.indicator_eighth,
        R.drawable.indicator_ninth
    )

    /**
     * Entries repeat: positions 1 and 2 show the same preparation text, and so do 0 and 5, and 7
     * and 8.
     */
    private val mDescIds = arrayOf(
        R.string.stand_and_relax,
        R.string.remove_and_relax,
        R.string.remove_and_relax,
        R.string.remove_clothing_belt,
        R.string.remove_clothing_abdomen,
        R.string.stand_and_relax,
        R.string.hands_arms_side,
        R.string.stand_width_leg,
        R.string.stand_width_leg
    )

    private val mMethodDescIds = arrayOf(
        R.string.wrap_tighten_gently_neck,
        R.string.wrap_tighten_gently_shoulder,
        R.string.with_tighten_slowly_chest,
        R.string.wrap_tighten_waist_waist,
        R.string.wrap_tighten_slowly_abdomen,
        R.string.wrap_tighten_slowly_hip,
        R.string.wrap_tighten_slowly_bicep,
        R.string.wrap_tighten_gently_thigh,
        R.string.wrap_tighten_gently_calf
    )

    override fun getCount(): Int {
        return mIndicatorIds.size
    }

    override fun isViewFromObject(view: View, any: Any): Boolean {
        return view == any
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view: View = LayoutInflater.from(container.context).inflate(R.layout.girth_view_pager, null, false)
        nameGirth = view.findViewById(R.id.girth_name)
        iconGirth = view.findViewById(R.id.girth_icon)
        prepareTitle = view.findViewById(R.id.girth_prepare_title)
        girthPrepareDesc = view.findViewById(R.id.girth_prepare_desc)


        girthMethodTitle = view.findViewById(R.id.girth_method_title)
        girthMthodDesc = view.findViewById(R.id.girth_method_desc)
        girthIndicator = view.findViewById(R.id.girth_indicator)

        // Title and icon come from GirthGuideData by the same index, so its arrays must follow the
        // order of the arrays above.
        nameGirth.text = container.context.resources.getString(GirthGuideData.stepTitleIds()[position])
        girthPrepareDesc.text = container.context.resources.getString(mDescIds.get(position))
        girthMthodDesc.text = container.context.resources.getString(mMethodDescIds.get(position))


        iconGirth.setImageResource(GirthGuideData.indicatorIconIds()[position])
        girthIndicator.setImageResource(mIndicatorIds.get(position))
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        container.removeView(any as View)
    }
}
