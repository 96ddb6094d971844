package numberformat

import numbers.NumberUtils
import settings.UnitSettings
import weight.WeightConverter

/**
 * The texts of the differences on the compare screen (app.lorvetor.ComparePresenter), over
 * numbers.NumberUtils' roundings (one decimal unless said otherwise) and weight.WeightConverter
 * for stone.
 */
object NumberFormatter {

    /** A BMI difference, one decimal: 0.34 gives "0.3". */
    @JvmStatic
    fun formatDiff(value: Float): String = NumberUtils.format(value, 1)

    /** A body-fat difference (percent points) rounded to one decimal. */
    @JvmStatic
    fun roundBodyFatDiff(value: Float): Float = NumberUtils.roundOneDecimal(value)

    /** The value with the given number of decimals. */
    @JvmStatic
    fun getPrecisionShow(value: Double, decimals: Int): String = NumberUtils.getPrecisionShow(value, decimals)

    /** A kg difference with one decimal. */
    @JvmStatic
    fun formatPlain(value: Double): String = NumberUtils.format(value, 1)

    /** A kg difference with two decimals (the kg display precision of WeightConverter). */
    @JvmStatic
    fun formatFull(value: Double): String = NumberUtils.format(value, 2)

    /** One decimal. */
    @JvmStatic
    fun formatS(value: Double): String = NumberUtils.format(value, 1)

    /** A kg value in pounds. */
    @JvmStatic
    fun toPounds(kg: Float): Float = NumberUtils.kgToLb(kg)

    /**
     * The difference of two kg values shown in stone (st:lb as "stone:lb" when [stAndLb]), as
     * WeightConverter writes stone.
     */
    @JvmStatic
    fun getCompareStResult(kg: Float, otherKg: Float, stAndLb: Boolean): String =
        WeightConverter.compare(
            0, kg, 0, otherKg,
            if (stAndLb) UnitSettings.WEIGHT_ST_LB else UnitSettings.WEIGHT_ST
        ).text
}
