package common

import android.os.SystemClock

/**
 * Drops repeated taps: isFastClick is true when it is called again within the interval (1 s by
 * default) of the last tap it let through. Only taps let through move the reference time.
 */
object ClickGuard {

    private var lastClick = 0L

    @JvmOverloads
    @Synchronized
    fun isFastClick(intervalMillis: Long = 1000L): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (lastClick != 0L && now - lastClick in 0 until intervalMillis) {
            return true
        }
        lastClick = now
        return false
    }
}
