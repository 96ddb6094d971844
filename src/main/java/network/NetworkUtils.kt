package network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/** The phone's current network, as the system's connectivity service reports it. */
object NetworkUtils {

    /** True when there is an active network that reaches the internet. */
    @JvmStatic
    fun isNetworkConnected(context: Context): Boolean {
        val caps = capabilities(context) ?: return false
        return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean = isNetworkConnected(context)

    /** True when the active network is Wi-Fi. */
    @JvmStatic
    fun isWifiConnected(context: Context): Boolean {
        val caps = capabilities(context) ?: return false
        return caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
    }

    private fun capabilities(context: Context): NetworkCapabilities? {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return null
        val network = manager.activeNetwork ?: return null
        return manager.getNetworkCapabilities(network)
    }
}
