package measure

import android.os.SystemClock
import android.view.View

/**
 * A click listener that passes a click on to [action] only when at least [intervalMs] have passed
 * since the last click it passed on, so a quick double tap opens one screen, not two.
 */
class DebouncedClickListener @JvmOverloads constructor(
    private val action: (View) -> Unit,
    private val intervalMs: Long = 500L,
) : View.OnClickListener {

    private var lastClickAt = 0L

    override fun onClick(view: View) {
        val now = SystemClock.elapsedRealtime()
        if (lastClickAt != 0L && now - lastClickAt < intervalMs) return
        lastClickAt = now
        action(view)
    }
}
