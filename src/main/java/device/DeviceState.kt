package device

import android.bluetooth.BluetoothManager
import android.content.Context
import android.location.LocationManager
import android.os.Build

/**
 * What the phone offers for finding a scale: its Android version, the Bluetooth switch and the
 * location switch.
 */
object DeviceState {

    /** Android 12 (API 31) or later, where Bluetooth scanning has its own runtime permissions. */
    @JvmStatic
    fun isAndroid12OrLater(context: Context?): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S

    /** Bluetooth is on (false without a Bluetooth adapter). */
    @JvmStatic
    fun isBluetoothEnabled(context: Context?): Boolean {
        val manager = context?.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager ?: return false
        return try {
            manager.adapter?.isEnabled == true
        } catch (e: SecurityException) {
            false
        }
    }

    /** The location switch is on. */
    @JvmStatic
    fun isLocationEnabled(context: Context?): Boolean {
        val manager = context?.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return false
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            manager.isLocationEnabled
        } else {
            manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                    manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        }
    }
}
