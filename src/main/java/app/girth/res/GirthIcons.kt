package app.girth.res

import com.tormenix.app.R

/**
 * The body pictures of the girth measuring screen, by part index (0 neck, 1 shoulder, 2 chest,
 * 3 waist, 4 abdomen, 5 hip, 6/7 left/right arm, 8/9 left/right thigh, 10/11 left/right calf,
 * 12 the waist-to-hip ratio, which shows the whole body): the part to measure marked on a male or
 * a female figure.
 */
object GirthIcons {

    @JvmStatic
    fun maleIcons(): IntArray = intArrayOf(
        R.drawable.male_girth_explain_neck,
        R.drawable.male_girth_explain_shoulder,
        R.drawable.male_girth_explain_chest,
        R.drawable.male_girth_explain_waist,
        R.drawable.male_girth_explain_abdomen,
        R.drawable.male_girth_explain_hip,
        R.drawable.male_girth_explain_left_arm,
        R.drawable.male_girth_explain_right_arm,
        R.drawable.male_girth_explain_left_thigh,
        R.drawable.male_girth_explain_right_thigh,
        R.drawable.male_girth_explain_left_calf,
        R.drawable.male_girth_explain_right_calf,
        R.drawable.male_girth_measure_explain_icon
    )

    @JvmStatic
    fun femaleIcons(): IntArray = intArrayOf(
        R.drawable.female_girth_explain_neck,
        R.drawable.female_girth_explain_shoulder,
        R.drawable.female_girth_explain_chest,
        R.drawable.female_girth_explain_waist,
        R.drawable.female_girth_explain_abdomen,
        R.drawable.female_girth_explain_hip,
        R.drawable.female_girth_explain_left_arm,
        R.drawable.female_girth_explain_right_arm,
        R.drawable.female_girth_explain_left_thigh,
        R.drawable.female_girth_explain_right_thigh,
        R.drawable.female_girth_explain_left_calf,
        R.drawable.female_girth_explain_right_calf,
        R.drawable.female_girth_measure_explain_icon
    )
}
