/*
 * Downloads a firmware file through OtaUpgrader, then sends it to the device held by
 * OtaDeviceHolder, passing progress, completion and errors to the SelleLorCallback view. A
 * 10-second timer on the main looper covers only the download phase. The download listener removes
 * the timer; if the timer fires first, it cancels otaTask and reports a timeout. After the
 * download, OtaListener callbacks drive the send phase, which ends with onDeviceMeasured on
 * success.
 */
package ota

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.sync.SelleLorCallback
import com.dravanex.struct.blecenter.base.BaseDevice
import com.dravanex.struct.sellelor.model.SelleLorDevice
import logging.AppLog
import listener.OtaListener
import listener.OtaProgress
import holder.OtaDeviceHolder
import upgrade.OtaUpgrader
import firmware.FirmwareReader
import task.OtaTask
import java.io.File

class OtaUpdater(val view: SelleLorCallback, private val device: SelleLorDevice?) {

    private var otaTask: OtaTask? = null

    /**
     * Shared by every startOta call. It reads otaTask when it runs, so it cancels whichever task
     * was stored last.
     */
    val timeoutRunnable = Runnable {
        otaTask?.cancel()
        view.onError("下载固件超时 errorMsg")
    }

    fun log(msg:String) = AppLog.log("OTA $msg")

    fun startOta(otaUrl: String?, checkCode: String?, device: SelleLorDevice?, mode: Int) {
        if (otaUrl == null || checkCode == null)
            return view.onError("otaUrl或者checkCode为空 otaUrl:$otaUrl checkCode:$checkCode")
        val handler = Handler(Looper.getMainLooper())
        // checkCode is parsed as hexadecimal, so "1A" gives 26. Text that is not hex, or that
        // overflows Long, throws here, before any timer is posted.
        val checkCodeValue = checkCode.toLong(16)
        handler.postDelayed(timeoutRunnable, 10000)
        // The view is cast to Context, so the callback given to the constructor must also be a
        // Context.
        otaTask = OtaUpgrader.startUpgrade(
            context = view as Context,
            url = otaUrl,
            checkCode =checkCodeValue,
            progressListener = {
                view.onStateChanged(it)
            },
            downloadListener = download@{ success: Boolean, file: File?, errorMsg: String? ->
                handler.removeCallbacks(timeoutRunnable)
                if (!success) {
                    view.onError("下载固件失败 errorMsg：$errorMsg")
                    return@download
                }
                // Looks up the target device only after the download finishes. A null device or
                // file leads to the error branch below.
                val device = OtaDeviceHolder.getDevice()
                if (file != null && device != null)
                    OtaDeviceHolder.sendFirmware(FirmwareReader.read(file), object : OtaListener {
                        // Success hands this same device back to the view, together with the
                        // caller's mode.
                        override fun onOtaEnd() {
                            view.onDeviceMeasured(device, mode)
                            log("onOtaEnd() called")
                        }

                        override fun onNeedOTAFile(p0: BaseDevice?) {
                            log("onNeedOTAFile() called with: p0 = $p0")
                        }

                        override fun onOtaStart() {
                            view.onProgress(0)
                            log("onOtaStart() called")
                        }

                        override fun onOtaUpgrading() {
                            log("onOtaUpgrading() called")
                        }

                        override fun onOtaFail(p0: Int) {
                            view.onError("ota失败，p0:$p0")
                            log("onOtaFail() called with: p0 = $p0")
                        }

                        override fun onOtaProgress(p0: Int, p1: OtaProgress?) {
                            view.onProgress(p0)
                            log("onOtaProgress() called with: p0 = $p0, p1 = $p1")
                        }

                    })
                else view.onError("文件为空或者设备断开 device:$device file:$file")
            }
        )
    }
}
