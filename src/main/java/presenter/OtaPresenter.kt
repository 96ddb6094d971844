package presenter

import app.sync.SelleLorCallback
import connection.ScaleConnection
import holder.OtaDeviceHolder
import log.OtaLog
import ota.OtaUpdater
import sellelor.SelleLorUser

/**
 * Runs the firmware update of the connected scale for the OTA screen: downloads the firmware and
 * sends it to the scale (ota.OtaUpdater), which reports to [view].
 */
class OtaPresenter(private val view: SelleLorCallback, private var user: SelleLorUser?) {

    private var updater: OtaUpdater? = null

    /** Updates the connected scale to [firmwareVersion] with the firmware at [otaUrl]. */
    fun start(otaUrl: String?, checkCode: String?, user: SelleLorUser?, firmwareVersion: Int) {
        this.user = user
        val device = OtaDeviceHolder.getDevice()
        OtaLog.info("start", otaUrl, firmwareVersion, device?.address)
        updater = OtaUpdater(view, device).also { it.startOta(otaUrl, checkCode, device, firmwareVersion) }
    }

    /** The update failed: it is logged and the scale no longer counts as upgrading. */
    fun reportFailure(message: String) {
        ScaleConnection.setUpgrading(false)
        OtaLog.error("failed", message)
    }
}
