package formula

/**
 * The share of the ideal weight that is bone, by gender (1 male, 0 female).
 * measure.MeasureItemHelper calls it as CoefficientC.value(gender, height); the formula is reportitem.BoneItem.boneRatio.
 */
object CoefficientC {
    @JvmStatic
    fun value(gender: Int, height: Float): Float = reportitem.BoneItem.boneRatio(gender, height)
}
