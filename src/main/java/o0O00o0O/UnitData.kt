package o0O00o0O

/**
 * choose marks the selected unit; var lets it be toggled in place.
 */
data class UnitData(val name: String, var isSelected: Boolean)
