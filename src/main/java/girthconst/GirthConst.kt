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
}
