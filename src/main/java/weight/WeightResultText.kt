package weight

import weightconvert.WeightResult

/**
 * The text of a converted weight as shown on its own (utils.UnitUtils: st and st:lb weights are shown
 * with this alone, kg weights get their localized unit name added by text.formatWithUnit(ctx)):
 * kg results give the figures only; lb, st and st+lb results give the figures with the unit label
 * after them, as WeightConverter.withUnit writes it ("159.6 lb", "11.40 st", "11:5.6 st:lb").
 */
fun WeightResult.toDisplayString(): String {
    val value = WeightConverter.toValue(this)
    return when (unit) {
        "lb" -> "$value lb"
        "st" -> "$value st"
        "st+lb" -> "$value st:lb"
        else -> value
    }
}
