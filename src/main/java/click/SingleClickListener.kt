package click

import android.os.SystemClock
import android.view.View

/**
 * A click listener that ignores taps coming within intervalMillis (1 s unless given) of the last
 * one it passed on, so a double tap acts once.
 */
class SingleClickListener(
    private val intervalMillis: Long,
    private val onSingleClick: (View) -> Unit
) : View.OnClickListener {

    constructor(onSingleClick: (View) -> Unit) : this(1000L, onSingleClick)

    private var lastClick = 0L

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        if (lastClick != 0L && now - lastClick < intervalMillis) return
        lastClick = now
        onSingleClick(v)
    }
}
