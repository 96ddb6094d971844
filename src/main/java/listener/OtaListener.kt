package listener

import com.dravanex.struct.blecenter.base.BaseDevice

/** Told how a firmware update of a scale goes (see holder.OtaDeviceHolder.sendFirmware). */
interface OtaListener {
    /** The scale asks for a firmware file. */
    fun onNeedOTAFile(p0: BaseDevice?)

    /** Sending the firmware begins. */
    fun onOtaStart()

    /** All of the firmware is sent; the scale checks and installs it. */
    fun onOtaUpgrading()

    /** [p0] percent of the firmware is sent. */
    fun onOtaProgress(p0: Int, p1: OtaProgress?)

    /** The scale installed the firmware. */
    fun onOtaEnd()

    /** The update failed with this code (holder.OtaDeviceHolder.FAIL_*, or the scale's own). */
    fun onOtaFail(p0: Int)
}
