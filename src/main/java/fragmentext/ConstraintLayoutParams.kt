package fragmentext

import androidx.constraintlayout.widget.ConstraintLayout

/*
 * androidx ConstraintLayout.LayoutParams constraint fields under the names MeasureTypeFragment was
 * written with. Its notice bar moves the detail text between two places: beside the action button
 * (start of the row, bottom aligned with the button) and alone at the end of the row. One field is
 * only read, to give the value the other two take in turn; it is never set in the layout, so it
 * reads UNSET. Which library field each name stands for is read from that use, not from any
 * published source.
 */

/** endToEnd */
var ConstraintLayout.LayoutParams.quatazaOfitindex00o: Int
    get() = endToEnd
    set(value) {
        endToEnd = value
    }

/** startToStart */
var ConstraintLayout.LayoutParams.quatazaSolviRix0o: Int
    get() = startToStart
    set(value) {
        startToStart = value
    }

/** startToEnd (read only by the notice bar: UNSET there) */
var ConstraintLayout.LayoutParams.quatazaSolviRixOo: Int
    get() = startToEnd
    set(value) {
        startToEnd = value
    }

/** bottomToBottom */
var ConstraintLayout.LayoutParams.quatazaOfitindex00oo: Int
    get() = bottomToBottom
    set(value) {
        bottomToBottom = value
    }
