package dialogs

import android.content.Context
import com.tormenix.app.R
import com.tormenix.app.measure.model.TorraVelDeviceModel
import entity.KingNewDevice

/**
 * Tells the user that a scale not paired with them was found ([model]) and offers to add it to
 * the user's scales. MeasureReceiver makes one and then passes later scales through [updateDevice].
 */
class NewDeviceDialog(context: Context, userId: Long, private var model: TorraVelDeviceModel) :
    ScaleBindDialog(context, userId) {

    /** Shows [model] instead of the scale shown so far. */
    fun updateDevice(model: TorraVelDeviceModel) {
        this.model = model
        refresh()
    }

    override fun message(): String {
        val name = model.alias?.takeIf { it.isNotBlank() } ?: model.scaleName ?: ""
        return context.getString(R.string.new_device_found, name, model.mac ?: "")
    }

    override fun scaleToStore(): KingNewDevice? {
        val mac = model.mac
        if (mac.isNullOrEmpty()) return null
        val device = KingNewDevice()
        device.mac = mac
        device.scaleName = model.scaleName
        device.internalModel = model.internalModel
        device.scaleType = model.scaleType
        device.alias = model.alias
        device.deviceType = model.deviceType
        device.isBatteryScale = model.isBatteryScale
        device.wifiName = model.wifiName
        device.functureType = model.functureType
        device.switchStates = model.switchStates
        device.firmwareVersion = model.firmwareVersion
        return device
    }
}
