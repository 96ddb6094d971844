/*
 * Turns a weight held in kg into display text for kg, lb, st or "st+lb". convert picks a builder
 * by unit, then reformats that builder's text by unit and, for "st+lb", by variant. compare
 * converts two weights the same way and subtracts their texts. Every unit except kg and unknown
 * ones goes through roundWeight first, so the type value picks one of two rounding formulas before
 * any stone split.
 */
package weightconvert

import kotlin.math.abs
import kotlin.math.roundToInt

object WeightConverter {

    private fun lbResult(parameter: ConvertParameter): WeightResult {
        val lb = roundWeight(parameter.weight, parameter.type)
        return WeightResult(parameter.weight.toFloat(), "kg", lb.toString(), "lb")
    }

    private fun kgResult(parameter: ConvertParameter): WeightResult {
        val weight = parameter.weight
        return WeightResult(weight.toFloat(), "kg", weight.toString(), "kg")
    }

    /**
     * Splits a pound total into whole stones and remaining pounds, e.g. -30 gives "-2:" followed
     * by 2 formatted to one decimal.
     */
    private fun formatStoneLb(d: Double): String {
        val abs = abs(d)
        val i = (abs / 14).toInt()
        return (if (d < 0) "-" else "") + i + ":" + DecimalFormatter.format(abs - i * 14, 1.toShort())
    }

    /**
     * Reverses the "stone:pounds" text, taking the sign from the stone part: "-2:3" gives
     * -(2*14+3) = -31.
     */
    private fun parseStoneLb(text: String): Double {
        val list = text.split(":")
        val stone = list[0].toDouble()
        val lb = list[1].toDouble()
        return (if (stone < 0) -1 else 1) * (abs(stone) * 14 + lb)
    }

    fun compare(compareParameter: CompareParameter): WeightResult {
        val weight = compareParameter.weight
        val unit = compareParameter.unit
        val type = compareParameter.type
        val variant = compareParameter.variant
        val first = convert(ConvertParameter(weight, type, variant, unit))
        val otherWeight = compareParameter.otherWeight
        val otherType = compareParameter.otherType
        val otherVariant = compareParameter.otherVariant
        val second = convert(ConvertParameter(otherWeight, otherType, otherVariant, unit))
        // This raw difference stays in kg, while text holds the difference of the two converted
        // texts in the requested unit.
        val difference = (compareParameter.weight - compareParameter.otherWeight).toFloat()
        // Each hash test is paired with an equality check on unit, so the string comparison
        // decides the branch. "st+lb" texts are parsed back to pounds before subtracting and then
        // split again.
        val hashCode = unit.hashCode()
        val text: String = if (hashCode != 3420) {
            if (hashCode != 3446) {
                if (hashCode != 3681) {
                    if (hashCode == 109705440 && unit == "st+lb") {
                        formatStoneLb(parseStoneLb(first.text) - parseStoneLb(second.text))
                    } else {
                        DecimalFormatter.format(first.text.toDouble() - second.text.toDouble(), 1.toShort())
                    }
                } else if (unit == "st") {
                    DecimalFormatter.format(first.text.toDouble() - second.text.toDouble(), 2.toShort())
                } else {
                    DecimalFormatter.format(first.text.toDouble() - second.text.toDouble(), 1.toShort())
                }
            } else if (unit == "lb") {
                DecimalFormatter.format(first.text.toDouble() - second.text.toDouble(), 1.toShort())
            } else {
                DecimalFormatter.format(first.text.toDouble() - second.text.toDouble(), 1.toShort())
            }
        } else if (unit == "kg") {
            DecimalFormatter.format(first.text.toDouble() - second.text.toDouble(), 2.toShort())
        } else {
            DecimalFormatter.format(first.text.toDouble() - second.text.toDouble(), 1.toShort())
        }
        return WeightResult(difference, "kg", text, unit)
    }

