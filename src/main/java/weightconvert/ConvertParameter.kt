package weightconvert

/**
 * What WeightConverter.convert needs: the weight in kg, the scale's accuracy type (the record's
 * accuracyFlag; 1 gives pound values in steps of 0.2 lb, any other value steps of 0.1 lb), the
 * display variant of st+lb ("default" keeps one decimal on the pounds, "18888" rounds them above
 * 19 stone) and the display unit ("kg", "lb", "st" or "st+lb").
 */
data class ConvertParameter(
    val weight: Double,
    val type: Int,
    val variant: String,
    val unit: String
)
