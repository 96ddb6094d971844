package app.device

/**
 * Whether the account had a bound scale when the measure screen's menu was opened (the menu's
 * share item opens the comparison with or without the device's comparison choice).
 */
class DeviceState(private val hasDevice: Boolean) {
    fun hasDevice(): Boolean = hasDevice
}
