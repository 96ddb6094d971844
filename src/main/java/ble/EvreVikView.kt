package ble

import android.content.Context
import android.content.Intent
import com.tormenix.app.base.BasePresenter
import com.tormenix.app.measure.model.MeasuredDataModel
import com.tormenix.app.system.model.ble.ScanDevice
import io.reactivex.Observable
import report.MeasureReport

/**
 * A screen that weighs over Bluetooth with [BleMeasurePresenter] and scans with
 * [BleScannerController] (the baby hold-measure screen): it hears the scanned scales, the weights
 * while someone stands on the scale, the steady weights as measurements, and the state of the
 * scan and the scale link. Callbacks come on the main thread.
 */
interface EvreVikView : BasePresenter.BaseView {

    /** Bluetooth is off: the screen asks the user to switch it on. */
    fun onScanRequest()

    /** A scale was seen by the scan (reported once until the scan history is cleared). */
    fun onScanDevice(device: ScanDevice)

    /** A round of the periodic scan ended, or the scale link was lost. */
    fun onScanStop()

    /** The scan ended for good (released). */
    fun onScanFinished()

    /** The scan could not run (no Bluetooth on the phone, or no permission). */
    fun showEmptyState()

    /** A scale is connected: the Bluetooth icon shows. */
    fun showBleIcon()

    /** The phone's Bluetooth state changed (BluetoothAdapter.STATE_*). */
    fun onBluetoothStateChanged(isEnabled: Int)

    /** Whether the screen takes Bluetooth as switched on. */
    fun isBleEnabled(): Observable<Boolean>

    /**
     * The weight (kg) on the scale: [stable] once it is steady, [accuracyFlag] the scale's
     * rounding, [isWeightMode] true while weighing.
     */
    fun showWeight(weight: Float, stable: Boolean, accuracyFlag: Int, isWeightMode: Boolean)

    /** A steady weight taken as a measurement. */
    fun onMeasured(data: MeasuredDataModel)

    /** The scale link started (checkBluetoothAndStart). */
    fun onSyncStart()

    /** The scale link was released. */
    fun onSyncEnd()

    /** The scale link failed (connection timed out or an error came). */
    fun onSyncError()

    /** The scale link was paused. */
    fun onPauseSync()

    fun showProgress()

    fun hideProgress()

    fun onProgressChanged(step: Int)

    fun startMeasureAnim()

    fun cancelMeasureAnim()

    fun resetAnim()

    fun stopMeasure()

    fun clearData()

    fun notifyDataChanged()

    fun onStateReset()

    fun onErrorMessage(msg: String)

    fun restartPage()

    fun startIntent(intent: Intent)

    fun getViewContext(): Context

    /** The report of the last measurement, null when the screen keeps none. */
    fun getReportData(): MeasureReport?

    fun onReportData(data: MeasureReport, shouldSale: Boolean)
}
