package mapper

import com.tormenix.app.measure.model.TorraVelDeviceModel
import entity.KingNewDevice
import user.DeviceManager

/** A stored scale as the model the device service uploads. */
class KingDeviceTransformer {
    fun transformDevice(device: KingNewDevice): TorraVelDeviceModel = DeviceManager.toModel(device)
}
