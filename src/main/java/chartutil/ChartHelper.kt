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
import com.github.mikephil.charting.components.LimitLine
import com.tormenix.app.R
import dateutil.DateUtils
import indextype.IndexType
import indextype.BabyType
import numbers.NumberUtils
import settings.UnitSettings
import unitconvert.UnitConverter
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

    /**
     * The right axis' top and bottom (1.05 * max, 0.95 * min, the range the charts set) in the
     * units shown: mass indexes (a baby's weight when isAdult is false) in lb when the weight unit
     * is not kg, a baby's lengths (stored in cm) in inches when that is the length unit, each in
     * the chart's shown precision (UnitSettings.convertValue). first = top, second = bottom.
     */
    fun axisRange(indexType: Int, max: Float, min: Float, isAdult: Boolean = true): Pair<Float, Float> {
        val top = 1.05f * max
        val bottom = 0.95f * min
        val mass = if (isAdult) isMassType(indexType) else indexType == BabyType.WEIGHT
        return if (mass && !UnitSettings.isKgUnit()) {
            Pair(
                UnitSettings.convertValue(indexType, NumberUtils.kgToLb(top)),
                UnitSettings.convertValue(indexType, NumberUtils.kgToLb(bottom))
            )
        } else if (!isAdult && !mass && UnitSettings.isHeightInch()) {
            Pair(
                UnitSettings.convertValue(indexType, UnitConverter.cmToInch(top)),
                UnitSettings.convertValue(indexType, UnitConverter.cmToInch(bottom))
            )
        } else {
            Pair(UnitSettings.convertValue(indexType, top), UnitSettings.convertValue(indexType, bottom))
        }
    }

    /**
     * The label lines of the right axis, as chart.NewChartFragment draws them: the top and bottom
     * values at the axis edges and, for a shown span over 4, two rounded values at the thirds, for
     * a span over 3 the rounded middle; each inner line is moved by its rounding gap so it sits at
     * the value printed beside it. isAdult is the chart's mode (baby charts pass false, and their
     * index types are BabyType ids); the tree gives baby charts no other labels, so both modes get these.
     */
    fun createLimitLines(context: Context?, min: Float, max: Float, indexType: Int, isAdult: Boolean): ArrayList<LimitLine> {
        val result = ArrayList<LimitLine>()
        val top = 1.05f * max
        val bottom = 0.95f * min
        val (yMax, yMin) = axisRange(indexType, max, min, isAdult)
        val height = top - bottom
        val span = yMax - yMin
        when {
            span > 4.0f -> {
                val step = span / 3.0f
                val showStep = height / 3.0f
                val upper = (yMax - step).toDouble()
                val lower = (yMin + step).toDouble()
                val lowerFloored = NumberUtils.floorValue(lower)
                result.add(labelLine(context, top, NumberUtils.ceilValue(yMax).toString()))
                result.add(labelLine(context, bottom, NumberUtils.floorValue(yMin).toString()))
                result.add(
                    labelLine(
                        context,
                        top - showStep + ((NumberUtils.roundValue(upper) - upper) / step * showStep).toFloat(),
                        NumberUtils.roundValue(upper).toString()
                    )
                )
                result.add(
                    labelLine(
                        context,
                        bottom + showStep - ((lower - lowerFloored) / step * showStep).toFloat(),
                        lowerFloored.toString()
                    )
                )
            }
            span > 3.0f -> {
                val middle = ((yMax + yMin) / 2.0f).toDouble()
                val offset = NumberUtils.roundValue(middle) - middle
                result.add(labelLine(context, top, NumberUtils.ceilValue(yMax).toString()))
                result.add(labelLine(context, bottom, NumberUtils.floorValue(yMin).toString()))
                result.add(
                    labelLine(
                        context,
                        (top + bottom) / 2.0f + (offset / (span / 2.0f) * (height / 2.0f)).toFloat(),
                        NumberUtils.roundValue(middle).toString()
                    )
                )
            }
            else -> {
                result.add(labelLine(context, top, NumberUtils.ceilValue(yMax).toString()))
                result.add(labelLine(context, bottom, NumberUtils.floorValue(yMin).toString()))
            }
        }
        return result
    }

    private fun isMassType(type: Int): Boolean =
        type == IndexType.FFM || type == IndexType.BONE || type == IndexType.WEIGHT ||
            type == IndexType.SKELETAL_MUSCLE || type == IndexType.MUSCLE_MASS || type == IndexType.FAT_MASS

    private fun labelLine(context: Context?, yValue: Float, label: String): LimitLine =
        LimitLine(yValue, label).apply {
            axisLimitType = LimitLine.AxisLimitType.HORIZONTAL_FULL
            textSize = 9f
            if (context != null) {
                lineColor = 0
                textColor = context.resources.getColor(R.color.color_gray_999999)
            }
            labelPosition = LimitLine.LimitLabelPosition.OUTSIDE_RIGHT_TOP
        }
}
