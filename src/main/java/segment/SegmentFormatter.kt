package segment

import android.content.Context
import com.tormenix.app.h5.extension.BodySegment
import input.BodyInput
import java.util.Locale

/**
 * One segment of the analysis: [value1] the measured mass (kg), [value2] that mass in percent of
 * the standard, [value3] the standard mass (kg), [standard] the level text (low, standard, high)
 * and [standardColor] its colour.
 */
data class SegmentValue(
    val value1: Float,
    val value2: Float,
    val value3: Float,
    val standard: String,
    val standardColor: Int
)

/**
 * Muscle and fat segments, each list in the order left arm, right arm, trunk, right leg, left leg.
 */
data class SegmentResult(
    val muscleSegments: List<SegmentValue>,
    val fatSegments: List<SegmentValue>
)

/**
 * The segment (eight-electrode) analysis of the index screen: the standard of each segment's
 * muscle and fat mass from height, weight and gender (the formulas of report.toSegmentAnalysis),
 * and how the measured mass compares to it.
 */
object SegmentFormatter {

    fun analyze(input: BodyInput, context: Context): SegmentResult {
        val h = input.height.toDouble()
        val w = input.weight.toDouble()
        val armMuscle: Double
        val armMuscleRange: Pair<Double, Double>
        val trunkMuscle: Double
        val trunkMuscleRange: Pair<Double, Double>
        val legMuscle: Double
        val legMuscleRange: Pair<Double, Double>
        val trunkFat: Double
        val rightLegFat: Double
        val leftLegFat: Double
        val rightArmFat: Double
        val leftArmFat: Double
        val fatRange = 0.8 to 1.6
        val leftArmFatRange = 0.6 to 1.8
        // Any gender other than 0 (woman) takes the man's formulas.
        if (input.gender != 0) {
            armMuscle = h * 1.6 / 100 + w * 0.02308 - 1.27508
            armMuscleRange = 0.85 to 1.15
            trunkMuscle = h * 10.6 / 100 + w * 0.224 - 9.028
            trunkMuscleRange = 0.9 to 1.1
            legMuscle = h * 3.7 / 100 + w * 0.079 - 3.115
            legMuscleRange = 0.9 to 1.1
            trunkFat = h * 0.046974 + w * 0.000543 - 3.983398
            rightLegFat = h * 0.019998 - w * 0.000394 - 1.727164
            leftLegFat = h * 0.020038 - w * 6.2e-05 - 1.760505
            rightArmFat = h * 0.0058 - 0.405
            leftArmFat = h * 0.0058 - 0.405
        } else {
            armMuscle = h * -0.113 / 100 + w * 0.0373 + 0.14061
            armMuscleRange = 0.8 to 1.2
            trunkMuscle = h * 0.2201 / 100 + w * 0.32971 - 0.23624
            trunkMuscleRange = 0.9 to 1.1
            legMuscle = h * -0.074 / 100 + w * 0.11595 + 0.09786
            legMuscleRange = 0.9 to 1.1
            trunkFat = h * 0.063571 + w * 0.000149 - 5.110416
            rightLegFat = h * 0.028458 + w * 0.000787 - 2.292171
            leftLegFat = h * 0.028532 + w * 5.9e-05 - 2.26287
            rightArmFat = h * 0.01359 - w * 0.001132 - 1.211419
            leftArmFat = h * 0.011352 - w * 0.000502 - 0.889836
        }
        val muscle = listOf(
            evaluate(input.sinewLeftArm, armMuscle, armMuscleRange, context),
            evaluate(input.sinewRightArm, armMuscle, armMuscleRange, context),
            evaluate(input.sinewTrunk, trunkMuscle, trunkMuscleRange, context),
            evaluate(input.sinewRightLeg, legMuscle, legMuscleRange, context),
            evaluate(input.sinewLeftLeg, legMuscle, legMuscleRange, context)
        )
        val fat = listOf(
            evaluate(input.bodyfatLeftArm, leftArmFat, leftArmFatRange, context),
            evaluate(input.bodyfatRightArm, rightArmFat, fatRange, context),
            evaluate(input.bodyfatTrunk, trunkFat, fatRange, context),
            evaluate(input.bodyfatRightLeg, rightLegFat, fatRange, context),
            evaluate(input.bodyfatLeftLeg, leftLegFat, fatRange, context)
        )
        return SegmentResult(muscle, fat)
    }

    /**
     * The level of a segment as the report's BodySegment sets it (standard rounded to one
     * decimal; low up to bounds.first times it, standard up to bounds.second times it, high above).
     */
    private fun evaluate(value: Float, standard: Double, bounds: Pair<Double, Double>, context: Context): SegmentValue {
        val segment = BodySegment(value, standard, bounds, "").applyStandard(context)
        return SegmentValue(value, segment.compareToStandard.toFloat(), segment.standardValue.toFloat(),
            segment.levelText, segment.levelColor)
    }

    /** The value with one decimal, no unit. */
    fun formatValue(value: Float, context: Context): String = String.format(Locale.getDefault(), "%.1f", value)

    /** The value with one decimal, followed by the unit. */
    fun formatWithUnit(value: Float, context: Context, unit: String): String = formatValue(value, context) + unit
}
