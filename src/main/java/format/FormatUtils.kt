package format

import weightconvert.WeightResult
import weight.WeightConverter

/** Texts of converted weights (weight.WeightConverter results) for the measuring screens. */
object FormatUtils {

    /**
     * The figures with the unit name right after them: "3.50kg", "7.6lb", "0.55st", "0:7.6st:lb"
     * (the unit is written smaller by textstyle.TextStyler).
     */
    @JvmStatic
    fun toText(result: WeightResult): String {
        val unit = when (result.unit) {
            "st+lb" -> "st:lb"
            else -> result.unit
        }
        return WeightConverter.toValue(result) + unit
    }
}
