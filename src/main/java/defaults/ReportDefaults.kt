package defaults

import com.tormenix.app.measure.model.MeasuredDataModel

/**
 * Defaults of the report model: a report entry that is built without a measurement gets an empty
 * measured data model of its own, so readers of it never meet null.
 */
object ReportDefaults {

    /** A fresh, empty measurement (every value 0); each call gives a new instance. */
    @JvmStatic
    fun defaultMeasuredDataModel(): MeasuredDataModel = MeasuredDataModel()
}
