package indicatedata

import report.ReportItemData

/**
 * One index of a measurement's report as a cell of the index grid
 * (com.tormenix.app.measure.view.layoutmanager.IndicateGridLayoutManager). [id] is the index type,
 * unique in a report. The copy made with isIndicator = true is the detail row shown below the
 * selected cell; it shares [data] with the cell.
 */
data class IndicateItem(
    val data: ReportItemData,
    private val isIndicator: Boolean = false
) {
    val id: Int
        get() = data.type

    /** The entry is valid for this measurement and user (report.MeasureReport decides). */
    val isValid: Boolean
        get() = data.valid

    fun isIndicator(): Boolean = isIndicator

    fun setExtend(isExtend: Boolean) {
        data.isExtend = isExtend
    }

    fun setExpanded(isExpanded: Boolean) {
        data.isExpanded = isExpanded
    }
}
