/*
 * Wraps the Health Connect client in one singleton. getAvailability (or check) must run first,
 * because it creates and caches the client that checkPermission, revokeAllPermissions and both
 * upload methods read. Until then, those calls return false, do nothing, or return an empty list.
 * Permissions are requested through a launcher registered on an activity: requestPermissions
 * records the requested set, and the launcher's result is compared against it. Most failures are
 * logged through the optional logger and turned into false or an availability value, but errors
 * from insertRecords propagate to the caller.
 */
package healthconnect

import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.PermissionController
import androidx.health.connect.client.records.BodyFatRecord
import androidx.health.connect.client.records.WeightRecord
import androidx.health.connect.client.records.metadata.Metadata
import androidx.health.connect.client.units.Percentage
import availability.Availability as HealthConnectAvailability
import mapper.MassUnits
import mapper.PermissionMapper
import permission.Permission
import sample.BodyFatSample
import sample.WeightSample
import java.time.Instant
import java.time.ZoneOffset

object HealthConnect {
    private val TAG = HealthConnect::class.java.simpleName

    /**
     * Platform strings from the most recent requestPermissions call. While this is null, every
     * permission result is reported as false.
     */
    private var requestedPermissions: Set<String>? = null
    private var healthConnectClient: HealthConnectClient? = null
    private var permissionCallback: ((Boolean) -> Unit)? = null

    private var permissionLauncher: ActivityResultLauncher<Set<String>>? = null

    private val defaultMetadata = Metadata()

    private var logger: HealthLogger? = null

    // Reports success only when every permission of the last request was granted.
    private fun handlePermissionResult(onResult: (Boolean) -> Unit, granted: Set<String>) {
        if (requestedPermissions != null) {
            // Extra grants don't matter, only missing ones: requesting {A, B} and being granted
            // {A} gives false, while {A, B, C} gives true.
            onResult(granted.containsAll(requestedPermissions!!))
        } else {
            onResult(false)
        }
    }

    /**
     * Maps the permission to its platform string and looks it up in the currently granted set. A
     * missing client or any thrown error gives false.
     */
    suspend fun checkPermission(permission: Permission): Boolean {
        return try {
            healthConnectClient
                ?.permissionController
                ?.getGrantedPermissions()
                ?.contains(PermissionMapper.toPlatformString(permission)) ?: false
        } catch (e: Throwable) {
            logger?.log(TAG, "检验权限失败，原因：${e.message}")
            false
        }
    }

    fun getAvailability(context: Context): HealthConnectAvailability {
        return try {
            // Caching the client here is what enables the other calls. On failure, any previously
            // cached client is left in place.
            val healthConnectClient = HealthConnectClient.getOrCreate(context)
            this.healthConnectClient = healthConnectClient
            HealthConnectAvailability.AVAILABLE
        } catch (e: Throwable) {
            // UnsupportedOperationException maps to UNAVAILABLE. IllegalStateException, and any
            // other error, maps to UNAVAILABLE_PROVIDER_UPDATE_REQUIRED.
            when (e) {
                is UnsupportedOperationException -> {
                    logger?.log(
                        TAG,
                        "当前Android版本：${Build.VERSION.SDK_INT}，Health Connect SDK不可用"
                    )
                    HealthConnectAvailability.UNAVAILABLE
                }

                is IllegalStateException -> {
                    logger?.log(TAG, "当前版本Health Connect SDK APIs不可用，可能需要更新Health Connect App")
                    HealthConnectAvailability.UNAVAILABLE_PROVIDER_UPDATE_REQUIRED
                }

                else -> {
                    logger?.log(
                        TAG,
                        "Health Connect Client因为非预期的异常导致获取失败，原因：${e.message}"
                    )
                    HealthConnectAvailability.UNAVAILABLE_PROVIDER_UPDATE_REQUIRED
                }
            }
        }
    }

    /** Same as [getAvailability] (the sync guide asks so). */
    fun check(context: Context): HealthConnectAvailability = getAvailability(context)

    fun getIntent(): Intent {
        // Only builds the settings intent; the caller has to start it.
        return Intent(HealthConnectClient.getHealthConnectSettingsAction())
    }

    fun requestPermissions(permissions: Collection<Permission>) {
        // Converting to a set collapses permissions that map to the same platform string.
        val permissionStrings = permissions.map(PermissionMapper::toPlatformString).toSet()

        try {
            if (permissionLauncher != null) {
                permissionLauncher?.launch(permissionStrings)
            } else {
                permissionCallback?.invoke(false)
            }
        } catch (e: Throwable) {
            logger?.log(TAG, "请求权限失败，原因：${e.message}")
            permissionCallback?.invoke(false)
        }
        // The set is stored even when launching failed, so the next result is checked against this
        // request.
        this@HealthConnect.requestedPermissions = permissionStrings
    }

    suspend fun revokeAllPermissions() {
        try {
            healthConnectClient?.permissionController?.revokeAllPermissions()
        } catch (e: Throwable) {
            logger?.log(TAG, "撤销所有权限失败，原因：${e.message}")
        }
    }

    fun setLogger(logger: HealthLogger?) {
        this.logger = logger
    }

    /**
     * Because this uses registerForActivityResult, it has to be called before the activity is
     * started. Calling it again replaces both the launcher and the callback.
     */
    fun registerPermissionLauncher(activity: ComponentActivity, onResult: (Boolean) -> Unit) {
        permissionCallback = onResult

        permissionLauncher = activity.registerForActivityResult(
            PermissionController.createRequestPermissionResultContract(),
            { granted ->
                handlePermissionResult(onResult, granted)
            }
        )
    }

    suspend fun uploadBodyfat(samples: List<BodyFatSample>): List<String> {
        // Without a cached client, nothing is written and no ids are returned.
        val client = healthConnectClient ?: return emptyList()
        val records = samples.map { sample ->
            BodyFatRecord(
                Instant.ofEpochSecond(sample.timestamp),
                ZoneOffset.ofHours(sample.zoneOffsetHours),
                Percentage(sample.bodyfat),
                if (sample.deviceName != null) {
                    // A device name becomes the record's clientRecordId. Samples without one share
                    // the single defaultMetadata instance.
                    Metadata(clientRecordId = sample.deviceName)
                } else {
                    defaultMetadata
                }
            )
        }
        val result = client.insertRecords(records)
        // Returns the ids that insertRecords reports for the inserted records.
        return result.recordIdsList
    }

    suspend fun uploadWeight(samples: List<WeightSample>): List<String> {
        val client = healthConnectClient ?: return emptyList()
        val records = samples.map { sample ->
            WeightRecord(
                Instant.ofEpochSecond(sample.timestamp),
                ZoneOffset.ofHours(sample.zoneOffsetHours),
                MassUnits.toMass(sample.weight, sample.unit),
                if (sample.deviceName != null) {
                    Metadata(clientRecordId = sample.deviceName)
                } else {
                    defaultMetadata
                }
            )
        }
        // All samples are inserted in one call, so an error here propagates instead of being
        // logged.
        val result = client.insertRecords(records)
        return result.recordIdsList
    }
}
