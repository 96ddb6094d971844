package health

import android.content.Context
import healthconnect.HealthConnectUploader

/**
 * The user's choice to write measurements to Health Connect (HealthConnectUploader's switch), as
 * the Health Connect screen reads and sets it.
 */
object HealthConnectSync {

    fun setEnabled(enabled: Boolean) {
        HealthConnectUploader.switchOn = enabled
    }

    /** On only when switched on, Health Connect is available and at least one permission is granted. */
    suspend fun isEnabled(context: Context): Boolean = HealthConnectUploader.isOpen(context)
}
