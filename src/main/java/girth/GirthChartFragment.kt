/*
 * Shows one girth part's trend and keeps two pieces of state that tie the code together: `part`
 * (the charted part id) and `dates` (the record dates in chart order). onCreateView reads the
 * arguments, sets up the chart with a DateAxisFormatter and a horizontal part list, picks the
 * first part, then calls showPart. showPart reloads the part's records from GirthRepository on
 * every call, so a part tap or the tab becoming visible always draws the stored state. It hands
 * `dates` to the axis formatter, so chart x value i is labelled with dates[i]. openHistory reads
 * the same `dates`.
 */
package girth

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.IndexAdapter
import app.index.holder.IndexUpHolder
import chartutil.ChartHelper
import com.github.mikephil.charting.charts.LineChartWithClick
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener
import com.tormenix.app.R
import com.tormenix.app.girth.model.OnGirthModel
import com.tormenix.app.history.view.NewHistoryActivity
import dateutil.DateUtils
import factory.GirthMeasuredDataFactory
import formatter.DateAxisFormatter
import android.view.MotionEvent
import model.IndexItemData
import numbers.NumberUtils
import settings.UnitSettings
import span.SpanHelper
import textstyle.TextStyler
import users.CurrentUserManager
import java.util.Date

/**
 * The girth tab of the trend screen (trend.TrendFragment): the trend of one girth part (neck ...
 * right calf, or the waist-to-hip ratio) over the user's stored girth records, oldest to newest,
 * in the user's length unit. The parts are listed under the chart (SpanHelper.indexSections, as on
 * the girth goal screen); tapping one charts it. [openHistory] opens the girth history.
 */
class GirthChartFragment : Fragment() {

    private var isFriend = false
    private var userId: Long = 0L

    /** The charted part: 0..11 a body part, 12 the waist-to-hip ratio (GirthRepository's part ids). */
    private var part = 0
    private var dates: Array<Date> = emptyArray()

    private lateinit var dateTv: TextView
    private lateinit var chart: LineChartWithClick
    private lateinit var axisFormatter: DateAxisFormatter
    private var partAdapter: IndexAdapter<IndexItemData>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = arguments
        // A missing or 0 user id in the arguments means the current user; with no current user
        // either, the id stays 0.
        userId = args?.getLong(KEY_USER_ID, 0L)?.takeIf { it != 0L } ?: (CurrentUserManager.currentUser?.id ?: 0L)
        isFriend = args?.getBoolean(KEY_IS_FRIEND, false) ?: false

        val view = inflater.inflate(R.layout.fragment_girth_chart, container, false)
        val context = view.context
        dateTv = view.findViewById(R.id.girth_chart_date_tv)
        chart = view.findViewById(R.id.girth_chart)
        // timeIndex 0 gives day-and-month labels; the formatter has no dates until showPart sets
        // them.
        axisFormatter = DateAxisFormatter(context, chart, 0)
        ChartHelper.initChart(context, chart, axisFormatter, object : OnChartGestureListener {
            override fun onChartGestureStart(me: MotionEvent?, lastPerformedGesture: ChartTouchListener.ChartGesture?) {}
            override fun onChartGestureEnd(me: MotionEvent?, lastPerformedGesture: ChartTouchListener.ChartGesture?) {}
            override fun onChartLongPressed(me: MotionEvent?) {}
            override fun onChartDoubleTapped(me: MotionEvent?) {}
            override fun onChartSingleTapped(me: MotionEvent?) {}
            override fun onChartFling(me1: MotionEvent?, me2: MotionEvent?, velocityX: Float, velocityY: Float) {}
            override fun onChartScale(me: MotionEvent?, scaleX: Float, scaleY: Float) {}
            override fun onChartTranslate(me: MotionEvent?, dX: Float, dY: Float) {}
        })