    fun convert(parameter: ConvertParameter): WeightResult {
        val unit = parameter.unit
        // Unknown units keep the weight unchanged, and the checks below return them without
        // formatting.
        val result = when (unit) {
            "kg" -> kgResult(parameter)
            "lb" -> lbResult(parameter)
            "st" -> stoneResult(parameter)
            "st+lb" -> stoneLbResult(parameter)
            else -> WeightResult(
                (parameter.weight.toFloat()),
                parameter.unit,
                parameter.weight.toFloat().toString(),
                parameter.unit
            )
        }
        // The same hash-then-equals pattern is used here. kg and st fall through to two-decimal
        // formatting at the end, lb gets one decimal, and st+lb is split on ":".
        val hashCode1 = unit.hashCode()
        if (hashCode1 != 3420) {
            if (hashCode1 == 3446) {
                if (unit != "lb") {
                    return result
                }
                result.text = DecimalFormatter.format(result.text.toDouble(), 1.toShort())
                return result
            }
            if (hashCode1 != 3681) {
                if (hashCode1 != 109705440 || unit != "st+lb") {
                    return result
                }
                val list = result.text.split(":")
                var s2 = list[0]
                val s3 = list[1]
                val s4 = parameter.variant
                val s5: String
                // For this variant, when stones exceed 19 and pounds are at least 10, pounds are
                // rounded to a whole number and carry into the next stone at 14, so "20:13.6"
                // becomes "21:0".
                if (s4 == "18888") {
                    val s6: String
                    if (s2.toInt() > 19 && s3.toFloat().toInt() > 9) {
                        val rounded = s3.toFloat().roundToInt()
                        if (rounded >= 14) {
                            s2 = (s2.toInt() + 1).toString()
                            s6 = "0"
                        } else {
                            s6 = rounded.toString()
                        }
                    } else {
                        s6 = DecimalFormatter.format(s3.toDouble(), 1.toShort())
                    }
                    s5 = s2 + ":" + s6
                } else {
                    // Any variant other than these two keeps the text exactly as stoneLbResult
                    // built it.
                    s5 = if (s4 == "default") {
                        s2 + ":" + DecimalFormatter.format(s3.toDouble(), 1.toShort())
                    } else {
                        result.text
                    }
                }
                result.text = s5
                return result
            }
            if (unit != "st") {
                return result
            }
        } else if (unit != "kg") {
            return result
        }
        result.text = DecimalFormatter.format(result.text.toDouble(), 2.toShort())
        return result
    }

    fun roundWeight( d: Double, type: Int): Float {
        // Type 1 rounds and then doubles: 10 kg gives floor(11023000+50000) = 11073000, divided by
        // 100000 is 110.73, truncated to 110, shifted to 220, so 22.0.
        if (type == 1) {
            return (((Math.floor(d * 100 * 11023 + 50000) / 100000).toInt() shl 1).toFloat() / 10.0).toFloat()
        }
        // Other types add half a step and truncate: 10 kg gives 22096000/1000000*10 = 220.96,
        // truncated to 220, so 22.0.
        return ((d * 100 * 22046 + 50000) / 1000000 * 10).toInt().toFloat() / 10
    }

    fun stoneResult(
        parameter: ConvertParameter
    ): WeightResult {
        // Example: 22.0 / 14 = 1.5714..., which convert then formats to two decimals.
        val f = roundWeight(parameter.weight, parameter.type) / 14
        return WeightResult((parameter.weight.toFloat()), "kg", f.toString(), "st")
    }

    fun stoneLbResult(
        parameter: ConvertParameter
    ): WeightResult {
        val rounded = roundWeight(parameter.weight, parameter.type)
        val abs = abs(rounded)
        // Example: 22.0 gives 1 whole stone and 22.0 - 14 = 8.0, so the text is "1:8.0".
        val i = (abs / 14).toInt()
        return WeightResult(
            (parameter.weight.toFloat()),
            "kg",
            (if (rounded < 0) "-" else "") + i + ":" + (abs - i * 14),
            "st+lb"
        )
    }

    fun toKg(d: Double): Float {
        // Example: 22 gives 220000 / 11023 / 2, about 9.98.
        return ((d * 10000) / 11023 / 2).toFloat()
    }
}
