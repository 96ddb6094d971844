/*
 * Builds the cells of a month grid for the chosen date. Cells from the previous month pad the
 * first week up to the weekday of the 1st. Then there is one cell per day, flagged for today and
 * for the chosen date and filled with that day's records.
 */
package calendar

import java.util.Calendar
import java.util.Date
import dateutil.DateUtils
import logging.AppLog
import record.MeasureRecord
import util.ListUtils

data class HistoryCalendarData(
    val date: Date,
    val dataList: ArrayList<HistoryCalendarItemData>
) {

    constructor(chooseDate: Date, datas: List<MeasureRecord> = ListUtils.emptyList())
            : this(chooseDate, ArrayList<HistoryCalendarItemData>()) {

        val cal = Calendar.getInstance()
        cal.time = chooseDate
        // Moving to the 1st keeps chooseDate's time of day, so every generated cell carries that
        // time.
        cal[Calendar.DATE] = 1

        val firstDate = cal.time
        // DAY_OF_WEEK is 1 for Sunday, so a month starting on Wednesday (4) gets 3 padding days.
        val weekCount = cal[Calendar.DAY_OF_WEEK] - 1
        val maxDay = cal.getActualMaximum(Calendar.DATE)

        // Days of the previous month that fill the first week row
        for (i in 0 until weekCount) {
            // For weekCount 3, i runs 0..2, giving the 1st minus 3, 2 and 1 days, in ascending
            // order.
            val tempDate = DateUtils.addDays(firstDate, -(weekCount - i))
            val tempItem = HistoryCalendarItemData(tempDate)
            tempItem.isCurMonth = false
            dataList.add(tempItem)
        }

        var index = 0
        val today = Date()
        for (i in 0 until maxDay) {
            val tempDate = DateUtils.addDays(firstDate, i)
            val tempGroup = HistoryCalendarItemData(tempDate)
            tempGroup.isToday = DateUtils.isSameDay(tempDate, today)
            tempGroup.itselfSelected = DateUtils.isSameDay(tempDate, chooseDate)
            // Records are consumed in order; each day takes the consecutive records of that day
            for (j in index until datas.size) {
                if (DateUtils.isSameDay(tempDate, datas[j].date)) {
                    tempGroup.dataList.add(datas[j])
                } else {
                    index = j
                    break
                }
            }
            dataList.add(tempGroup)
        }
        AppLog.log("" + dataList.size)
    }

}
