package ble

import android.content.Intent
import com.tormenix.app.base.BasePresenter
import com.tormenix.app.system.model.ble.ScanDevice
import reactive.RxStream
import report.ReportData

/**
 * A screen that scans for scales with its [ScanManager]: the manager made with the screen as its
 * context reports each scale it sees with [onScanDevice].
 */
interface ScanView : BasePresenter.BaseView {

    /** A scale seen by the scan (once per mac until the scan's devices are cleared). */
    fun onScanDevice(device: ScanDevice)

    /** The scale's state for the report shown ([disconnected]: the scale is gone). */
    fun setScaleState(status: ReportData, disconnected: Boolean)

    /** The scan stopped without a scale being taken. */
    fun onScanIdle()

    /** An intent the screen was handed while scanning (e.g. a new launch); ignored by default. */
    fun handleIntent(intent: Intent) {}

    /** The report the screen shows, if any. */
    fun getReportData(): ReportData?

    /** Whether the weight on the scale is steady. */
    fun observeBoolean(): RxStream<Boolean>

    /** The screen's scan. */
    fun getScanManager(): ScanManager
}
