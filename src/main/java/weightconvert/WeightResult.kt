package weightconvert

/**
 * The outcome of a weight conversion by WeightConverter: the weight in kg it was made from
 * (value, valueUnit "kg"), and the text shown for it in the display unit (unit: "kg", "lb", "st" or
 * "st+lb"; st+lb text has the form "stone:lb"). text is rewritten by WeightConverter.convert when
 * it rounds the figures.
 */
data class WeightResult(
    val value: Float,
    val valueUnit: String,
    var text: String,
    val unit: String
)
