package chartutil

import android.content.Context
import android.graphics.Color
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.listener.OnChartGestureListener
import dateutil.DateUtils
import java.util.Date

/**
 * Shared set-up and drawing of the trend line charts (NewChartFragment, WeightChartFragment).
 * The x value of every entry is the position of its record in the date list; the window shows
 * showNum records and starts at the newest ones. Values are drawn against the right axis, which
 * also carries the charts' label and goal lines.
 */
object ChartHelper {

    private const val AXIS_GRAY = 0xFF999999.toInt()

    fun initChart(
        context: Context?,
        chart: LineChart,
        xFormatter: IAxisValueFormatter,
        gestureListener: OnChartGestureListener
    ) {
        chart.setDrawGridBackground(false)
        chart.description.isEnabled = false
        chart.setTouchEnabled(true)
        chart.setDragEnabled(true)
        chart.setScaleEnabled(false)
        chart.setPinchZoom(false)
        chart.setHighlightPerTapEnabled(true)
        chart.setOnChartGestureListener(gestureListener)
        chart.setExtraOffsets(0f, 10f, 0f, 0f)

        val xAxis = chart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setGranularity(1f)
        xAxis.setDrawGridLines(false)
        xAxis.axisLineColor = AXIS_GRAY
        xAxis.textColor = AXIS_GRAY
        xAxis.valueFormatter = xFormatter

        chart.axisLeft.isEnabled = false
        val axisRight = chart.axisRight
        axisRight.isEnabled = true
        axisRight.setDrawGridLines(false)
        axisRight.axisLineColor = AXIS_GRAY
        axisRight.textColor = AXIS_GRAY
    }

    /**
     * Draws the entries as one line in the theme colour. Value labels (through valueFormatter)
     * are drawn only when showValues is set (the week tab, where points are far enough apart).
     */
    fun drawChart(
        chart: LineChart,
        themeColor: Int,
        entries: List<Entry>,
        dataNum: Int,
        showNum: Int,
        valueFormatter: IValueFormatter,
        showValues: Boolean
    ) {
        val dataSet = LineDataSet(ArrayList(entries), "")
        dataSet.axisDependency = YAxis.AxisDependency.RIGHT
        dataSet.color = themeColor
        dataSet.setCircleColor(themeColor)
        dataSet.circleHoleColor = Color.WHITE
        dataSet.lineWidth = 2f
        dataSet.circleRadius = 4f
        dataSet.circleHoleRadius = 2f
        dataSet.valueFormatter = valueFormatter
        dataSet.valueTextColor = themeColor
        dataSet.valueTextSize = 10f
        dataSet.setDrawValues(showValues)
        dataSet.highLightColor = themeColor
        dataSet.setDrawHorizontalHighlightIndicator(false)
        dataSet.setDrawVerticalHighlightIndicator(true)
        chart.setData(LineData(dataSet))

        val visible = if (showNum in 1..dataNum) showNum else dataNum
        chart.setVisibleXRangeMaximum(visible.toFloat())
        // The x axis runs from -0.5 to dataNum - 0.5, so this puts the newest record at the right.
        chart.moveViewToX(dataNum - visible - 0.5f)
        chart.invalidate()
    }

    /** WeightChartFragment's name for drawChart. */
    fun setChartData(
        chart: LineChart,
        themeColor: Int,
        entries: List<Entry>,
        dataNum: Int,
        showNum: Int,
        valueFormatter: IValueFormatter,
        showValues: Boolean
    ) = drawChart(chart, themeColor, entries, dataNum, showNum, valueFormatter, showValues)

    /**
     * The dates of the window drawChart shows first (the newest showNum records), as
     * "start ~ end", or one date when both read the same.
     */
    fun getDateRangeText(dates: Array<Date>, dataNum: Int, showNum: Int): String {
        val count = minOf(dataNum, dates.size)
        if (count <= 0) {
            return ""
        }
        val visible = if (showNum in 1..count) showNum else count
        val start = DateUtils.formatDate(dates[count - visible], 3)
        val end = DateUtils.formatDate(dates[count - 1], 3)
        return if (start == end) start else "$start ~ $end"
    }

    /** WeightChartFragment's name for getDateRangeText. */
    fun formatRange(dates: Array<Date>, dataNum: Int, showNum: Int): String =
        getDateRangeText(dates, dataNum, showNum)
}
