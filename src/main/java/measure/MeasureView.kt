package measure

import com.tormenix.app.base.BasePresenter
import com.tormenix.app.measure.model.MeasuredDataModel

/**
 * A screen that follows a scale over Bluetooth through app.measure.receiver.MeasureReceiver: it
 * hears about the connection (connected, disconnected, other states), the weight while the user
 * stands on the scale, the steady weight, the finished measurement and the pairing of a new scale.
 * Callbacks come on the main thread. The ones with a body here may be ignored by screens that do
 * not show them.
 */
interface MeasureView : BasePresenter.BaseView {

    /** A finished measurement of the current user, stored on the phone. */
    fun showMeasuredData(md: MeasuredDataModel) {}

    /** Shows the picture of a measuring step. */
    fun showStatus(picId: Int) {}

    /** The result of a measurement ([synced]: handed on to the sync). */
    fun showResult(a: Boolean, md: MeasuredDataModel, synced: Boolean) {}

    /** Pairing with a scanned scale started. */
    fun onPairStart() {}

    /** Measuring goes on after an interruption. */
    fun onResumeMeasure() {}

    /** The phone's Bluetooth was switched on or off. */
    fun onBleStateChanged() {}

    fun showProgress()

    fun hideProgress()

    fun onError()

    fun clearData()

    /**
     * The weight on the scale: [hasResult] once the measurement is finished, [status] the
     * connection state it was sent with, [disconnected] when the scale is no longer connected.
     */
    fun showWeight(weight: Float, hasResult: Boolean, status: Int, disconnected: Boolean)

    fun notifyDataChanged()

    fun showTipText()

    fun onPairCancelled()

    fun onTimeout()

    fun onRetry()

    /** The scale's connection ended (or could not be made). */
    fun onDisconnected()

    /** The scale is connected. */
    fun onConnected()

    /** A connection state other than connected/disconnected (e.g. 7: body fat being worked out). */
    fun onConnectionChanged(a: Int)

    fun onResumeFlow()

    fun stopMeasure()

    fun finishScreen()

    /** The measurements the scale had stored were handed over. */
    fun onSyncComplete()

    /** A measurement the screen asked for was read back. */
    fun onMeasuredDataLoaded(m: MeasuredDataModel)

    /** The scale with this mac, being paired, connected. */
    fun onPairSucceeded(a: String)

    /** A finished measurement is ready (stored). */
    fun onDataReady()

    /** The weight on the scale is steady; body fat is being measured. */
    fun onWeightStable()

    /** The Bluetooth link failed ([a]: the connection state reported with the failure). */
    fun onBleError(a: Int)

    fun onResetDone()
}
