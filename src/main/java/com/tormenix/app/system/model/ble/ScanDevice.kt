/*
 * Mutable record for one scanned Bluetooth scale that groups the platform device, scan result,
 * signal strength and parsed scale attributes, plus a rectangle whose top-left corner gives x and
 * y. showName picks a display name in a fixed order, and the two category checks test
 * scaleCategory against fixed values.
 */
package com.tormenix.app.system.model.ble

import android.bluetooth.BluetoothDevice
import android.graphics.RectF
import com.dravanex.qnble.scanner.ScanResult
import com.tormenix.app.measure.model.DeviceInfoModel

class ScanDevice {
    val rect = RectF()

    var device: BluetoothDevice? = null

    var alias: String? = null

    var scanResult: ScanResult? = null

    var rssi = 0

    var mac = ""

    var scaleName = ""

    var hasBind = false

    var switchStates = 0

    var firmwareVersion = 0

    var internalModel = "0000"

    var needReadInternalModel = false

    var is18888Screen = false

    var scaleType = 0

    var functureType = 0

    /**
     * The default matches neither category check, so both return false until a real category is
     * assigned.
     */
    var scaleCategory = 0x64

    var deviceInfo: DeviceInfoModel? = null

    var wspToTalNumber = 0

    var wspRegisterNumber = 0

    val showName: String
        get() {
            // isNullOrBlank also rejects an empty or whitespace-only alias, so the device info
            // name or the fixed default is used instead.
            if (!alias.isNullOrBlank()) {
                return alias!!
            } else {
                return deviceInfo?.showName ?: "Veltra"
            }
        }

    val x: Float
            get() = (rect.left)

    val y: Float
            get() = (rect.top)

    fun isSelleLor(): Boolean {
        return scaleCategory == 0x80 || scaleCategory == 0x81 || scaleCategory == 0x86
    }

    fun isWSPScale(): Boolean {
        return scaleCategory == 0x83 || scaleCategory == 0x84
    }
}
