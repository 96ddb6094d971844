package device

import app.measure.mapping.DeviceInfoMapper
import com.tormenix.app.measure.model.DeviceInfoModel
import source.ProductInfoSource

/** The stored product record of a scale model (DEVICE_INFO) as a DeviceInfoModel, or null. */
class DeviceInfoStore {
    private val source = ProductInfoSource()
    private val mapper = DeviceInfoMapper()

    fun findDevice(scaleName: String?, internalModel: String?): DeviceInfoModel? =
        mapper.convert(source.findRecord(scaleName, internalModel))
}
