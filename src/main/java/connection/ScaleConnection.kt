package connection

import com.dravanex.struct.sellelor.model.SelleLorDevice

/**
 * The scale the app is connected to right now, and whether its firmware is being upgraded. The
 * Bluetooth side sets both as the connection and an upgrade start and end; nothing is connected
 * until it does.
 */
object ScaleConnection {

    @Volatile
    private var connected: SelleLorDevice? = null

    @Volatile
    private var upgrading = false

    /** The connected scale, or null. */
    @JvmStatic
    fun getConnectedDevice(): SelleLorDevice? = connected

    /** True while a firmware upgrade of the connected scale runs. */
    @JvmStatic
    fun isUpgrading(): Boolean = upgrading

    /** The scale now connected (null when the connection ended; an upgrade then ends too). */
    @JvmStatic
    fun setConnectedDevice(device: SelleLorDevice?) {
        connected = device
        if (device == null) upgrading = false
    }

    @JvmStatic
    fun setUpgrading(running: Boolean) {
        upgrading = running
    }
}
