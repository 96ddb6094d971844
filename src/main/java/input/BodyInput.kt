package input

/**
 * What the segment analysis of an eight-electrode measurement needs: the user's gender (0 woman,
 * 1 man), height (cm), weight (kg), and the muscle (sinew) and fat mass (kg) of each segment.
 */
data class BodyInput(
    val gender: Int,
    val height: Int,
    val weight: Float,
    val sinewLeftArm: Float,
    val sinewRightArm: Float,
    val sinewTrunk: Float,
    val sinewRightLeg: Float,
    val sinewLeftLeg: Float,
    val bodyfatLeftArm: Float,
    val bodyfatRightArm: Float,
    val bodyfatTrunk: Float,
    val bodyfatRightLeg: Float,
    val bodyfatLeftLeg: Float
)
