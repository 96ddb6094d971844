package utils

import android.app.PendingIntent

/**
 * FLAG_IMMUTABLE
 */
object PendingIntentFlags {
    /** PendingIntent
     * Flag indicating that the created PendingIntent should be immutable.
     *     This means that the additional intent argument passed to the send
     *     methods to this object cannot be used to populate the data fields
     *     in the original intent if they are not already defined.
     * @return [PendingIntent.FLAG_IMMUTABLE]
     */
    @JvmStatic
    fun flagImmutable(): Int =  PendingIntent.FLAG_IMMUTABLE
}
