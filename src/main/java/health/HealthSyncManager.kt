package health

import entity.MeasuredData

/**
 * Writing the user's measurements to Samsung Health. A [SyncResultListener] hears how a write
 * ended: status [RESULT_SUCCESS] when Samsung Health took the measurements, any other status a
 * failure, with the measurements that were to be written.
 */
object HealthSyncManager {

    /** Status of a write Samsung Health took. */
    const val RESULT_SUCCESS = 1

    /** Hears the end of a write to Samsung Health. */
    interface SyncResultListener {
        fun onSyncResult(syncResult: Int, syncDatas: MutableList<MeasuredData>?)
    }
}
