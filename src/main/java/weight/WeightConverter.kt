package weight

import android.content.Context
import weightconvert.CompareParameter
import weightconvert.ConvertParameter
import weightconvert.WeightResult
import settings.UnitSettings

/**
 * Shows a weight kept in kg in the user's weight unit, rounded as the scale that measured it
 * rounds (its accuracyFlag): the one home of "accuracyFlag + kg value + unit code -> text". The
 * rounding itself is the first commit's weightconvert.WeightConverter (accuracy type 1 gives pounds in
 * steps of 0.2 lb, others in 0.1 lb; kg and st with two decimals, lb and the pounds of st:lb with
 * one). Unit codes are settings.UnitSettings': 1 kg, 2 lb, 3 st, 4 st:lb; st:lb text reads
 * "stone:lb", e.g. "11:6.2".
 *
 * result.ResultFormatter / result.ResultText (FormatResult = weightconvert.WeightResult) callers import
 * it 'as'.
 */
object WeightConverter {

    /** The st:lb display variant that keeps one decimal on the pounds. */
    const val DEFAULT_VARIANT = "default"

    /** The unit name weightconvert.WeightConverter works with for a weight unit code. */
    @JvmStatic
    fun unitName(unitCode: Int): String = when (unitCode) {
        UnitSettings.WEIGHT_LB -> "lb"
        UnitSettings.WEIGHT_ST -> "st"
        UnitSettings.WEIGHT_ST_LB -> "st+lb"
        else -> "kg"
    }

    /** The kg weight in the unit of unitCode, rounded for a scale of this accuracy flag. */
    @JvmStatic
    fun convert(accuracyFlag: Int, kg: Float, unitCode: Int): WeightResult =
        weightconvert.WeightConverter.convert(
            ConvertParameter(kg.toDouble(), accuracyFlag, DEFAULT_VARIANT, unitName(unitCode))
        )

    /** Same as convert (result.ResultFormatter.format callers). */
    @JvmStatic
    fun format(accuracyFlag: Int, kg: Float, unitCode: Int): WeightResult = convert(accuracyFlag, kg, unitCode)

    /** The difference of two kg weights (each with its scale's flag) in the unit of unitCode. */
    @JvmStatic
    fun compare(accuracyFlag: Int, kg: Float, otherFlag: Int, otherKg: Float, unitCode: Int): WeightResult =
        weightconvert.WeightConverter.compare(
            CompareParameter(
                kg.toDouble(), accuracyFlag, DEFAULT_VARIANT,
                otherKg.toDouble(), otherFlag, DEFAULT_VARIANT,
                unitName(unitCode)
            )
        )

    /** The shown figures of a result, without unit. */
    @JvmStatic
    fun toValue(result: WeightResult): String = result.text

    /** The text of shown figures (they are shown as they are). */
    @JvmStatic
    fun toText(value: String): String = value

    /**
     * The figures with the name of the user's weight unit after them: "72.35 kg", "159.6 lb",
     * "11.40 st", "11:5.6 st:lb".
     */
    @JvmStatic
    fun withUnit(text: String, context: Context): String {
        val unit = if (UnitSettings.isStLbUnit()) "st:lb" else UnitSettings.getWeightUnit(context)
        return "$text $unit"
    }

}
