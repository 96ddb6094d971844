/*
 * A selectable unit option: its display label and whether it is the current choice.
 */
package settings

data class UnitData(val name: String, var isSelected: Boolean)
