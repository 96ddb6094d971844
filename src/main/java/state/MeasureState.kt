/*
 * Holds a process-wide mutable enabled flag and an optional MeasureCallback.
 */
package state

import measure.MeasureCallback

object MeasureState {
    var enabled: Boolean = false
    var measureCallback: MeasureCallback? = null
}
