package result

import com.tormenix.app.measure.model.MeasuredDataModel

/**
 * A screen that shows the result of a measurement. Every part has a body here: a screen without
 * the part named ignores the call.
 */
interface MeasurementResultView {

    /** The result of a finished measurement ([allowSharing]: it may be shared; [isShareAfter]: sharing follows). */
    fun showResult(allowSharing: Boolean, measuredData: MeasuredDataModel, isShareAfter: Boolean) {}

    /** A finished measurement of the current user. */
    fun showMeasuredData(measuredData: MeasuredDataModel) {}

    /** Shows the picture of a measuring step. */
    fun showStatus(status: Int) {}

    /** Shows the result views again with the data kept. */
    fun refreshView() {}

    /** Empties the result views. */
    fun clearView() {}

    /** Puts the result views back to their starting state. */
    fun resetView() {}
}
