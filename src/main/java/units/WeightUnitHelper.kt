package units

import android.content.Context
import settings.UnitSettings
import unitconvert.UnitConverter
import java.util.Locale

/**
 * Shows a baby record's values in the user's units (item/BabyDetailItem): a weight kept in kg in
 * the weight unit (settings.UnitSettings: kg, lb, st or st:lb), rounded as weight.WeightConverter
 * rounds for a scale of accuracy flag 0; a length kept in cm (height, head girth) in the length
 * unit ("cm" or "inch") with one decimal. The convert.WeightConverter callers (toStoneLb, toLb)
 * import this class 'as'.
 */
object WeightUnitHelper {

    private const val ACCURACY_FLAG = 0

    /** The weight figures of kg in the user's weight unit, without the unit ("72.35", "11:5.6"). */
    @JvmStatic
    fun formatWeight(context: Context, kg: Float): String =
        weight.WeightConverter.convert(ACCURACY_FLAG, kg, UnitSettings.getWeightUnit()).text

    /** The short name of the user's weight unit: "kg", "lb" or "st". */
    @JvmStatic
    fun unitLabel(): String = when (UnitSettings.getWeightUnit()) {
        UnitSettings.WEIGHT_LB -> "lb"
        UnitSettings.WEIGHT_ST, UnitSettings.WEIGHT_ST_LB -> "st"
        else -> "kg"
    }

    @JvmStatic
    fun isStLb(): Boolean = UnitSettings.isStLbUnit()

    /** Stone or stone-and-pounds (MeasureHeaderDelegate). */
    @JvmStatic
    fun isStoneUnit(): Boolean = UnitSettings.isStoneUnit()

    /**
     * The unit whose figures take two parts ("11:5.6", stone and pounds): the measure header draws
     * its weight smaller for it so the figures fit (MeasureHeaderDelegate).
     */
    @JvmStatic
    fun isCompactUnit(): Boolean = UnitSettings.isStLbUnit()

    /** [formatWeight] with the unit's short name after the figures when [withUnit]. */
    @JvmStatic
    fun formatWeight(kg: Float, context: Context, withUnit: Boolean): String =
        formatWeight(context, kg) + if (withUnit) unitLabel() else ""

    @JvmStatic
    fun isLb(): Boolean = UnitSettings.isLb()

    /** kg as stone and pounds (figures as weight.WeightConverter shows st:lb). */
    @JvmStatic
    fun toStoneLb(kg: Float): Pair<String, String> {
        val text = weight.WeightConverter.convert(ACCURACY_FLAG, kg, UnitSettings.WEIGHT_ST_LB).text
        val parts = text.split(":")
        return Pair(parts[0], if (parts.size > 1) parts[1] else "0")
    }

    /** kg in pounds (figures as weight.WeightConverter shows lb). */
    @JvmStatic
    fun toLb(kg: Float): String = weight.WeightConverter.convert(ACCURACY_FLAG, kg, UnitSettings.WEIGHT_LB).text

    /** The user's length unit: "cm" or "inch". */
    @JvmStatic
    fun unitSuffix(): String = UnitSettings.getLengthUnit()

    /** A length kept in cm, in the user's length unit with one decimal. */
    @JvmStatic
    fun format(cm: Float): String {
        val value = if (UnitSettings.getLengthUnit() == "cm") cm else UnitConverter.cmToInch(cm)
        return String.format(Locale.US, "%.1f", value)
    }
}
