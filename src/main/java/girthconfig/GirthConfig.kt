package girthconfig

import com.tormenix.app.R

/**
 * The rows of the girth measuring list (alrorio.AlroRioAdapter) by storage key: 0 neck,
 * 1 shoulder, 2 chest, 3 waist, 4 abdomen, 5 hip, 6/7 left/right arm, 8/9 left/right thigh,
 * 10/11 left/right calf, 12 waist-to-hip ratio, 13..18 the user's custom parts (slots 0..5),
 * 19 the "add custom" row. Parts 0..12 are those of girthconst.GirthConst.
 */
object GirthConfig {

    /** Row name of each key 0..19 (custom rows show the user's own name instead). */
    @JvmField
    val nameResIds: IntArray = intArrayOf(
        R.string.girth_part_neck,
        R.string.girth_part_shoulder,
        R.string.girth_part_chest,
        R.string.girth_part_waist,
        R.string.girth_part_abdomen,
        R.string.girth_part_hip,
        R.string.girth_part_left_arm,
        R.string.girth_part_right_arm,
        R.string.girth_part_left_thigh,
        R.string.girth_part_right_thigh,
        R.string.girth_part_left_calf,
        R.string.girth_part_right_calf,
        R.string.waist_hip_ratio,
        R.string.girth_part_custom,
        R.string.girth_part_custom,
        R.string.girth_part_custom,
        R.string.girth_part_custom,
        R.string.girth_part_custom,
        R.string.girth_part_custom,
        R.string.girth_add_custom
    )

    /**
     * Where the ruler starts (cm) for a part with no stored value, by key 0..19. The values are
     * the ruler start positions of landarex.LandaRexAdapter (neck 42, shoulder 115, arm 28,
     * chest 95, waist 80, hip 100, thigh 58, calf 38); the tree gives none for the abdomen, the
     * ratio or the custom parts, which start at 0.
     */
    @JvmField
    val defaultValues: FloatArray = floatArrayOf(
        42f, 115f, 95f, 80f, 0f, 100f,
        28f, 28f, 58f, 58f, 38f, 38f,
        0f,
        0f, 0f, 0f, 0f, 0f, 0f,
        0f
    )
}
