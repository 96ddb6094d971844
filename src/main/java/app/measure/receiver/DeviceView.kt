package app.measure.receiver

import com.tormenix.app.base.BasePresenter
import com.tormenix.app.measure.model.TorraVelDeviceModel

/**
 * The bound-device list screen as [DevicePresenter] drives it: the scales bound (one per MAC), the
 * scale in use (null when none is left) and the end of an unbinding.
 */
interface DeviceView : BasePresenter.BaseView {

    /** The bound scales, one per MAC, in the repository's order. */
    fun showDevices(devices: List<TorraVelDeviceModel>)

    /** The scale in use, or null when no scale is bound any more. */
    fun showCurrentDevice(device: TorraVelDeviceModel?)

    /** The unbinding request has finished. */
    fun onDeleted()
}
