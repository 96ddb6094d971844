package app.measure.receiver

import com.tormenix.app.base.BaseContract
import com.tormenix.app.measure.model.TorraVelDeviceModel

/**
 * showDeviceList accepts a list of any TorraVelDeviceModel subtype, since the parameter is declared
 * with out.
 */
interface NewDeviceView : BaseContract.BaseView {

    /** 显示可添加的设备列表  */
    fun showDeviceList(deviceList: MutableList<out TorraVelDeviceModel>)

    /** 显示新的设备  */
    fun showDevice(torraVelDeviceModel: TorraVelDeviceModel)

    /** 没有新设备  */
    fun showNoDevice()

}
