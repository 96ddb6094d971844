package formula

/**
 * The ideal weight (kg) of a person of this gender (1 male, 0 female) and height (cm).
 * measure.MeasureItemHelper calls it as IdealWeight.value(gender, height); the formula is report.WeightItem.calcIdealWeight.
 */
object IdealWeight {
    @JvmStatic
    fun value(gender: Int, height: Float): Float = report.WeightItem.calcIdealWeight(gender, height)
}
