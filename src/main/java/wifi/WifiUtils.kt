package wifi

import android.content.Context
import android.net.wifi.WifiManager

/**
 * The phone's Wi-Fi as the system's WifiManager reports it: whether the radio is on and the name
 * of the network it is connected to.
 */
object WifiUtils {

    /** True when Wi-Fi is switched on (enabled), whether or not it is connected. */
    @JvmStatic
    fun isWifiEnabled(context: Context): Boolean {
        val manager = wifiManager(context) ?: return false
        return manager.isWifiEnabled
    }

    /**
     * The SSID of the connected network without the quotes Android adds, or "" when there is no
     * connection (the system answers "<unknown ssid>" then, or without location permission).
     */
    @JvmStatic
    fun getWifiSsid(context: Context): String {
        val manager = wifiManager(context) ?: return ""
        @Suppress("DEPRECATION")
        val ssid = manager.connectionInfo?.ssid ?: return ""
        if (ssid == WifiManager.UNKNOWN_SSID || ssid == "<unknown ssid>") return ""
        return if (ssid.length >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid.substring(1, ssid.length - 1)
        } else {
            ssid
        }
    }

    private fun wifiManager(context: Context): WifiManager? =
        context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
}
