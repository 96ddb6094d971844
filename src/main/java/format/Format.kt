package format

import numbers.NumberUtils
import unitconvert.UnitConverter
import java.math.BigDecimal

/**
 * The texts of value changes (baby records, measure card): values rounded half-up with a dot as
 * decimal separator (numbers.NumberUtils), lengths converted by unitconvert.UnitConverter.
 */
object Format {

    /** The value with one decimal, e.g. 0.35f gives "0.4". */
    @JvmStatic
    fun toDecimal(value: Float): String = NumberUtils.format(value, 1)

    /** A number text without trailing zeros: "1.0" gives "1", "1.50" gives "1.5". */
    @JvmStatic
    fun trimFloat(text: String): String =
        BigDecimal(text).stripTrailingZeros().toPlainString()

    /** The value with [decimals] decimals, e.g. (0.04, 1) gives "0.0". */
    @JvmStatic
    fun trimString(value: Double, decimals: Int): String = NumberUtils.format(value, decimals)

    @JvmStatic
    fun trimString(value: Float, decimals: Int): String = NumberUtils.format(value, decimals)

    /** Centimetres to inches. */
    @JvmStatic
    fun cmToInch(cm: Float): Float = UnitConverter.cmToInch(cm)

    /** The value rounded half-up to one decimal (a value difference as the measure card shows it). */
    @JvmStatic
    fun formatFloat(value: Float): Float =
        NumberUtils.roundFloat(value)
}
