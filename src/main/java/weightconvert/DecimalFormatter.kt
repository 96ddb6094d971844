package weightconvert

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Writes a number with a fixed count of decimals, halves rounded up (away from zero) and a dot as
 * the decimal separator whatever the locale, so WeightConverter can read its own texts back with
 * toDouble(): format(72.345, 2) gives "72.35", format(3.0, 1) gives "3.0".
 */
object DecimalFormatter {

    @JvmStatic
    fun format(value: Double, decimals: Short): String {
        if (value.isNaN() || value.isInfinite()) {
            return value.toString()
        }
        return BigDecimal(value.toString())
            .setScale(decimals.toInt().coerceAtLeast(0), RoundingMode.HALF_UP)
            .toPlainString()
    }
}
