// Stand-in for the Health Connect client library (androidx.health.connect.client, not on the class
// path): the HealthConnectClient, written over the platform's
// android.health.connect.HealthConnectManager (Android 14 and later). Where the platform serves no
// manager (Robolectric has none), Health Connect is missing unless a test installs it
// ([installedForTest]); its records are then kept in [written] so a run can read them back.
package androidx.health.connect.client

import androidx.health.connect.client.records.Record
import androidx.health.connect.client.response.InsertRecordsResponse
import android.content.Context
import android.health.connect.HealthConnectException
import android.health.connect.HealthConnectManager
import android.os.Build
import android.os.OutcomeReceiver
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class HealthConnectClient private constructor(
    private val context: Context,
    private val manager: HealthConnectManager?
) {

    private val permissions = PermissionController(context)

    /** The permission controller: granted health permissions, revoking them. */
    val permissionController: PermissionController get() = permissions

    /** Inserts the records; answers their ids as Health Connect gave them, in the same order. */
    suspend fun insertRecords(records: List<Record>): InsertRecordsResponse {
        val platformRecords = records.map { it.toPlatform() }
        if (manager == null) {
            written.addAll(platformRecords)
            return InsertRecordsResponse(platformRecords.map { it.metadata.clientRecordId ?: "" })
        }
        return suspendCancellableCoroutine { continuation ->
            manager.insertRecords(platformRecords, context.mainExecutor,
                object : OutcomeReceiver<android.health.connect.InsertRecordsResponse, HealthConnectException> {
                    override fun onResult(result: android.health.connect.InsertRecordsResponse) {
                        continuation.resume(InsertRecordsResponse(result.records.map { it.metadata.id }))
                    }

                    override fun onError(error: HealthConnectException) {
                        continuation.resumeWithException(error)
                    }
                })
        }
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
        fun getHealthConnectSettingsAction(): String = HealthConnectManager.ACTION_HEALTH_HOME_SETTINGS

        /**
         * The client of this device's Health Connect. Throws UnsupportedOperationException below
         * Android 14 (Health Connect is part of the platform from 14 on) and IllegalStateException
         * when the platform has no Health Connect service.
         */
        @JvmStatic
        fun getOrCreate(context: Context): HealthConnectClient {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                throw UnsupportedOperationException("Health Connect needs Android 14 or later")
            }
            val manager = runCatching { context.getSystemService(HealthConnectManager::class.java) }.getOrNull()
            if (manager == null && !installedForTest) {
                throw IllegalStateException("Health Connect service is not available")
            }
            return HealthConnectClient(context.applicationContext ?: context, manager)
        }
    }
}
