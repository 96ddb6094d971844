package foreground

import android.os.SystemClock

/**
 * Counts the app's returns from the background (BaseApplication reports each one).
 */
object ForegroundTracker {

    /** How many times the app came back to the foreground in this process. */
    @Volatile
    var foregroundCount = 0
        private set

    /** SystemClock.elapsedRealtime() of the last return, 0 before the first one. */
    @Volatile
    var lastForegroundAt = 0L
        private set

    fun onForeground() {
        foregroundCount++
        lastForegroundAt = SystemClock.elapsedRealtime()
    }
}
