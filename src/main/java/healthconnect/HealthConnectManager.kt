package healthconnect

import android.content.Context
import android.content.Intent
import androidx.activity.ComponentActivity
import availability.Availability
import logging.AppLog
import permission.Permission
import records.Bodyfat
import records.Weight
import sample.BodyFatSample
import sample.WeightSample
import java.util.TimeZone

/**
 * The app's entry to Health Connect for screens and the uploader: availability, permissions and
 * writing weight / body-fat records, over [HealthConnect] (which holds the client once
 * [getSdkStatus] has found Health Connect available). Its log lines go to the app log.
 */
object HealthConnectManager {

    init {
        HealthConnect.setLogger { tag, msg -> AppLog.i(tag, msg) }
    }

    /** Whether Health Connect can be used on this device (and keeps its client when it can). */
    fun getSdkStatus(context: Context): Availability = HealthConnect.getAvailability(context)

    fun getStatus(context: Context): Availability = getSdkStatus(context)

    suspend fun hasPermission(permission: Permission): Boolean = HealthConnect.checkPermission(permission)

    /** Registers the permission request of the screen; call while the screen is being created. */
    fun registerPermissionCallback(activity: ComponentActivity, onResult: (Boolean) -> Unit) =
        HealthConnect.registerPermissionLauncher(activity, onResult)

    /** Asks for the permissions; the answer goes to the callback of [registerPermissionCallback]. */
    fun requestPermissions(permissions: Collection<Permission>) = HealthConnect.requestPermissions(permissions)

    suspend fun revokeAllPermissions() = HealthConnect.revokeAllPermissions()

    /** Opens Health Connect's settings. */
    fun settingsIntent(): Intent = HealthConnect.getIntent()

    /** Writes the weights; answers the ids of the records written. */
    suspend fun writeWeights(weights: List<Weight>): List<String> =
        HealthConnect.uploadWeight(weights.map {
            WeightSample(it.value.toDouble(), it.timestamp, zoneOffsetHours(it.timestamp), it.unit, it.recordId)
        })

    /** Writes the body-fat percentages; answers the ids of the records written. */
    suspend fun writeBodyfats(bodyfats: List<Bodyfat>): List<String> =
        HealthConnect.uploadBodyfat(bodyfats.map {
            BodyFatSample(it.value.toDouble(), it.timestamp, zoneOffsetHours(it.timestamp), it.recordId)
        })

    /** The phone's zone offset at that time (epoch seconds), in whole hours. */
    private fun zoneOffsetHours(epochSeconds: Long): Int =
        TimeZone.getDefault().getOffset(epochSeconds * 1000) / 3_600_000
}
