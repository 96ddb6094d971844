package helper

import android.Manifest
import android.content.Context
import android.os.Build
import permission.PermissionHelper as Permissions

/**
 * The permission questions of the Bluetooth scan: from Android 12 on a scan needs the "nearby
 * devices" (Bluetooth) permissions; before that it needs location.
 */
object PermissionHelper {

    /** Whether this Android asks for the Bluetooth (nearby devices) runtime permissions (12 and later). */
    @JvmStatic
    fun needsBlePermission(context: Context): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S

    /** Whether the app may use the location (fine or coarse). */
    @JvmStatic
    fun hasLocationPermission(context: Context): Boolean =
        Permissions.isGranted(context, Manifest.permission.ACCESS_FINE_LOCATION) ||
            Permissions.isGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION)

    /** Whether the app may scan for and connect to nearby Bluetooth devices (Android 12 and later). */
    @JvmStatic
    fun hasNearbyDevicesPermission(context: Context): Boolean =
        Permissions.isGranted(context, Manifest.permission.BLUETOOTH_SCAN) &&
            Permissions.isGranted(context, Manifest.permission.BLUETOOTH_CONNECT)
}
