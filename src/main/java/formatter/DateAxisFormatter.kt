package formatter

import android.content.Context
import android.text.format.DateFormat
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * X-axis labels of the trend charts: the chart's x values are positions in the dates given to
 * setDates, so each label is the date of that record. Week and month tabs (timeIndex 0 and 1)
 * show day and month, the year tab (2) month and year, in the form of the context's language.
 * Positions between records or outside the list get no label.
 */
class DateAxisFormatter(
    context: Context?,
    private val chart: LineChart,
    private val timeIndex: Int
) : IAxisValueFormatter {

    private var dates: Array<Date> = emptyArray()
    private val format: SimpleDateFormat

    init {
        val locale = context?.resources?.configuration?.locales?.takeIf { !it.isEmpty }?.get(0)
            ?: Locale.getDefault()
        val skeleton = if (timeIndex == 2) "yyyyMM" else "MMdd"
        format = SimpleDateFormat(DateFormat.getBestDateTimePattern(locale, skeleton), locale)
    }

    fun setDates(dates: Array<Date>) {
        this.dates = dates
    }

    override fun getFormattedValue(value: Float, axis: AxisBase?): String {
        val index = Math.round(value)
        if (Math.abs(value - index) > 0.01f || index < 0 || index >= dates.size) {
            return ""
        }
        // Labels of positions the chart window does not show are not needed.
        if (index < Math.floor(chart.lowestVisibleX.toDouble()) || index > Math.ceil(chart.highestVisibleX.toDouble())) {
            return ""
        }
        return format.format(dates[index])
    }
}
