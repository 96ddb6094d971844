package sellelor

import com.dravanex.struct.sellelor.model.SelleLorDevice
import user.DeviceManager

/** The app's side of the scales: the scale user it measures and the scales it has bound. */
object SelleLorSdk {

    private val user = SelleLorUser()

    /** The scale user of this app. */
    @JvmStatic
    fun getUser(): SelleLorUser = user

    /**
     * Keeps the firmware version a bound scale runs now (after an update); nothing changes for an
     * unbound scale or without a version.
     */
    @JvmStatic
    fun saveDevice(device: SelleLorDevice?, firmwareVersion: Int?) {
        if (device == null || firmwareVersion == null || firmwareVersion <= 0) return
        val stored = DeviceManager.findByMac(device.address) ?: return
        stored.firmwareVersion = firmwareVersion
        DeviceManager.saveDevice(stored, stored.userId ?: 0L)
    }
}
