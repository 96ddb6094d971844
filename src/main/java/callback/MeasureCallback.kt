package callback

import com.tormenix.app.measure.model.MeasuredDataModel
import reactive.Observable

/** A measuring screen following the running measurement (see measure.MeasureManager). */
interface MeasureCallback {
    /** The measurement is finished and handed over. */
    fun onMeasureFinished(data: MeasuredDataModel)

    /** A new measurement is about to start; the answer tells whether it may. */
    fun onPrepare(): Observable<Boolean>

    /** The measurement was given up. */
    fun onCancel()

    /** The weight on the scale ([unit]: the scale's weight unit). */
    fun onWeightChanged(weight: Float, unit: Int)

    /** The result waits for the user's confirmation; the answer tells whether it is taken. */
    fun onConfirm(): Observable<Boolean>

    /** The scale is ready to measure. */
    fun onReady()

    /** No measurement runs. */
    fun onIdle()
}
