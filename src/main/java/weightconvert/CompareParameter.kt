package weightconvert

/**
 * What WeightConverter.compare needs: two weights in kg, each with its accuracy type and st+lb
 * variant (see ConvertParameter), and the display unit their difference is shown in.
 */
data class CompareParameter(
    val weight: Double,
    val type: Int,
    val variant: String,
    val otherWeight: Double,
    val otherType: Int,
    val otherVariant: String,
    val unit: String
)
