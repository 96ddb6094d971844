package deviceconfig

import entity.KingNewDevice
import user.DeviceManager

/**
 * Updates the stored record of a paired scale: [createConfig] gives the record of the scale's MAC
 * (a new one when none is stored), the caller changes it, [sendConfig] stores it for the user.
 */
class DeviceConfigBuilder {

    fun createConfig(mac: String): KingNewDevice =
        DeviceManager.findByMac(mac) ?: KingNewDevice().apply { this.mac = mac }

    fun sendConfig(config: KingNewDevice, userId: Long): KingNewDevice = DeviceManager.saveDevice(config, userId)
}
