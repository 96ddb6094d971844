package accuracy

import numbers.NumberUtils

/**
 * The value a mass (weight, fat mass, bone, ...) is charted at for a record (chart.NewChartFragment:
 * applyAccuracy(record's accuracyFlag, value in kg, precise mode)).
 *
 * In precise mode (kg shown, settings.UnitSettings.isPreciseMode) the value follows the rule the
 * report screens use for shown weights (brarovan/WeightAnalysis): when its two-decimal form ends in
 * 0 it is taken with one decimal, else as measured; otherwise it is taken as measured.
 * A rule tied to the accuracy flag itself is not in the first commit, so the flag does not change
 * the value yet.
 */
object AccuracyConverter {

    @JvmStatic
    fun applyAccuracy(accuracyFlag: Int, value: Float, preciseMode: Boolean): Float {
        if (!preciseMode) {
            return value
        }
        return if (NumberUtils.toRoundedFloat(value).toString().endsWith("0")) {
            NumberUtils.roundFloat(value)
        } else {
            value
        }
    }
}
