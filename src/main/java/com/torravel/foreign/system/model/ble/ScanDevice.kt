/*
 * Mutable record of one scanned device, holding its scan result, address, name, signal strength,
 * bind state and a drawing rectangle whose left-top corner gives x and y. showName picks a
 * non-blank alias first, then the model field of deviceInfo, then a fixed fallback text.
 */
package com.torravel.foreign.system.model.ble

import android.bluetooth.BluetoothDevice
import android.graphics.RectF
import com.torravel.foreign.measure.model.DeviceInfoModel
import com.dravanex.qnble.scanner.ScanResult

class ScanDevice{
    var scanResult: ScanResult? = null //qnscanlib扫描结果
    var mac: String = ""
    var scaleType: Int = 0
    var scaleName: String = ""
    val showName: String
        get(){
            return when {
                !alias.isNullOrBlank() -> alias!!
                deviceInfo?.m != null -> deviceInfo!!.m
                else -> "Yolanda"
            }
        }
    var alias: String? = null  //设备别名
    var internalModel: String = "0000" //内部型号

    var device: BluetoothDevice? = null

    var deviceInfo: DeviceInfoModel? = null

    var rssi: Int = 0 //扫描到的设备信号强度
    var hasBind: Boolean = false //是否已经绑定

    val rect = RectF()   //当前设备所在的矩形区域
    val x: Float get() = rect.left
    val y: Float get() = rect.top
    /**
     * Defaults to 100, so isWSPScale stays false until category 131 is assigned.
     */
    var scaleCategory: Int = 100

    val isWSPScale: Boolean get() = scaleCategory == 131

    var needReadInternalModel: Boolean = false //是否需要读取内部型号
    //用于判断wsp设备已经配网了多少个
    var wspRegisterNumber : Int = 0
    var wspToTalNumber : Int = 0

}
