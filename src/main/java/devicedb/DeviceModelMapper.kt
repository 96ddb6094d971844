package devicedb

import entity.KingNewDevice
import user.DeviceManager

/** The stored (bound) scales, looked up by mac. */
class DeviceModelMapper {
    fun getDevice(mac: String?): KingNewDevice? = DeviceManager.findByMac(mac)
}
