/*
 * Declares the callbacks a scale measuring screen implements: connection and progress display,
 * live weight and results, retry and countdown controls, dialogs and hints, plus reading and
 * storing its current scale state.
 */
package measureview

import com.tormenix.app.base.BasePresenter
import com.tormenix.app.measure.model.MeasuredDataModel
import scale.ScaleState
import signal.LiveSignal

interface ScaleView : BasePresenter.BaseView {
    fun setMeasureType(depth: Int)
    fun showLastMeasure(measuredData: MeasuredDataModel)
    fun notifyDataChanged()
    fun showConnecting()
    fun hideProgress()
    /**
     * Empty default, like showResult, showMeasuredData and the hint methods, so implementers may
     * skip it.
     */
    fun showStatus(status: Int) {}
    fun showWeight(weight: Float, stabilized: Boolean, precision: Int, ledOn: Boolean)
    fun showResult(stabilized: Boolean, md: MeasuredDataModel, eliminate: Boolean) {}
    fun resetState()
    fun showTip(tip: String)
    fun showRetry()
    fun hideRetry()
    fun stopMeasure()
    fun showProgress()
    fun clearData()
    fun showEmptyState()
    fun setScaleState(state: ScaleState, stabilized: Boolean)
    /**
     * Nullable, so callers must handle a screen with no state yet.
     */
    fun getScaleState(): ScaleState?
    fun getDataObserver(): LiveSignal<Boolean>
    fun finishScreen()
    fun startCountdown()
    fun showMeasuredData(md: MeasuredDataModel) {}
    fun showConfirmDialog()
    fun hideConfirmDialog()
    fun showBabyHint() {}
    fun hideBabyHint() {}
    fun showUnknownData() {}
}
