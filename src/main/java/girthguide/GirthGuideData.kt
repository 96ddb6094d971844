package girthguide

import com.tormenix.app.R

/**
 * The body parts of the girth guide in page order: neck, shoulder, chest, waist, abdomen, hip,
 * bicep, thigh, calf. Both lists are indexed by page position.
 */
object GirthGuideData {

    @JvmStatic
    fun stepTitleIds(): IntArray = intArrayOf(
        R.string.girth_part_neck,
        R.string.girth_part_shoulder,
        R.string.girth_part_chest,
        R.string.girth_part_waist,
        R.string.girth_part_abdomen,
        R.string.girth_part_hip,
        R.string.girth_part_bicep,
        R.string.girth_part_thigh,
        R.string.girth_part_calf
    )

    @JvmStatic
    fun indicatorIconIds(): IntArray = intArrayOf(
        R.drawable.girth_icon_neck,
        R.drawable.girth_icon_shoulder,
        R.drawable.girth_icon_chest,
        R.drawable.girth_icon_waist,
        R.drawable.girth_icon_abdomen,
        R.drawable.girth_icon_hip,
        R.drawable.girth_icon_bicep,
        R.drawable.girth_icon_thigh,
        R.drawable.girth_icon_calf
    )
}
