package holder

import com.dravanex.struct.sellelor.model.SelleLorDevice
import com.tormenix.app.base.BaseApplication
import connection.ScaleConnection
import listener.OtaListener
import listener.OtaProgress
import log.OtaLog
import scale.ScaleConnectionManager
import java.util.zip.CRC32

/**
 * The scale a firmware update goes to (the connected one) and the sending of the firmware to it.
 *
 * The firmware goes over the scale's write characteristic in packets of at most 20 bytes, each
 * beginning with [OTA] and a packet type: START (the firmware's length, 4 bytes, low byte first),
 * DATA (the packet's number, 2 bytes, then up to [CHUNK] bytes of firmware) and END (the
 * firmware's CRC-32, 4 bytes). The scale then answers RESULT with a status byte: 0 when it
 * installed the firmware, else its failure code.
 */
object OtaDeviceHolder {

    const val OTA: Byte = 0xF0.toByte()
    const val START: Byte = 0x01
    const val DATA: Byte = 0x02
    const val END: Byte = 0x03
    const val RESULT: Byte = 0x04
    const val CHUNK = 16

    /** No scale is connected (or it went away while the firmware was sent). */
    const val FAIL_NO_LINK = -1

    @Volatile
    private var listener: OtaListener? = null

    /** The connected scale, or null. */
    @JvmStatic
    fun getDevice(): SelleLorDevice? =
        ScaleConnection.getConnectedDevice() ?: manager()?.connectedMac()?.let { ConnectedScale(it) }

    /** Sends the firmware to the connected scale; [otaListener] hears how it goes. */
    @JvmStatic
    fun sendFirmware(firmware: ByteArray, otaListener: OtaListener) {
        val manager = manager()
        if (manager == null || manager.connectedMac() == null) {
            otaListener.onOtaFail(FAIL_NO_LINK)
            return
        }
        listener = otaListener
        ScaleConnection.setUpgrading(true)
        otaListener.onOtaStart()
        manager.writeToScale(byteArrayOf(OTA, START) + int32(firmware.size))
        var sent = 0
        var number = 0
        while (sent < firmware.size) {
            val end = minOf(sent + CHUNK, firmware.size)
            val packet = byteArrayOf(OTA, DATA, (number and 0xFF).toByte(), (number shr 8 and 0xFF).toByte()) +
                firmware.copyOfRange(sent, end)
            if (!manager.writeToScale(packet)) {
                finish()?.onOtaFail(FAIL_NO_LINK)
                return
            }
            sent = end
            number++
            otaListener.onOtaProgress(sent * 100 / firmware.size, OtaProgress(sent, firmware.size))
        }
        val crc = CRC32().apply { update(firmware) }.value
        otaListener.onOtaUpgrading()
        if (!manager.writeToScale(byteArrayOf(OTA, END) + int32(crc.toInt()))) {
            finish()?.onOtaFail(FAIL_NO_LINK)
        }
    }

    /**
     * Takes the scale's answer to an update (RESULT); true when the bytes were one, so they are not
     * read as a measurement.
     */
    @JvmStatic
    fun onScaleData(data: ByteArray?): Boolean {
        if (data == null || data.size < 3 || data[0] != OTA || data[1] != RESULT) return false
        val status = data[2].toInt() and 0xFF
        OtaLog.info("scale answered", status)
        val otaListener = finish() ?: return true
        if (status == 0) otaListener.onOtaEnd() else otaListener.onOtaFail(status)
        return true
    }

    private fun finish(): OtaListener? {
        val otaListener = listener
        listener = null
        ScaleConnection.setUpgrading(false)
        return otaListener
    }

    private fun manager(): ScaleConnectionManager? =
        BaseApplication.getAppContext()?.let { ScaleConnectionManager.getInstance(it) }

    private fun int32(value: Int) = byteArrayOf(
        (value and 0xFF).toByte(), (value shr 8 and 0xFF).toByte(),
        (value shr 16 and 0xFF).toByte(), (value shr 24 and 0xFF).toByte()
    )

    /** The connected scale, known by its MAC. */
    private class ConnectedScale(mac: String) : SelleLorDevice() {
        init {
            address = mac
        }
    }
}
