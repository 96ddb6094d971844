package formula

/**
 * The share of the ideal weight that is body water, by gender (1 male, 0 female).
 * measure.MeasureItemHelper calls it as CoefficientA.value(gender, height); the formula is newui.WaterStandard.getWaterRate.
 */
object CoefficientA {
    @JvmStatic
    fun value(gender: Int, height: Float): Float = newui.WaterStandard.getWaterRate(gender, height)
}
