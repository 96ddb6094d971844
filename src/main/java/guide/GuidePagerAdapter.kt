/*
 * Supplies the pages of a beginner guide to a ViewPager, with four step pages or, when GuideConfig
 * reports an extended guide, an extra introduction page in front of them. Each page inflates the
 * same layout and fills it by indexing position-keyed arrays for titles, descriptions, step images
 * and step-point drawables. The arrays, getCount and the last-page check all depend on
 * hasExtendedGuide, so their lengths stay in step at 5 or 4. In the extended guide every step
 * shifts one slot later; for example, extended position 3 and basic position 2 both show the third
 * step.
 */
package guide

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.tormenix.app.R
import com.tormenix.app.base.BaseApplication
import com.tormenix.app.other.image.ImageUtils
import com.yolanda.health.qnbaselibrary.utils.QNSpanUtils
import guide.GuideConfig as GuideSettings

class GuidePagerAdapter(val context: Context) : PagerAdapter() {
    /**
     * The last-page image is built once, on first use, by merging two decoded drawables with the
     * application's theme colour. Every later instantiation of that page reuses the same Bitmap.
     * The context's applicationContext must be a BaseApplication, or the cast throws.
     */
    private val guideFour: Bitmap by lazy {
        val bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.guide_step_four)
        val front = BitmapFactory.decodeResource(context.resources, R.drawable.guide_step_four_front)
        ImageUtils.mergeBitmapsWiththemeColor(bitmap, front,
            (context.applicationContext as BaseApplication).themeColor)
    }
    /**
     * These view references are overwritten on every instantiateItem call, so they always point at
     * the most recently inflated page, which may not be the page on screen.
     */
    lateinit var stepDescTv: TextView
    lateinit var subDescTv: TextView
    lateinit var stepTv: TextView
    lateinit var stepImgIv: ImageView
    lateinit var stepPointIv: ImageView

    private fun getStepPointDrawables(): Array<Int> =
        if (GuideSettings.hasExtendedGuide())
            arrayOf(
                R.drawable.guide_one,
                R.drawable.guide_two,
                R.drawable.guide_three,
                R.drawable.guide_four,
                R.drawable.guide_five
            )
        else
            arrayOf(
                R.drawable.guide_first,
                R.drawable.guide_second,
                R.drawable.guide_third,
                R.drawable.guide_fourth
            )

    /**
     * Indexed by page position. In the extended guide, index 0 repeats the first title only to
     * keep the indexes aligned, because the introduction page replaces this text.
     */
    fun getStepStrs(): Array<Int> =
        if (GuideSettings.hasExtendedGuide())
            arrayOf(
                R.string.beginner_guidance_step_first_title,
                R.string.beginner_guidance_step_first_title,
                R.string.beginner_guidance_step_second_title,
                R.string.beginner_guidance_step_third_title,
                R.string.step_or_light
            )
        else
            arrayOf(
                R.string.beginner_guidance_step_first_title,
                R.string.beginner_guidance_step_second_title,
                R.string.beginner_guidance_step_third_title,
                R.string.step_or_light
            )

    /**
     * In the extended guide, index 0 is set and then hidden on the introduction page. The last
     * entry is bypassed because instantiateItem shows the merged bitmap for that position.
     */
    fun getStepImgs(): Array<Int> =
        if (GuideSettings.hasExtendedGuide())
            arrayOf(
                R.drawable.guide_step_first,
                R.drawable.guide_step_first,
                R.drawable.guide_step_second,
                R.drawable.guide_step_third,
                R.drawable.guide_step_four
            )
        else
            arrayOf(
                R.drawable.guide_step_first,
                R.drawable.guide_step_second,
                R.drawable.guide_step_third,
                R.drawable.guide_step_four
            )

    /**
     * Extended titles are the introduction title followed by the step label with " 1" to " 4"
     * appended. Position 2 therefore reads as the step label plus " 2" in the extended guide and
     * plus " 3" in the basic one.
     */
    fun getTitles(): Array<String> =
        if (GuideSettings.hasExtendedGuide())
            arrayOf(
                context.getString(R.string.new_toursit_mode_userguide_title).toString(),
                context.getString(R.string.beginner_guidance_step) + " 1",
                context.getString(R.string.beginner_guidance_step) + " 2",
                context.getString(R.string.beginner_guidance_step) + " 3",
                context.getString(R.string.beginner_guidance_step) + " 4"
            )
        else
            arrayOf(
                context.getString(R.string.beginner_guidance_step) + " 1",
                context.getString(R.string.beginner_guidance_step) + " 2",
                context.getString(R.string.beginner_guidance_step) + " 3",
                context.getString(R.string.beginner_guidance_step) + " 4"
            )

    /**
     * Identity comparison works because instantiateItem returns the inflated page view itself as
     * the key object.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun getCount(): Int {
        return if (GuideSettings.hasExtendedGuide()) 5 else 4
    }

    /**
     * The key object is the page view added in instantiateItem, so it is detached from the pager
     * here.
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    /**
     * A fresh layout is inflated for each position and added to the container before it is
     * returned as the page key.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(container.context).inflate(R.layout.item_user_guide, null, false)
        stepTv = view.findViewById(R.id.step_tv)
        stepDescTv = view.findViewById(R.id.step_desc_tv)
        subDescTv = view.findViewById(R.id.sub_desc_tv)
        stepImgIv = view.findViewById(R.id.step_img_iv)
        stepPointIv = view.findViewById(R.id.step_point_iv)
        stepTv.text = getTitles()[position]

        // The last page shows the theme-tinted step-four image
        val pos = if (GuideSettings.hasExtendedGuide()) 4 else 3
        // Only the final index (4 extended, 3 basic) takes the theme-tinted bitmap. Every other
        // position loads its drawable resource.
        when (position) {
            pos -> {
                stepImgIv.setImageBitmap(guideFour)
            }
            else -> {
                stepImgIv.setImageResource(getStepImgs()[position])
            }
        }
        stepPointIv.setImageResource(getStepPointDrawables()[position])

        if (GuideSettings.hasExtendedGuide()) {
            if (position == 0) {
                // setMargins takes pixels, so the introduction page gets a fixed 20-pixel left
                // margin. The top, right and bottom margins are kept from the layout.
                val paramss = stepDescTv.layoutParams as FrameLayout.LayoutParams

                paramss.setMargins(
                    20,
                    paramss.topMargin, paramss.rightMargin, paramss.bottomMargin
                )
                stepDescTv.layoutParams = paramss


                // The introduction text is built by QNSpanUtils from a string resource, a
                // one-element array and a parsed colour. The page then hides the image and the
                // sub-description.
                stepDescTv.text = QNSpanUtils.quatazaOfitindex00Oo(
                    context.getString(R.string.new_toursit_mode_userguide),
                    arrayOf("support@company.example"),
                    Color.parseColor("#D22D3F")
                )
                subDescTv.visibility = View.GONE
                stepImgIv.visibility = View.GONE
            } else {
                // Step pages reset the left margin to 0 and show the step text and image.
                val paramss = stepDescTv.layoutParams as FrameLayout.LayoutParams

                paramss.setMargins(
                    0,
                    paramss.topMargin, paramss.rightMargin, paramss.bottomMargin
                )
                stepDescTv.layoutParams = paramss

                stepDescTv.text = container.context.getString(getStepStrs()[position])
                stepImgIv.visibility = View.VISIBLE
                subDescTv.visibility = View.VISIBLE
            }

            // This block decides the final sub-description visibility and overrides the VISIBLE
            // set just above. Only positions 1 and 3 keep it, each with its own text.
            if (position == 1 || position == 3) {
                subDescTv.visibility = View.VISIBLE
                if (position == 1) {
                    subDescTv.text = context.getString(R.string.beginner_guidance_step_first_content_android)
                }
                if (position == 3) {
                    subDescTv.text = context.getString(R.string.newbie_guide_use_scale)
                }
            } else {
                subDescTv.visibility = View.GONE
            }
        } else {
            // The basic guide has no introduction page, so the step text comes straight from
            // getStepStrs. The sub-description appears only on positions 0 and 2, the same steps
            // as extended positions 1 and 3.
            stepDescTv.text = container.context.getString(getStepStrs()[position])
            if (position == 0 || position == 2) {
                subDescTv.visibility = View.VISIBLE
                if (position == 0) {
                    subDescTv.text = context.getString(R.string.beginner_guidance_step_first_content_android)
                }
                if (position == 2) {
                    subDescTv.text = context.getString(R.string.newbie_guide_use_scale)
                }
            } else {
                subDescTv.visibility = View.GONE
            }
        }
        container.addView(view)
        return view
    }
}
