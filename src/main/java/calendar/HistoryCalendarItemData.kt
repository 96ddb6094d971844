/*
 * Holds one calendar cell: its date, its display flags and the measure records of that day. The
 * query methods report whether any record exists and whether any record is history-selected.
 */
package calendar

import java.util.Date
import record.MeasureRecord

data class HistoryCalendarItemData(
    val date: Date,
    var isCurMonth: Boolean = true,
    var isToday: Boolean = false,
    var itselfSelected: Boolean = false,
    var isChose: Boolean = false,
    val dataList: ArrayList<MeasureRecord> = ArrayList()
) {

    fun hasData(): Boolean {
        return dataList.size > 0
    }

    fun hasSelectedData(): Boolean {
        return dataList.size > 0 && hasHistorySelected()
    }

    fun hasHistorySelected(): Boolean {
        for (data in dataList) {
            if (data.isHistorySelected) {
                return true
            }
        }
        return false
    }
}
