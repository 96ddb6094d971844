/*
 * Shows a chart of one user's measurements for a chosen index over a week, month or year window,
 * with a horizontal index list under it. loadChartData asks the presenter for four record lists
 * for the current time tab and day part; in the year view it keeps only the last record of each
 * month. filterData then picks the list for chartType and drops unusable records. updateChartData
 * turns that list into ChartPoint values, axis bounds, labelled limit lines and a window size, and
 * setChartData hands the entries to ChartHelper for drawing. createView must run before any load,
 * because it binds the lateinit views and creates xAxisFormatter; a local broadcast receiver, live
 * between onViewCreated and onDestroyView, triggers reloads or redraws.
 */
package chart

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.mikephil.charting.charts.LineChartWithClick
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener
import com.tormenix.app.R
import com.tormenix.app.base.BaseMvpFragment
import com.tormenix.app.history.view.NewHistoryActivity
import com.tormenix.app.measure.model.MeasuredDataModel
import com.tormenix.app.other.image.ImageUtils

import java.util.ArrayList
import java.util.Date

import accuracy.AccuracyConverter

import actions.AppActions as BroadcastActions

import adapter.IndexAdapter

import analytics.EventTracker as AnalyticsTracker

import chartutil.ChartHelper
import limit.AgeLimits as IndexAgeLimits

import dateutil.DateUtils

import formatter.ChartValueFormatter as ChartPointRenderer
import formatter.DateAxisFormatter

import item.MeasureItem as ChartIndexItem

import indextype.IndexType

import indexvalue.IndexValues as IndexValueUtil

import logging.AppLog
import marker.TopMarkerView

import numbers.NumberUtils

import org.jetbrains.anko.imageBitmap
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.textColor

import point.ChartPoint

import presenter.ChartPresenter
import presenter.ChartView

import users.CurrentUserManager

import textstyle.TextStyler as ViewStyleUtil

import app.measure.receiver.NewMeasurePresenter.Actions as SyncActions

import measure.MeasureItemHelper as IndexListProvider
import settings.UnitSettings as UnitUtil

/**
 * Serves as its own ChartView and as the click listener for the three time tabs. The presenter
 * handed to the base class is the dataRepository instance built with this fragment.
 */
