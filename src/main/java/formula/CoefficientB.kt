package formula

/**
 * The share of the ideal weight that is protein, by gender (1 male, 0 female).
 * measure.MeasureItemHelper calls it as CoefficientB.value(gender, height); the formula is reportitem.ProteinItem.proteinRatio.
 */
object CoefficientB {
    @JvmStatic
    fun value(gender: Int, height: Float): Float = reportitem.ProteinItem.proteinRatio(gender, height)
}
