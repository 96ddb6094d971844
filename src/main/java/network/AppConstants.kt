package network

/**
 * App-wide constants of the network layer.
 */
object AppConstants {

    /**
     * The tag between the user's name and "-log-" in the names of uploaded BLE debug logs
     * ("<name>-<LOG_PREFIX>-log-<model>-<time>.txt", see com.tormenix.app.base.BleDebugLogger).
     * The app's own value is not in the sources: it is read from the system property
     * "tormenix.log.prefix", else "android".
     */
    @JvmField
    val LOG_PREFIX: String = System.getProperty("tormenix.log.prefix", "android")
}
