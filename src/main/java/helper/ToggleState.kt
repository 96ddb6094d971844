/*
 * Holds a process-wide mutable flag that starts false, and a legacy check that always returns
 * false.
 */
package helper

object ToggleState {
    var enabled: Boolean = false

    fun isLegacy(): Boolean {
        return false
    }

}
