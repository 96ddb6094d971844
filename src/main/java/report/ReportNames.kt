package report

import com.tormenix.app.measure.model.MeasuredDataModel

/** The measurement the report was built from (= measuredData). */
val MeasureReport.md: MeasuredDataModel get() = measuredData
