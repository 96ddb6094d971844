/*
 * Supplies a ViewPager with five beginner-guide pages, each freshly inflated from one layout and
 * filled from parallel arrays indexed by page position. instantiateItem binds the page's views
 * into the public fields, sets its image, heading, description and progress image, and toggles two
 * optional sections. It then attaches the page and returns it as its key, which destroyItem
 * removes. The fields end up referring to the most recently instantiated page.
 */
package elderio

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter

import com.tormenix.app.R

class StepPagerAdapter(context: Context) : PagerAdapter() {

    lateinit var stepTv: TextView
    lateinit var stepDescTv: TextView
    lateinit var subDescTv: TextView
    lateinit var stepImgIv: ImageView
    lateinit var stepPointIv: ImageView
    lateinit var tipLl: LinearLayout


    private val pointImages = arrayOf(
        R.drawable.guide_girth_first,
        R.drawable.guide_girth_second,
        R.drawable.guide_girth_third,
        R.drawable.guide_girth_four,
        R.drawable.guide_girth_fifth
    )

    private val stepImages = arrayOf(
        R.drawable.guide_step_first,
        R.drawable.guide_step_girth_second,
        R.drawable.guide_step_girth_third,
        R.drawable.guide_step_girth_four,
        R.drawable.guide_step_girth_fifth
    )

    private val descImages = arrayOf(
        R.string.beginner_guidance_step_first_title,
        R.string.girth_guide_step_two,
        R.string.girth_guide_step_three,
        R.string.girth_guide_step_four,
        R.string.girth_tips_one
    )

    /**
     * Headings are resolved once, with the constructor's Context, when the adapter is built. The
     * first four read as the step label followed by 1 to 4, and the last is the tips label alone.
     */
    private val stepText = arrayOf(
        "${context.getString(R.string.beginner_guidance_step)} 1",
        "${context.getString(R.string.beginner_guidance_step)} 2",
        "${context.getString(R.string.beginner_guidance_step)} 3",
        "${context.getString(R.string.beginner_guidance_step)} 4",
        "${context.getString(R.string.tips_window)}"
    )

    private val appContext = context

    /**
     * Five pages, taken from stepImages. Every other array here must keep the same length and
     * order, or a position will show mismatched content or go out of bounds.
     */
    override fun getCount(): Int = stepImages.size

    override fun isViewFromObject(view: View, any: Any): Boolean {
        return view == any
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // No parent is passed when inflating, so layout parameters declared on the layout's root
        // are not applied.
        val view: View =
            LayoutInflater.from(container.context).inflate(R.layout.item_user_guide_girth, null, false)
        stepTv = view.findViewById(R.id.step_tv)
        stepDescTv = view.findViewById(R.id.step_desc_tv)
        subDescTv = view.findViewById(R.id.sub_desc_tv)
        stepImgIv = view.findViewById(R.id.step_img_iv)
        stepPointIv = view.findViewById(R.id.step_point_iv)
        tipLl = view.findViewById(R.id.tip_ll)
        stepImgIv.setImageResource(stepImages[position])
        stepTv.text = stepText[position]
        stepDescTv.text = container.context.getString(descImages[position])
        stepPointIv.setImageResource(pointImages[position])
        // The sub description only shows on the first page, the tips only on the last one
        if (position == 0) {
            subDescTv.visibility = View.VISIBLE
        } else {
            subDescTv.visibility = View.GONE
        }

        // Position 4 is the last index of the five-element arrays: the page whose heading is the
        // tips label.
        if (position == 4) {
            tipLl.visibility = View.VISIBLE
        } else {
            tipLl.visibility = View.GONE
        }
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        container.removeView(any as View)
    }



}
