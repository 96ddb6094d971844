package model

/**
 * One entry of an indicator picker (weight, BMI, body fat ...): its indicator type, the name shown
 * under it when selected and its icon (a drawable resource).
 */
data class IndexItemData(
    val type: Int,
    val name: String,
    val iconRes: Int
)