        val parts = SpanHelper.indexSections(context, true)
        // Opens on the first part that has records (the first part when none has).
        part = parts.firstOrNull { GirthRepository.getGirthsByPart(userId, it.type).isNotEmpty() }?.type ?: 0
        val color = TextStyler.getThemeColor(context)
        val adapter = IndexAdapter<IndexItemData>(parts) {
            IndexUpHolder(context, color, object : IndexUpHolder.OnIndexRlyHolderConverterListener {
                // Returns the charted part's type whatever position is asked about, so the holder
                // compares it with each row's type rather than with a position.
                override fun getSelectedIndex(position: Int): Int = part
                override fun onIndexClick(data: IndexItemData, position: Int) {
                    part = data.type
                    // Rebinding the list before drawing moves the highlight to the tapped part.
                    partAdapter?.refresh()
                    showPart()
                }
            })
        }
        partAdapter = adapter
        view.findViewById<RecyclerView>(R.id.girth_part_rv).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            this.adapter = adapter
        }
        showPart()
        return view
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hidden changes can arrive when no view exists; showPart would then touch the lateinit
        // chart and date text before they are set.
        if (!hidden && view != null) {
            showPart()
        }
    }

    /** Charts the chosen part from the stored records (oldest first), a week's worth in view. */
    private fun showPart() {
        val context = context ?: return
        val unit = if (UnitSettings.isMetric()) GIRTH_UNIT_CM else GIRTH_UNIT_INCH
        // Reversed so that index 0 is the oldest record and x positions count up in time.
        val records = GirthRepository.getGirthsByPart(userId, part).reversed()
            .map { GirthMeasuredDataFactory.toDisplayModel(it, unit) }
        // Must be set before drawing: the axis formatter turns x value i into dates[i], and
        // positions outside this array get no label.
        dates = records.map { it.date }.toTypedArray()
        axisFormatter.setDates(dates)
        val color = TextStyler.getThemeColor(context)
        if (records.isEmpty()) {
            chart.setNoDataText(context.getString(R.string.no_data_for_now))
            chart.setNoDataTextColor(color)
            // Clearing the data removes the previous part's line, so the no-data text shows
            // instead.
            chart.setData(null)
            dateTv.text = ""
            chart.invalidate()
            return
        }
        val entries = records.mapIndexed { i, record -> Entry(i.toFloat(), partValue(record)) }
        // The waist-to-hip ratio is a small fraction such as 0.85 and needs two decimals; lengths
        // show one.
        val decimals = if (part == PART_WHR) 2 else 1
        // A half-step margin on each side keeps the first and last points off the chart edges;
        // e.g. 3 records span -0.5 to 2.5.
        chart.xAxis.setAxisMinimum(-0.5f)
        chart.xAxis.setAxisMaximum(records.size - 0.5f)
        // At most SHOWN_RECORDS points are in view at once; e.g. 20 records give 7, and 4 records
        // give 4.
        val showNum = minOf(records.size, SHOWN_RECORDS)
        ChartHelper.drawChart(
            chart, color, entries, records.size, showNum,
            IValueFormatter { value, _, _, _ -> NumberUtils.getPrecisionShow(value, decimals) },
            true
        )
        // The date text covers the records in view, worked out from the same `showNum` as the
        // chart window.
        dateTv.text = ChartHelper.getDateRangeText(dates, records.size, showNum)
    }

    /** The record's value of the charted part. */
    private fun partValue(model: OnGirthModel): Float = when (part) {
        0 -> model.neckValue
        1 -> model.shoulderValue
        2 -> model.chestValue
        3 -> model.waistValue
        4 -> model.abdomenValue
        5 -> model.hipValue
        6 -> model.leftArmValue
        7 -> model.rightArmValue
        8 -> model.leftThighValue
        9 -> model.rightThighValue
        10 -> model.leftCalfValue
        11 -> model.rightCalfValue
        else -> model.whrValue
    }

    /** Opens the girth history at the newest charted date (today when there is none). */
    fun openHistory() {
        val context: Context = context ?: return
        // `dates` is empty before the first draw or when the part has no records, and then the
        // history opens at today.
        val date = dates.lastOrNull() ?: Date()
        startActivity(NewHistoryActivity.createIntent(context, DateUtils.dateToString(date), userId, isFriend, true))
    }

    companion object {
        private const val KEY_IS_FRIEND = "key_is_friend"
        private const val KEY_USER_ID = "key_user_id"
        private const val PART_WHR = 12
        private const val SHOWN_RECORDS = 7
        /** Length units of factory.GirthMeasuredDataFactory. */
        private const val GIRTH_UNIT_CM = 0
        private const val GIRTH_UNIT_INCH = 1

        /**
         * A userId of 0 makes the fragment chart the current user when its view is created.
         */
        fun newInstance(isFriend: Boolean, userId: Long): GirthChartFragment {
            val fragment = GirthChartFragment()
            fragment.arguments = Bundle().apply {
                putBoolean(KEY_IS_FRIEND, isFriend)
                putLong(KEY_USER_ID, userId)
            }
            return fragment
        }
    }
}
