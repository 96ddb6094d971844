package girthconst

import com.tormenix.app.R

/**
 * The girth parts by index, as the tape screens, goals and records number them: 0 neck, 1 shoulder,
 * 2 chest, 3 waist, 4 abdomen, 5 hip, 6/7 left/right arm, 8/9 left/right thigh, 10/11 left/right calf,
 * 12 waist-to-hip ratio (13..18 are the user's own named parts, which have no fixed name).
 */
object GirthConst {

    private val NAME_RES_IDS = intArrayOf(
        R.string.girth_part_neck,
        R.string.girth_part_shoulder,
        R.string.girth_part_chest,
        R.string.girth_part_waist,
        R.string.girth_part_abdomen,
        R.string.girth_part_hip,
        R.string.girth_part_bicep,
        R.string.girth_part_bicep,
        R.string.girth_part_thigh,
        R.string.girth_part_thigh,
        R.string.girth_part_calf,
        R.string.girth_part_calf,
        R.string.waist_hip_ratio
    )

    /** Name string of each fixed part (index 0..12); left and right share a name (callers add "L-"/"R-"). */
    @JvmStatic
    fun nameResIds(): IntArray = NAME_RES_IDS.copyOf()

    private val ICON_RES_IDS = intArrayOf(
        R.drawable.girth_icon_neck,
        R.drawable.girth_icon_shoulder,
        R.drawable.girth_icon_chest,
        R.drawable.girth_icon_waist,
        R.drawable.girth_icon_abdomen,
        R.drawable.girth_icon_hip,
        R.drawable.girth_icon_bicep,
        R.drawable.girth_icon_bicep,
        R.drawable.girth_icon_thigh,
        R.drawable.girth_icon_thigh,
        R.drawable.girth_icon_calf,
        R.drawable.girth_icon_calf,
        R.drawable.report_whr_eight
    )

    /** Icon of each fixed part (index 0..12); left and right share an icon. */
    @JvmStatic
    fun iconResIds(): IntArray = ICON_RES_IDS.copyOf()

    /**
     * The girth_type of a goal for each fixed part (index 0..12), as goals are stored (GIRTH_GOAL)
     * and sent to the server (girth_goals/...). Custom parts have no goals.
     */
    @JvmField
    val typeStrVaules: Array<String> = arrayOf(
        "neck", "shoulder", "chest", "waist", "abdomen", "hip",
        "left_arm", "right_arm", "left_thigh", "right_thigh", "left_calf", "right_calf", "whr"
    )
}
