// Stand-in for the Health Connect client library (androidx.health.connect.client, not on the class
// path) under the name the app's code imports: the HealthConnectClient, written over the platform's
// android.health.connect.HealthConnectManager (Android 14 and later). Where the platform serves no
// manager (Robolectric has none), Health Connect is missing unless a test installs it
// ([installedForTest]); its records are then kept in [written] so a run can read them back.
package fitindexo00O0oO0

import OooO0o.HealthRecord
import android.content.Context
import android.health.connect.HealthConnectException
import android.health.connect.HealthConnectManager
import android.health.connect.InsertRecordsResponse
import android.os.Build
import android.os.OutcomeReceiver
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class quataza0Ofitindexfitindexo_2 private constructor(
    private val context: Context,
    private val manager: HealthConnectManager?
) {

    private val permissions = quatazaOfitindex00Oo_2(context)

    /** The permission controller: granted health permissions, revoking them. */
    fun quataza0Ofitindexfitindexo(): quatazaOfitindex00Oo_2 = permissions

    /** Inserts the records; answers their ids as Health Connect gave them, in the same order. */
    suspend fun quatazaOfitindex00o(records: List<HealthRecord>): InsertResult {
        val platformRecords = records.map { it.toPlatform() }
        if (manager == null) {
            written.addAll(platformRecords)
            return InsertResult(platformRecords.map { it.metadata.clientRecordId ?: "" })
        }
        return suspendCancellableCoroutine { continuation ->
            manager.insertRecords(platformRecords, context.mainExecutor,
                object : OutcomeReceiver<InsertRecordsResponse, HealthConnectException> {
                    override fun onResult(result: InsertRecordsResponse) {
                        continuation.resume(InsertResult(result.records.map { it.metadata.id }))
                    }

                    override fun onError(error: HealthConnectException) {
                        continuation.resumeWithException(error)
                    }
                })
        }
    }

    /** The answer of an insert: the ids of the written records. */
    class InsertResult(private val recordIds: List<String>) {
        fun quataza0Ofitindexfitindexo(): List<String> = recordIds
    }

    companion object {
        /** A test's own call may set it: Health Connect is on this phone although the platform serves no manager. */
        @JvmStatic
        @Volatile
        var installedForTest = false

        /** The records written while no platform manager is there, oldest first. */
        @JvmStatic
        val written: MutableList<android.health.connect.datatypes.Record> =
            java.util.concurrent.CopyOnWriteArrayList()

        /** The action that opens Health Connect's settings. */
        @JvmStatic
        fun quataza0Ofitindexfitindexo(): String = HealthConnectManager.ACTION_HEALTH_HOME_SETTINGS

        /**
         * The client of this device's Health Connect. Throws UnsupportedOperationException below
         * Android 14 (Health Connect is part of the platform from 14 on) and IllegalStateException
         * when the platform has no Health Connect service.
         */
        @JvmStatic
        fun quatazaOfitindex00o0(context: Context): quataza0Ofitindexfitindexo_2 {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                throw UnsupportedOperationException("Health Connect needs Android 14 or later")
            }
            val manager = runCatching { context.getSystemService(HealthConnectManager::class.java) }.getOrNull()
            if (manager == null && !installedForTest) {
                throw IllegalStateException("Health Connect service is not available")
            }
            return quataza0Ofitindexfitindexo_2(context.applicationContext ?: context, manager)
        }
    }
}