class NewChartFragment : BaseMvpFragment<ChartPresenter, ChartView>(),
    View.OnClickListener, ChartView {

    private val defaultShowNum: Int = 7
    /**
     * Starts as the current user's id, or 0 when there is none, and is overwritten from the
     * fragment arguments on every loadChartData call.
     */
    var userId: Long = CurrentUserManager.currentUser?.id ?: 0L
        private set
    /**
     * Read from the arguments in onViewCreated and loadChartData. When true, the back image is
     * shown and no goal line is added to the chart.
     */
    var isFriend: Boolean = false
        private set

    private val receiver: BroadcastReceiver

    /**
     * The receiver is created here, registered in onViewCreated and unregistered in onDestroyView.
     * Reload-type actions re-query with the current day part, while unit and user-list changes
     * only redraw the current data.
     */
    init {
        receiver = object : BroadcastReceiver() {

            override fun onReceive(ctx: Context?, intent: Intent?) {
                AppLog.d(
                    javaClass.simpleName,
                    "broadcastReceiver--intent?.action===" + intent?.action
                )

                when {
                    intent?.action == BroadcastActions.userDataChanged() ||
                            intent?.action == BroadcastActions.userDataUpdated() -> {
                        loadChartData(oneDayPartStrs[curDayPartIndex])
                    }
                    // Theme changes do not re-query or recompute; onThemeColorChanged restyles the
                    // views and redraws the current entries.
                    intent?.action == "action_themecolor" -> {
                        onThemeColorChanged()
                    }
                    intent?.action == "action_weight_unit" -> {
                        updateChartData()
                    }
                    intent?.action == "action_user_list_update" -> {
                        updateChartData()
                    }
                    intent?.action == "action_delete_history_data" -> {
                        loadChartData(oneDayPartStrs[curDayPartIndex])
                    }
                    intent?.action == SyncActions.uploadAction() -> {
                        loadChartData(oneDayPartStrs[curDayPartIndex])
                    }
                    intent?.action == "action_change_user" -> {
                        loadChartData(oneDayPartStrs[curDayPartIndex])
                    }
                }
            }
        }
    }

    /**
     * Built while the fragment is constructed and returned from createPresenter, so the base class
     * and this fragment share one presenter.
     */
    private val dataRepository: ChartPresenter = ChartPresenter(this)

    /**
     * Lazy because the resources are only reachable once a context exists. Its order, week, month,
     * year, matches curTimeIndex 0, 1 and 2, and the chosen string is passed to each presenter
     * query.
     */
    val timeStrs: Array<String> by lazy {
        arrayOf(
            context!!.resources.getString(R.string.ChartViewController_week),
            context!!.resources.getString(R.string.ChartViewController_month),
            context!!.resources.getString(R.string.ChartViewController_year)
        )
    }

    /**
     * Filled in createView in the order week, month, year; updateTabStyles highlights the view
     * whose position equals curTimeIndex, so this order must match timeStrs.
     */
    private var tabViews: ArrayList<TextView> = ArrayList()

    /**
     * Indexed by curDayPartIndex; the chosen string is shown in dayPartTv and passed as the
     * day-part argument of every presenter query.
     */
    val oneDayPartStrs: Array<String> by lazy {
        arrayOf(
            context!!.resources.getString(R.string.ChartViewController_am),
            context!!.resources.getString(R.string.ChartViewController_pm),
            context!!.resources.getString(R.string.ChartViewController_day)
        )
    }

    /**
     * Starts at 2, the third day-part string. Every reload path reads it, so a chosen day part
     * persists across tab switches and broadcasts.
     */
    var curDayPartIndex: Int = 2
    var chartType: Int = IndexType.getDefaultTypes()[0]

    /**
     * The records behind the chart for the current chartType, set only by filterData; chartItems,
     * dateArray and the marker data are built from it in the same order.
     */
    private var displayedData: List<MeasuredDataModel> = ArrayList()
    /**
     * Source lists picked by filterData: dataList2 for body fat, dataList3 for heart rate and
     * heart index, dataList4 for every other type except weight and BMI, which use allData.
     */
    private var dataList2: List<MeasuredDataModel> = ArrayList()
    private var dataList3: List<MeasuredDataModel> = ArrayList()
    private var dataList4: List<MeasuredDataModel> = ArrayList()
    private var allData: List<MeasuredDataModel> = ArrayList()

    /**
     * The lambda looks up chartItems by index each time it runs, so it always sees the array built
     * by the latest updateChartData.
     */
    private val chartRenderer: ChartPointRenderer =
        ChartPointRenderer(context, false) { index: Int -> chartItems[index].pointGroup() }

    private var isFirstLoad: Boolean = true

    /**
     * Holds one element per displayedData record at the same index; that index is also the entry's
     * x position.
     */
    private var chartItems: Array<ChartPoint> = emptyArray()

    /**
     * Reused across updates and cleared before each fill; only positive values are added, so it
     * can hold fewer points than chartItems.
     */
    val entries: ArrayList<Entry> by lazy { ArrayList<Entry>() }

    /**
     * Set to 30 in the month view and 12 in the year view when there are enough points, otherwise
     * to the point count; loadChartData also caps it at the number of displayed records.
     */
    private var visibleCount: Int = 7

    /**
     * Starts with no items; loadChartData fills it with the user's measure items on every load.
     */
    val indexAdapter: IndexAdapter<ChartIndexItem> by lazy {
        IndexAdapter<ChartIndexItem>(
            emptyList(),
            ChartRowHolderFactory(this)
        )
    }

    /**
     * 0 is week, 1 is month, 2 is year; it indexes timeStrs and tabViews and picks the window
     * rules in updateChartData.
     */
    private var curTimeIndex: Int = 0
    /**
     * Date of the right-most point in the current window, used as the start date for the history
     * screen; null when there is nothing to show.
     */
    var curWindowMaxDate: Date? = null
    /**
     * Number of points in one visible window; dataNum is the total number of points, both set in
     * updateChartData.
     */
    var showNum: Int = 0
        private set
    var dataNum: Int = 0
        private set
    private var isScrollable: Boolean = false
    private var hasTrendData: Boolean = false

    lateinit var localBroadcastManager: LocalBroadcastManager
    lateinit var leftImage: ImageView
    lateinit var rightImage: ImageView
    lateinit var dateValueTv: TextView
    lateinit var dayPartTv: TextView
    lateinit var chartLayout: RelativeLayout
    lateinit var mChart: LineChartWithClick
    lateinit var indexRlv: RecyclerView

    /**
     * Created in setupChart from curTimeIndex and given the new dates in each non-empty
     * updateChartData.
     */
    lateinit var xAxisFormatter: DateAxisFormatter
    /**
     * Parallel to displayedData, so dateArray[i] is the date of the point at x = i. It is assigned
     * only in updateChartData when there is data.
     */
    lateinit var dateArray: Array<Date>
    private lateinit var mTopMarkerView: TopMarkerView

    /**
     * newInstance stores the friend flag and user id as arguments; onViewCreated and loadChartData
     * read them back under the same keys.
     */
    companion object {
        private const val ARG_IS_FRIEND: String = "key_is_friend"
        private const val ARG_USER_ID: String = "key_user_id"

        fun newInstance(isFriend: Boolean, userId: Long): NewChartFragment {
            val fragment = NewChartFragment()
            val args = Bundle()
            args.putBoolean(ARG_IS_FRIEND, isFriend)
            args.putLong(ARG_USER_ID, userId)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Binds all views and builds the chart, so it has to finish before loadChartData, setChartData
     * or any broadcast handling touch the lateinit fields.
     */
    override fun createView(context: Context, inflater: LayoutInflater): View {
        val rootView = inflater.inflate(R.layout.fragment_chart, null)
        localBroadcastManager = LocalBroadcastManager.getInstance(context)
        getPresenter().initialize()

        chartLayout = rootView.findViewById<RelativeLayout>(R.id.chart_ll)
        val weekTv = rootView.findViewById<TextView>(R.id.weekTv)
        val monthTv = rootView.findViewById<TextView>(R.id.monthTv)
        val yearTv = rootView.findViewById<TextView>(R.id.yearTv)
        weekTv.setOnClickListener(this)
        monthTv.setOnClickListener(this)
        yearTv.setOnClickListener(this)

        tabViews.add(weekTv)
        tabViews.add(monthTv)
        tabViews.add(yearTv)
        // Styles the tabs once at creation so the default curTimeIndex tab is marked before any
        // click.
        updateTabStyles()

        leftImage = rootView.findViewById<ImageView>(R.id.leftImage)
        leftImage.imageResource = R.mipmap.title_bar_logo_back_gray
        leftImage.setOnClickListener {
            activity?.finish()
        }

        rightImage = rootView.findViewById<ImageView>(R.id.rightImage)
        // The history icon is recoloured with the theme colour through replaceColorPix;
        // onThemeColorChanged repeats this when the theme changes.
        val bmp = BitmapFactory.decodeResource(context.resources, R.drawable.chart_switch_history_image)
        rightImage.imageBitmap = ImageUtils.replaceColorPix(getThemeColor(), bmp)
        rightImage.setOnClickListener {
            // With no history for userId the user only sees a toast; otherwise the history screen
            // opens at curWindowMaxDate, or at today when it is null.
            if (!getPresenter().hasHistoryData(userId)) {
                val string = context.getString(R.string.no_data_for_now)
                Toast.makeText(context, string, Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            startActivity(
                NewHistoryActivity.createIntent(
                    context,
                    DateUtils.dateToString(curWindowMaxDate ?: Date()),
                    userId,
                    isFriend
                )
            )
        }

        dateValueTv = rootView.findViewById<TextView>(R.id.dateValueTv)
        ViewStyleUtil.setTextStyle(dateValueTv, 16f, ViewStyleUtil.getTextColor(context))

        dayPartTv = rootView.findViewById<TextView>(R.id.dayPartTv).apply {
            // OR-ing with -0x1000000 sets the alpha byte to FF, so the text is fully opaque
            // whatever alpha the theme colour has; 0x00336699 becomes 0xFF336699.
            ViewStyleUtil.setTextStyle(
                this,
                16f,
                getThemeColor() or -0x1000000
            )
            val string = context.resources.getString(R.string.ChartViewController_dataSourch)
            // Shows the data-source label with the current day part; loadChartData later rewrites
            // this text with ": " as separator.
            text = string + ":" + oneDayPartStrs[curDayPartIndex]
            setOnClickListener(ViewClickListener(PartPickerClick(context, this@NewChartFragment)))
        }

        mChart = rootView.findViewById<LineChartWithClick>(R.id.chart)
        // Needs mChart bound just above, because it configures the chart and creates
        // xAxisFormatter.
        setupChart()

        indexRlv = rootView.findViewById<RecyclerView>(R.id.indexRlv).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = indexAdapter
        }

        return rootView
    }

    /**
     * Builds the drawable state from displayedData, so filterData must have run first. It derives
     * dateArray and chartItems, sets the marker, axis bounds and limit lines, sizes the visible
     * window for the current tab, fills entries with the positive values and ends in setChartData.
     */
    fun updateChartData() {
        val hasNoData = displayedData.isEmpty()

        // With no records the chart is cleared, curWindowMaxDate is reset and the date label
        // emptied, and no axis or window fields are touched.
        if (hasNoData) {
            mChart.setNoDataText(context!!.resources.getString(R.string.no_data_for_now))
            mChart.setData(null)
            curWindowMaxDate = null
            mChart.setNoDataTextColor(getThemeColor())
            dateValueTv.text = ""
            mChart.invalidate()
            return
        }

        // Dates are taken in displayedData order; the last one becomes curWindowMaxDate, the right
        // edge of the initial window.
        dateArray = Array(displayedData.size) { displayedData[it].date }
        curWindowMaxDate = dateArray.lastOrNull()!!
        xAxisFormatter.setDates(dateArray)

        // Each record becomes a ChartPoint whose value is the record's value for chartType, looked
        // up through IndexValueUtil.
        chartItems = displayedData.map { measured ->
            ChartPoint(
                measured,
                IndexValueUtil.getValue(
                    measured,
                    chartType
                ),
                null
            )
        }.toTypedArray()

        val chartTypeEnum = IndexType
        // For the six mass-like indexes each value is first adjusted by AccuracyConverter using
        // the record's accuracyFlag, or 0 when the model is not a MeasuredDataModel, together with
        // the precise-mode setting.
        if (chartType == chartTypeEnum.getFfm() ||
            chartType == chartTypeEnum.getBone() ||
            chartType == chartTypeEnum.getWeight() ||
            chartType == chartTypeEnum.getSkeletalMuscle() ||
            chartType == chartTypeEnum.getMuscleMass() ||
            chartType == chartTypeEnum.getFatMass()
        ) {
            chartItems.forEach { item ->
                val model = item.dataModel()
                val acc = (model as? MeasuredDataModel)?.accuracyFlag ?: 0
                item.updateChartValue(
                    AccuracyConverter.applyAccuracy(
                        acc,
                        item.chartValue(),
                        UnitUtil.isPreciseMode()
                    )
                )
            }

            // Points sharing a group take the value of the first point of that group
            chartItems.forEach { item ->
                val match = chartItems.firstOrNull { other ->
                    item.pointGroup()?.text ==
                            other.pointGroup()?.text
                }
                // firstOrNull also checks the item itself, so a match is always found; with groups
                // A, A, B the linked values become those of items 0, 0 and 2. Items without a
                // group match the first item without one, since null equals null.
                match?.let { item.updateLinkedValue(it.chartValue()) }
            }
        }

        // The marker is rebuilt on every update so that it holds the new dateArray and chartItems.
        setupMarker(chartType)

        // The right axis draws no labels or grid; it only carries the limit lines, which give the
        // chart its visible value labels.
        val axisRight = mChart.getAxisRight()
        axisRight.setXOffset(20f)
        axisRight.axisLineColor = context!!.resources.getColor(R.color.color_gray_999999)
        axisRight.setDrawGridLines(false)
        axisRight.removeAllLimitLines()
        axisRight.setValueFormatter { _, _ -> "" }

        // Bounds come from every chartItem, including values of 0 or less that are later left out
        // of entries; with no items both fall back to 0.
        val minVal = chartItems.minOfOrNull { it.chartValue() } ?: 0f
        val maxVal = chartItems.maxOfOrNull { it.chartValue() } ?: 0f
        // The right axis is padded 5% on each side; for values from 60 to 80 it spans 57 to 84.
        axisRight.axisMaximum = 1.05f * maxVal
        axisRight.axisMinimum = 0.95f * minVal

        // The left axis gets the same padded range, passed through NumberUtils.ceilValue and
        // floorValue.
        mChart.getAxisLeft().setAxisMaximum(NumberUtils.ceilValue(maxVal * 1.05).toFloat())
        mChart.getAxisLeft().setAxisMinimum(NumberUtils.floorValue(minVal * 0.95).toFloat())

        // The labels and any goal line are computed from the unpadded minimum and maximum.
        val limitLines = createYLimitLines(minVal, maxVal, chartType)
        limitLines.forEach { axisRight.addLimitLine(it) }

        dataNum = displayedData.size

        // Keeping x from -0.5 to dataNum - 0.5 centres each point in its own slot; with 5 points
        // the axis runs from -0.5 to 4.5.
        mChart.getXAxis().setAxisMinimum(-0.5f)
        mChart.getXAxis().setAxisMaximum(dataNum - 0.5f)

        // Window rules: week shows 7 points, month 30 and year 12, and the chart scrolls only when
        // there are at least that many. A week with 4 points gives showNum 4 and 5 labels; a month
        // with 45 points gives showNum 30 and calcLabelCount(45) = 7 labels.
        when (curTimeIndex) {
            0 -> {
                if (dataNum >= 7) {
                    mChart.getXAxis().setLabelCount(8)
                    showNum = 7
                    isScrollable = true
                } else {
                    isScrollable = false
                    showNum = dataNum
                    mChart.getXAxis().setLabelCount(dataNum + 1)
                }
            }
            1 -> {
                mChart.getXAxis().setLabelCount(calcLabelCount(dataNum))
                if (dataNum >= 30) {
                    showNum = 30
                    isScrollable = true
                    visibleCount = 30
                } else {
                    isScrollable = false
                    visibleCount = dataNum
                    showNum = dataNum
                }
            }
            else -> {
                mChart.getXAxis().setLabelCount(calcLabelCount(dataNum))
                if (dataNum >= 12) {
                    showNum = 12
                    isScrollable = true
                    visibleCount = 12
                } else {
                    visibleCount = dataNum
                    isScrollable = false
                    showNum = dataNum
                }
            }
        }

        // Only positive values become entries, and each keeps its chartItems index as x, so a
        // missing value leaves a gap instead of shifting later points left.
        entries.clear()
        chartItems.map { it.chartValue() }.forEachIndexed { idx, value ->
            if (value > 0f) {
                entries.add(Entry(idx.toFloat(), value))
            }
        }

        setChartData()
    }

    /**
     * Adds a dashed goal line to lines. goalRaw is in the display unit and is compared with the
     * display-unit bounds yMax and yMin, but the line is drawn in chart units between showMin and
     * showMax. A goal inside the range is drawn at its own value.
     */
    private fun addGoalLine(
        goalRaw: Float,
        lines: ArrayList<LimitLine>,
        maxVal: Float,
        minVal: Float,
        span: Float
    ) {
        val showMax = maxVal * 1.05f
        val showMin = 0.95f * minVal

        // Display-unit bounds from the padded range, rounded with ceilValue and floorValue.
        var yMax = NumberUtils.ceilValue(
            UnitUtil.convertValue(chartType, showMax)
        ).toFloat()
        var yMin = NumberUtils.floorValue(
            UnitUtil.convertValue(chartType, showMin)
        ).toFloat()

        val chartTypeEnum = IndexType
        if ((chartType == chartTypeEnum.getFfm() ||
                    chartType == chartTypeEnum.getBone() ||
                    chartType == chartTypeEnum.getWeight() ||
                    chartType == chartTypeEnum.getSkeletalMuscle() ||
                    chartType == chartTypeEnum.getMuscleMass() ||
                    chartType == chartTypeEnum.getFatMass()) &&
            !UnitUtil.isKgUnit()
        ) {
            // For mass-like indexes in a non-kg unit the bounds are converted from kg to lb first
            // and then through convertValue, without the ceil and floor rounding.
            val lbMax = NumberUtils.kgToLb(showMax)
            val lbMin = NumberUtils.kgToLb(showMin)
            yMax = UnitUtil.convertValue(chartType, lbMax)
            yMin = UnitUtil.convertValue(chartType, lbMin)
        }

        var tempValue = goalRaw
        var alignment = LimitLine.LimitBitmapPosition.LEFT_TOP

        // Goals outside the visible range are pulled back towards the chart edge
        if (tempValue > yMax) {
            tempValue = (tempValue / yMax * showMax + showMax) * 0.5f
            alignment = LimitLine.LimitBitmapPosition.LEFT_BOTTOM
            if (tempValue > showMax) {
                tempValue = showMax - 0.1f
            }
            if (span < 3.0f) {
                tempValue = showMax + 0.1f
            }
        } else if (tempValue < yMin) {
            tempValue = (tempValue / yMin * showMin + showMin) * 0.5f
            if (tempValue < showMin) {
                tempValue = showMin + 0.1f
            }
            if (span < 3.0f) {
                tempValue = showMin - 0.1f
            }
        }

        AppLog.d(
            "NewChartFragment",
            "showMin$showMin   min$minVal     Ymin$yMin    tempValue$tempValue"
        )

        // Grey dashed line, 10 on and 10 off, with the goal icon drawn at the chosen position and
        // an empty label.
        val goalLine = LimitLine(tempValue, "").apply {
            enableDashedLine(10f, 10f, 0f)
            lineColor = resources.getColor(R.color.color_gray_999999)
            lineWidth = 1f
            setBitmapPosition(alignment)
            setBitmap(BitmapFactory.decodeResource(resources, R.drawable.chart_weight_goal_icon))
        }

        lines.add(goalLine)
    }

    /**
     * Builds a label-only line: colour 0 leaves the line itself transparent, so only the grey text
     * above the right edge shows. The colours are set only when a context is attached.
     */
    private fun createLabelLine(yValue: Float, label: String): LimitLine =
        LimitLine(yValue, label).apply {
            axisLimitType = LimitLine.AxisLimitType.HORIZONTAL_FULL
            textSize = 9f
            context?.let { ctx ->
                lineColor = 0
                textColor = ctx.getResources().getColor(R.color.color_gray_999999)
            }
            labelPosition = LimitLine.LimitLabelPosition.OUTSIDE_RIGHT_TOP
        }

    private fun loadUserRecords(uid: Long): List<ChartIndexItem> {
        return IndexListProvider.getMeasureItems(uid, context)
    }

    /**
     * Builds the right-axis value labels. Each line is placed in chart units (max, min) while its
     * text comes from the display-unit bounds (yMax, yMin), so labels read in the user's unit. A
     * span above 4 gives four labels, a span above 3 up to 4 gives three, and anything else gives
     * two.
     */
    private fun createYLimitLines(minVal: Float, maxVal: Float, type: Int): ArrayList<LimitLine> {
        val result = ArrayList<LimitLine>()
        val max = 1.05f * maxVal
        val min = 0.95f * minVal
        var yMax = UnitUtil.convertValue(type, max)
        var yMin = UnitUtil.convertValue(type, min)
        val chartTypeEnum = IndexType

        if (
            (type == chartTypeEnum.getFfm() ||
                    type == chartTypeEnum.getBone() ||
                    type == chartTypeEnum.getWeight() ||
                    type == chartTypeEnum.getSkeletalMuscle() ||
                    type == chartTypeEnum.getMuscleMass() ||
                    type == chartTypeEnum.getFatMass()) &&
            !UnitUtil.isKgUnit()
        ) {
            val lbMax = NumberUtils.kgToLb(max)
            val lbMin = NumberUtils.kgToLb(min)
            yMax = UnitUtil.convertValue(type, lbMax)
            yMin = UnitUtil.convertValue(type, lbMin)
        }

        AppLog.d(
            "NewChartFragment",
            "showMax$max    showMin$min   maxVaule$yMax    minValue$yMin"
        )

        // height is the padded range in chart units and span the same range in display units;
        // their ratio turns a display-unit offset into a chart-unit one.
        val height = max - min
        val span = yMax - yMin

        when {
            // The range is cut into thirds. Each inner label shows a rounded value, and its line
            // is shifted by (rounded - exact) / step * showStep so the line sits where that
            // rounded value falls; if display and chart units coincide at 57 to 84, step is 9 and
            // the upper label belongs at 75.
            span > 4.0f -> {
                val step = span / 3.0f
                val showStep = height / 3.0f
                val upper = (yMax - step).toDouble()
                val upperRounded = NumberUtils.roundValue(upper)
                val stepD = step.toDouble()
                val showStepD = showStep.toDouble()
                val lower = (yMin + step).toDouble()
                val lowerFloored = NumberUtils.floorValue(lower)

                result.add(createLabelLine(max, NumberUtils.ceilValue(yMax).toString()))
                result.add(createLabelLine(min, NumberUtils.floorValue(yMin).toString()))
                result.add(
                    createLabelLine(
                        max - showStep + ((upperRounded - upper) / stepD * showStepD).toFloat(),
                        NumberUtils.roundValue(upper).toString()
                    )
                )
                result.add(
                    createLabelLine(
                        min + showStep - ((lower - lowerFloored) / stepD * showStepD).toFloat(),
                        NumberUtils.floorValue(lower).toString()
                    )
                )
            }
            // A single middle label, shifted the same way by how far the rounded midpoint lies
            // from the exact one.
            span > 3.0f && span <= 4.0f -> {
                val middle = ((yMax + yMin) / 2.0f).toDouble()
                val offset = NumberUtils.roundValue(middle) - middle

                result.add(createLabelLine(max, NumberUtils.ceilValue(yMax).toString()))
                result.add(createLabelLine(min, NumberUtils.floorValue(yMin).toString()))
                result.add(
                    createLabelLine(
                        (max + min) / 2.0f + (offset / (span / 2.0f) * (height / 2.0f)).toFloat(),
                        NumberUtils.roundValue(middle).toString()
                    )
                )
            }
            else -> {
                result.add(createLabelLine(max, NumberUtils.ceilValue(yMax).toString()))
                result.add(createLabelLine(min, NumberUtils.floorValue(yMin).toString()))
            }
        }

        // Goal lines are only added for the signed-in user's own chart. The weight goal is kept in
        // kg for the kg unit and converted to lb for every other unit.
        if (!isFriend) {
            val user = CurrentUserManager.currentUser!!
            val goal = if (UnitUtil.isLbUnit()) {
                NumberUtils.kgToLb(user.weightGoal)
            } else if (UnitUtil.isKgUnit()) {
                user.weightGoal
            } else if (UnitUtil.isStUnit()) {
                NumberUtils.kgToLb(user.weightGoal)
            } else {
                NumberUtils.kgToLb(user.weightGoal)
            }

            val bodyfatGoal = user.bodyfatGoal
            // A weight goal is drawn only when the user has one. A body-fat goal is drawn only
            // when its string is non-empty and parses to a non-zero number.
            if (type == chartTypeEnum.getWeight()) {
                if (user.hasWeightGoal()) {
                    addGoalLine(goal, result, maxVal, minVal, span)
                }
            } else if (type == chartTypeEnum.getBodyfat() && !TextUtils.isEmpty(bodyfatGoal)) {
                if (bodyfatGoal.toDouble() != 0.0) {
                    addGoalLine(bodyfatGoal.toFloat(), result, maxVal, minVal, span)
                }
            }
        }

        return result
    }

    /**
     * Replaces the chart marker with one that knows the index type, theme colour, user and the
     * current dates and records. It reads dateArray and chartItems, so it runs after both are
     * rebuilt.
     */
    private fun setupMarker(pos: Int) {
        mChart.setDrawMarkers(true)
        val markerView = TopMarkerView(
            context,
            R.layout.marker_view_top,
            getThemeColor(),
            isFriend,
            userId
        ).apply {
            indexType = pos
            dateArray = this@NewChartFragment.dateArray
            dataArray = this@NewChartFragment.chartItems.map { it.dataModel() }.toTypedArray()
        }
        mTopMarkerView = markerView
        markerView.chartView = mChart
        mChart.setMarker(mTopMarkerView)
    }

    /**
     * Updates the date label after a gesture from the visible x range. lowestVisibleX + 1 is
     * truncated, so -0.5 gives 0 and 2.5 gives 3, skipping a partly hidden first slot. Both ends
     * are clamped to the last index, and equal formatted dates show as one.
     */
    private fun updateVisibleDateRange() {
        if (dateArray.isEmpty()) {
            dateValueTv.text = ""
            return
        }
        val firstX = (mChart.lowestVisibleX + 1).toInt()
        val lastX = mChart.highestVisibleX.toInt()
        AppLog.d(
            "setDataTime",
            "firstX   $firstX   lastX  $lastX    dateArray.lastIndex  ${dateArray.lastIndex}"
        )
        val startIndex = if (firstX >= 0) {
            if (firstX > dateArray.lastIndex) dateArray.lastIndex else firstX
        } else {
            0
        }
        val endIndex = if (lastX > dateArray.lastIndex) dateArray.lastIndex else lastX
        val startDate = dateArray[startIndex]
        val endDate = dateArray[endIndex]
        val startText = DateUtils.formatDate(startDate, 3)
        val endText = DateUtils.formatDate(endDate, 3)
        if (startText == endText) {
            dateValueTv.text = startText
        } else {
            dateValueTv.text = "$startText ~ $endText"
        }
    }

    /**
     * Chooses the source list for chartType, then drops records whose value for that index is not
     * positive or whose age from birthday is under that index's minimum. Heart rate and heart
     * index are only checked for a positive value. It does not redraw, so updateChartData must
     * follow.
     */
    private fun filterData() {
        displayedData = if (chartType == IndexType.getWeight() || chartType == IndexType.getBmi()) {
            allData
        } else if (chartType == IndexType.getHeartRate() || chartType == IndexType.getHeartIndex()) {
            dataList3
        } else if (chartType == IndexType.getBodyfat()) {
            dataList2
        } else {
            dataList4
        }

        if (chartType == IndexType.getWeight()) {
            displayedData = displayedData.filter {
                it.weight > 0f && DateUtils.getAge(it.birthday) >= IndexAgeLimits.weightMinAge
            }
        }
        if (chartType == IndexType.getBmi()) {
            displayedData = displayedData.filter {
                it.bmi > 0f && DateUtils.getAge(it.birthday) >= IndexAgeLimits.bmiMinAge
            }
        }
        if (chartType == IndexType.getBodyfat()) {
            displayedData = displayedData.filter {
                it.bodyfat > 0f && DateUtils.getAge(it.birthday) >= IndexAgeLimits.bodyfatMinAge
            }
        }
        if (chartType == IndexType.getWater()) {
            displayedData = displayedData.filter {
                it.water > 0f && DateUtils.getAge(it.birthday) >= IndexAgeLimits.waterMinAge
            }
        }
        if (chartType == IndexType.getMuscle()) {
            displayedData = displayedData.filter {
                it.muscle > 0f && DateUtils.getAge(it.birthday) >= IndexAgeLimits.muscleMinAge
            }
        }
        if (chartType == IndexType.getBmr()) {
            displayedData = displayedData.filter {
                it.bmr > 0f && DateUtils.getAge(it.birthday) >= IndexAgeLimits.bmrMinAge
            }
        }
        if (chartType == IndexType.getSubfat()) {
            displayedData = displayedData.filter {
                it.subfat > 0f && DateUtils.getAge(it.birthday) >= IndexAgeLimits.subfatMinAge
            }
        }
        if (chartType == IndexType.getFfm()) {
            displayedData = displayedData.filter {
                it.ffm > 0f && DateUtils.getAge(it.birthday) >= IndexAgeLimits.ffmMinAge
            }
        }
        if (chartType == IndexType.getVisfat()) {
            displayedData = displayedData.filter {
                it.visfat > 0f && DateUtils.getAge(it.birthday) >= IndexAgeLimits.visfatMinAge
            }
        }
        if (chartType == IndexType.getSkeletalMuscle()) {
            displayedData = displayedData.filter {
                it.skeletalMuscle > 0f && DateUtils.getAge(it.birthday) >= IndexAgeLimits.skeletalMuscleMinAge
            }
        }
        if (chartType == IndexType.getBone()) {
            displayedData = displayedData.filter {
                it.bone > 0f && DateUtils.getAge(it.birthday) >= IndexAgeLimits.boneMinAge
            }
        }
        if (chartType == IndexType.getProtein()) {
            displayedData = displayedData.filter {
                it.protein > 0f && DateUtils.getAge(it.birthday) >= IndexAgeLimits.proteinMinAge
            }
        }
        if (chartType == IndexType.getBodyage()) {
            displayedData = displayedData.filter {
                it.bodyage > 0f && DateUtils.getAge(it.birthday) >= IndexAgeLimits.bodyageMinAge
            }
        }
        if (chartType == IndexType.getHeartRate()) {
            displayedData = displayedData.filter { it.heartRate > 0f }
        }
        if (chartType == IndexType.getHeartIndex()) {
            displayedData = displayedData.filter { it.heartIndex > 0f }
        }
    }

    /**
     * Draws the prepared entries. With none, for example when every value was 0 or less, it shows
     * the no-data state like updateChartData. Otherwise ChartHelper draws all dataNum points with
     * a window of showNum and the date label is set from the same counts.
     */
    fun setChartData() {
        val empty = entries.isEmpty()
        if (empty) {
            mChart.setNoDataText(context!!.resources.getString(R.string.no_data_for_now))
            mChart.setData(null)
            curWindowMaxDate = null
            mChart.setNoDataTextColor(getThemeColor())
            dateValueTv.text = ""
            mChart.invalidate()
            return
        }

        AppLog.d(
            NewChartFragment::class.java.simpleName,
            "setChartData--showNum$showNum,dataNum$dataNum"
        )

        chartRenderer.setType(chartType)
        val renderer = ChartHelper
        renderer.drawChart(
            mChart,
            getThemeColor(),
            entries,
            dataNum,
            showNum,
            chartRenderer,
            curTimeIndex == 0
        )
        dateValueTv.text = renderer.getDateRangeText(dateArray, dataNum, showNum)
    }

    /**
     * Thins the x labels by integer division, then adds one: 45 gives 7, 28 gives 28 / 5 + 1 = 6,
     * 20 gives 6, 15 gives 6, 10 gives 6 and 4 gives 5.
     */
    fun calcLabelCount(count: Int): Int {
        var labelCount = count
        if (labelCount >= 30) {
            labelCount = 6
        } else if (labelCount > 24) {
            labelCount /= 5
        } else if (labelCount > 18) {
            labelCount /= 4
        } else if (labelCount > 12) {
            labelCount /= 3
        } else if (labelCount > 6) {
            labelCount /= 2
        }
        labelCount++
        return labelCount
    }

    /**
     * Reapplies the theme colour to tabs, history icon, day-part text and marker, then redraws the
     * current entries without re-querying.
     */
    override fun onThemeColorChanged() {
        updateTabStyles()
        val bitmap = BitmapFactory.decodeResource(context!!.resources, R.drawable.chart_switch_history_image)
        rightImage.setImageBitmap(ImageUtils.replaceColorPix(getThemeColor(), bitmap))
        dayPartTv.textColor = getThemeColor() or -0x1000000
        // The marker exists only after a non-empty updateChartData has run, hence the
        // initialization check.
        if (::mTopMarkerView.isInitialized) {
            mTopMarkerView.applyThemeColor(getThemeColor())
        }
        setChartData()
        indexAdapter.refresh()
    }

    /**
     * Sets the fixed chart behaviour (drag on, scaling off, no grid background or description) and
     * a gesture listener that keeps the date label and curWindowMaxDate in step with scrolling.
     */
    fun setupChart() {
        mChart.setDrawGridBackground(false)
        mChart.description.isEnabled = false
        mChart.setNoDataText(context!!.resources.getString(R.string.no_data_for_now))
        mChart.setTouchEnabled(true)
        mChart.setDragEnabled(true)
        mChart.setScaleEnabled(false)
        mChart.setPinchZoom(true)
        mChart.setLogEnabled(false)
        val gestureListener = object : OnChartGestureListener {
            override fun onChartDoubleTapped(me: MotionEvent?) {}

            override fun onChartFling(me1: MotionEvent?, me2: MotionEvent?, velocityX: Float, velocityY: Float) {}

            override fun onChartGestureEnd(me: MotionEvent?, lastPerformedGesture: ChartTouchListener.ChartGesture?) {
                updateVisibleDateRange()
            }

            override fun onChartGestureStart(me: MotionEvent?, lastPerformedGesture: ChartTouchListener.ChartGesture?) {}

            override fun onChartLongPressed(me: MotionEvent?) {}

            override fun onChartScale(me: MotionEvent?, scaleX: Float, scaleY: Float) {}

            override fun onChartSingleTapped(me: MotionEvent?) {}

            // Tracks the right edge of the window while dragging. The left edge is rounded up to a
            // whole index; at the end of the data the window is snapped to the last showNum
            // points. With dataNum 20, showNum 7 and a view from 2.3 to 9.1, the left edge is 3
            // and the date of point 9 is kept; at the start (-0.5 truncates to 0) point 6 is used.
            override fun onChartTranslate(me: MotionEvent?, dX: Float, dY: Float) {
                var highest = mChart.highestVisibleX.toInt()
                var lowest = if (mChart.lowestVisibleX > mChart.lowestVisibleX.toInt()) {
                    mChart.lowestVisibleX.toInt() + 1
                } else {
                    mChart.lowestVisibleX.toInt()
                }
                if (highest >= dataNum - 1) {
                    highest = dataNum - 1
                    lowest = highest - showNum + 1
                }
                val index = if (lowest <= 0) showNum - 1 else highest
                curWindowMaxDate = dateArray[index]
            }
        }
        xAxisFormatter = DateAxisFormatter(context, mChart, curTimeIndex)
        ChartHelper.initChart(context, mChart, xAxisFormatter, gestureListener)
        // Initial label count per tab; updateChartData replaces it once data is drawn.
        when (curTimeIndex) {
            0 -> mChart.getXAxis().setLabelCount(8)
            1 -> mChart.getXAxis().setLabelCount(6)
            else -> mChart.getXAxis().setLabelCount(13)
        }
    }

    /**
     * Redraws from the lists already loaded, without a new presenter query.
     */
    fun refreshChart() {
        indexAdapter.refresh()
        filterData()
        updateChartData()
    }

    override fun createPresenter(): ChartPresenter = dataRepository

    /**
     * Any click switches the tab when its id matches, then restyles the tabs and reloads, since
     * each tab queries a different period.
     */
    override fun onClick(v: View?) {
        val id = v?.id
        if (id == R.id.weekTv) {
            curTimeIndex = 0
        } else if (id == R.id.monthTv) {
            curTimeIndex = 1
        } else if (id == R.id.yearTv) {
            curTimeIndex = 2
        }
        updateTabStyles()
        loadChartData(oneDayPartStrs[curDayPartIndex])
    }

    /**
     * Unselected tabs lose their drawable and get a fixed text colour; the selected tab gets the
     * theme colour and a theme-tinted marker icon drawn below its text.
     */
    private fun updateTabStyles() {
        val normalColor = -16777216
        val icon = ViewStyleUtil.getTintedBitmap(context, getThemeColor(), R.drawable.chart_cur_date)
        val iconDrawable = BitmapDrawable(context!!.resources, icon)

        tabViews.forEachIndexed { idx, view ->
            if (idx != curTimeIndex) {
                view.setCompoundDrawablesRelative(null, null, null, null)
                view.textColor = normalColor
            } else {
                view.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, iconDrawable)
                view.textColor = getThemeColor()
            }
        }
    }

    /**
     * Reloads everything for one day part. The user and friend flag are read from the arguments
     * each time. The four lists are queried for the current tab, and the index list is refreshed.
     * After a possible monthly reduction, filterData and updateChartData redraw the chart.
     */
    fun loadChartData(choseStr: String) {
        if (arguments != null) {
            userId = arguments?.getLong(ARG_USER_ID, CurrentUserManager.currentUser!!.id) ?: 0L
            isFriend = arguments?.getBoolean(ARG_IS_FRIEND, false) ?: false
        } else {
            userId = CurrentUserManager.currentUser!!.id
        }

        dayPartTv.text =
            context!!.resources.getString(R.string.ChartViewController_dataSourch) + ": " + choseStr

        val weightList = getPresenter().getWeightData(userId, timeStrs[curTimeIndex], choseStr)
        val bodyfatList =
            getPresenter().getBodyfatData(userId, timeStrs[curTimeIndex], choseStr) as ArrayList<MeasuredDataModel>
        val heartList = getPresenter().getHeartData(userId, timeStrs[curTimeIndex], choseStr)
        val compositionList =
            getPresenter().getCompositionData(userId, timeStrs[curTimeIndex], choseStr) as ArrayList<MeasuredDataModel>
        hasTrendData = heartList.isNotEmpty()
        indexAdapter.setItems(loadUserRecords(userId))

        // Only the weight list decides the no-data state; the other lists are still stored so a
        // later refilter can use them, but the chart is cleared and nothing is drawn.
        if (weightList.isEmpty()) {
            dataList4 = compositionList
            dataList2 = bodyfatList
            allData = weightList
            dataList3 = heartList
            mChart.setData(null)
            mChart.setNoDataText(resources.getString(R.string.no_data_for_now))
            dateValueTv.text = ""
            mChart.setNoDataTextColor(getThemeColor())
            mChart.invalidate()
            return
        }

        // In the year view only the last record of each month is kept
        if (curTimeIndex == 2) {
            val monthlyComposition = ArrayList<MeasuredDataModel>()
            compositionList.forEachIndexed { index, _ ->
                if (index < compositionList.lastIndex &&
                    !DateUtils.isSameMonth(compositionList[index + 1].date, compositionList[index].date)
                ) {
                    monthlyComposition.add(compositionList[index])
                }
            }
            if (compositionList.size != 0) {
                monthlyComposition.add(compositionList[compositionList.lastIndex])
            }
            dataList4 = monthlyComposition

            val monthlyWeight = ArrayList<MeasuredDataModel>()
            for (index in 0..weightList.lastIndex) {
                if (index + 1 <= weightList.lastIndex &&
                    !DateUtils.isSameMonth(weightList[index + 1].date, weightList[index].date)
                ) {
                    monthlyWeight.add(weightList[index])
                }
            }
            if (weightList.size > 0) {
                monthlyWeight.add(weightList[weightList.lastIndex])
            }
            allData = monthlyWeight

            val monthlyBodyfat = ArrayList<MeasuredDataModel>()
            for (index in 0..bodyfatList.lastIndex) {
                if (index + 1 <= bodyfatList.lastIndex &&
                    !DateUtils.isSameMonth(bodyfatList[index + 1].date, bodyfatList[index].date)
                ) {
                    monthlyBodyfat.add(bodyfatList[index])
                }
            }
            if (bodyfatList.size > 0) {
                monthlyBodyfat.add(bodyfatList[bodyfatList.lastIndex])
            }
            dataList2 = monthlyBodyfat

            val monthlyHeart = ArrayList<MeasuredDataModel>()
            for (index in 0..heartList.lastIndex) {
                if (index + 1 <= heartList.lastIndex &&
                    !DateUtils.isSameMonth(heartList[index + 1].date, heartList[index].date)
                ) {
                    monthlyHeart.add(heartList[index])
                }
            }
            if (heartList.size > 0) {
                monthlyHeart.add(heartList[heartList.lastIndex])
            }
            dataList3 = monthlyHeart
        } else {
            dataList4 = compositionList
            dataList2 = bodyfatList
            allData = weightList
            dataList3 = heartList
        }

        filterData()
        mChart.setDragEnabled(true)
        // Keeps visibleCount no larger than the number of records that passed filterData.
        if (displayedData.size <= visibleCount) {
            visibleCount = displayedData.size
        }
        updateChartData()
    }

    /**
     * Only refilters; the chart keeps its old drawing until updateChartData or refreshChart runs.
     */
    fun selectIndex(position: Int) {
        chartType = IndexType.getAllTypes().indexOf(position)
        filterData()
    }

    /**
     * Reloads whenever the fragment is shown, then scrolls the index list to the item for the
     * current chartType, if there is one.
     */
    override fun onShow() {
        super.onShow()
        loadChartData(oneDayPartStrs[curDayPartIndex])
        indexAdapter.refresh()
        val selected = indexAdapter.getItems().firstOrNull { it.getIndexType() == chartType }
        if (selected != null) {
            val indexOf = indexAdapter.getItems().indexOf(selected)
            indexRlv.scrollToPosition(indexOf)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onViewCreated, so broadcasts stop reaching a fragment
        // whose views are gone.
        localBroadcastManager.unregisterReceiver(receiver)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Logs a chart view event on every resume, not only on the first display.
        AnalyticsTracker.logEvent(getHostContext(), "view_measure_chart")
    }

    /**
     * Registers for the data, theme, unit, deletion, upload, user-change and user-list broadcasts
     * the receiver handles. It then shows the back image only for a friend's chart and runs the
     * first load; createView has already bound the views.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val intentFilter = IntentFilter().apply {
            addAction(BroadcastActions.userDataChanged())
            addAction(BroadcastActions.userDataUpdated())
            addAction("action_themecolor")
            addAction("action_weight_unit")
            addAction("action_delete_history_data")
            addAction(SyncActions.uploadAction())
            addAction("action_change_user")
            addAction("action_user_list_update")
        }
        localBroadcastManager.registerReceiver(receiver, intentFilter)

        arguments?.let { args ->
            isFriend = args.getBoolean(ARG_IS_FRIEND, false)
        }

        if (isFriend) {
            leftImage.visibility = View.VISIBLE
        } else {
            leftImage.visibility = View.GONE
        }

        loadChartData(oneDayPartStrs[curDayPartIndex])
    }
}
