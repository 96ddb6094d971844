package weight

import weightconvert.WeightResult

/** The weight text shown on the measuring screens. */
object WeightFormatter {

    /** Stone-pound figures with their "st:lb" unit, shown as they are ("11:5.6st:lb"). */
    @JvmStatic
    fun formatImperial(text: String): String = text

    /** The figures followed by their unit ("72.35kg"). */
    @JvmStatic
    fun formatMetric(result: WeightResult): String = result.text + result.unit
}
