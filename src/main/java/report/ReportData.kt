package report

import android.content.Context
import com.tormenix.app.measure.model.DeviceInfoModel
import com.tormenix.app.measure.model.MeasuredDataModel
import indicatedata.IndicateItem

/**
 * The report of one measurement as the index screen (com.tormenix.app.history.view.IndicateActivity)
 * reads it: [md] the measurement, [list] the report's entries (in [MeasureReport]'s order) as grid
 * cells.
 */
class ReportData(measuredData: MeasuredDataModel, deviceInfo: DeviceInfoModel, context: Context) :
    MeasureReport(measuredData, deviceInfo, context) {

    val md: MeasuredDataModel?
        get() = measuredData

    val list: List<IndicateItem> = items.map { IndicateItem(it) }
}
