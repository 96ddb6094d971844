/*
 * Shows a user's body measurements as a scrollable line chart. It has week, month and year tabs, a
 * day-part filter, a custom date range picker and a horizontal list that picks which index is
 * plotted. loadData pulls four record lists from the presenter, plus baby records when a baby user
 * views their own data, and thins them to one record per month in year view. updateChartFilters
 * then picks and filters the list for chartType, and refreshChart turns it into dates, ChartPoint
 * values, axis bounds, limit lines and entries that updateChartData hands to ChartHelper. Shared
 * state such as timeIndex, dayPartIndex, chartType, rangeStart/rangeEnd and the record lists is
 * read by each step, so the steps rerun in that order whenever a tab, day part, index, date range
 * or local broadcast changes. Views are bound in createView, and onViewCreated registers the
 * receiver, does the first load and only then builds the index list.
 */
package solnovan

import users.CurrentUserManager
import accuracy.AccuracyConverter as AccuracyHelper
import analytics.EventTracker as Analytics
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
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import actions.AppActions as BroadcastActions
import point.ChartPoint
import formatter.ChartValueFormatter as PointValueFormatter
import formatter.DateAxisFormatter as XAxisFormatter
import marker.TopMarkerView
import limit.AgeLimits as AgeBounds
import chartutil.ChartHelper
import com.github.mikephil.charting.charts.LineChartWithClick
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener
import com.tormenix.app.R
import com.tormenix.app.base.BasePresenterFragment
import com.tormenix.app.history.view.NewHistoryActivity
import com.tormenix.app.measure.model.EvreVikDataModel
import com.tormenix.app.measure.model.MeasuredDataModel
import dateutil.DateUtils as DateParser
import datepicker.DateRangePopup as DateRangeDialog
import dateutil.DateUtils
import settings.UnitSettings as IndexConfig
import indexconfig.IndexItemProvider
import app.index.holder.IndexUpHolder
import indextype.BabyType
import model.IndexItemData as IndexItem
import indexvalue.IndexValues
import settings.LanguageConfig
import logging.AppLog
import numbers.NumberUtils as MathUtils
import indextype.IndexType
import app.measure.receiver.NewMeasurePresenter
import com.tormenix.app.base.PreferenceStore
import adapter.IndexAdapter
import textstyle.TextStyler
import util.ViewUtils
import presenter.ChartPresenter as WeightChartPresenter
import presenter.ChartView as WeightChartView
import java.util.Calendar
import java.util.Date

class WeightChartFragment : BasePresenterFragment<WeightChartPresenter, WeightChartView>(), WeightChartView, View.OnClickListener {

    /**
     * Set from the arguments on each loadData call. When true, the chart shows another user's
     * data, the baby path is never taken and no goal lines are drawn.
     */
    private var isFriend: Boolean = false
    /**
     * Start and end of a custom date range in epoch milliseconds. Both 0 means no range, so the
     * tab windows apply. rangeEnd is the last millisecond of the chosen end day.
     */
    var rangeStart: Long = 0
        private set
    var rangeEnd: Long = 0
        private set
    /**
     * Bound in createView; the receiver is registered through it in onViewCreated and unregistered
     * in onDestroy.
     */
    lateinit var localBroadcastManager: LocalBroadcastManager
    /**
     * Selected tab: 0 week, 1 month, 2 year. It indexes timeStrs for the presenter queries and
     * picks label counts and visible-point limits in refreshChart.
     */
    private var timeIndex = 0
    lateinit var weekTv: TextView
    /**
     * Date of the point last brought into view by a pan, or the newest plotted date after a
     * refresh; openHistory opens the history screen at it.
     */
    private var currentDate: Date? = null
    lateinit var monthTv: TextView
    lateinit var chart: LineChartWithClick
    lateinit var dateValueTv: TextView
    lateinit var yearTv: TextView
    lateinit var dayPartTv: TextView
    lateinit var chartRlView: RelativeLayout
    lateinit var emptyTip: TextView
    lateinit var emptyRl: RelativeLayout
    lateinit var indexRlv: RecyclerView
    lateinit var xAxisFormatter: XAxisFormatter
    /**
     * Date of each plotted point, index-aligned with dataSet and with the chart's x values.
     */
    lateinit var chartDatas: Array<Date>
    private var hasData = false
    /**
     * Rebuilt by setupIndexList; onShow, reload and applyTheme call refresh on it, so
     * setupIndexList must have run first.
     */
    lateinit var indexRlyAdapter: IndexAdapter<IndexItem>
    private lateinit var topMarkerView: TopMarkerView
    /**
     * Count of plotted records and how many of them fit in the visible window; refreshChart sets
     * both from the tab.
     */
    var dataNum: Int = 0
        private set
    var showNum: Int = 0
        private set

    private val chartHeightLimit = 7
    /**
     * Starts as the current user's id, or 0 with no user. loadData replaces it with the id from
     * the arguments when viewing a friend.
     */
    private var userId: Long = CurrentUserManager.currentUser?.id ?: 0L

    /**
     * Handles the local broadcasts registered in onViewCreated. Each reload passes the current
     * day-part label, so the chosen filter survives the reload.
     */
    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            AppLog.log(this.javaClass.simpleName, "broadcastReceiver--intent?.action===" + intent?.action)
            when (intent?.action) {
                // Data changes and a user switch also rebuild the index list. The other data-related
                // actions only reload the records.
                BroadcastActions.userDataChanged(),
                BroadcastActions.userDataUpdated(),
                "broadcast_baby_measure_data_update",
                "action_change_user",
                -> {
                    loadData(dayPartStrs[dayPartIndex])
                    setupIndexList()
                }
                "action_themecolor" -> applyTheme()
                "action_weight_unit",
                "action_user_list_update",
                -> refreshChart()
                "action_delete_history_data",
                NewMeasurePresenter.Actions.uploadAction(),
                -> loadData(dayPartStrs[dayPartIndex])
            }
        }
    }

    /**
     * Presenter returned by createPresenter and queried by loadData. The presenter that createView
     * initializes is therefore the one that serves every query.
     */
    private val repository: WeightChartPresenter = WeightChartPresenter(this)

    /**
     * Period labels passed to the presenter, in timeIndex order. Lazy because the resources need
     * an attached context.
     */
    val timeStrs: Array<String> by lazy {
        arrayOf(
            context!!.resources.getString(R.string.ChartViewController_week),
            context!!.resources.getString(R.string.ChartViewController_month),
            context!!.resources.getString(R.string.ChartViewController_year)
        )
    }

    /**
     * Day-part labels indexed by dayPartIndex, whose default of 2 selects the last one. The chosen
     * label is passed through loadData to the presenter and shown on dayPartTv.
     */
    val dayPartStrs: Array<String> by lazy {
        arrayOf(
            context!!.resources.getString(R.string.ChartViewController_am),
            context!!.resources.getString(R.string.ChartViewController_pm),
            context!!.resources.getString(R.string.ChartViewController_day)
        )
    }

    var dayPartIndex = 2
    /**
     * Selected index type. For a baby user viewing their own data it is compared with BabyType
     * values, otherwise with IndexType values.
     */
    var chartType = IndexType.defaultTypes[0]

    /**
     * Week-view records for the current index, taken before the range filter. The date range
     * dialog reads its dates from this list and does not open while it is empty.
     */
    private var fullList: List<MeasuredDataModel> = ArrayList()
    /**
     * Records plotted for a non-baby chart: the list picked for chartType after value, age and
     * date range filtering.
     */
    private var displayList: List<MeasuredDataModel> = ArrayList()
    /**
     * Presenter results from loadData, thinned to one per month in year view; updateChartFilters
     * picks one of them by chartType.
     */
    private var monthRecords: List<MeasuredDataModel> = ArrayList()
    private var yearRecords: List<MeasuredDataModel> = ArrayList()
    private var dayRecords: List<MeasuredDataModel> = ArrayList()
    private var weekRecords: List<MeasuredDataModel> = ArrayList()
    /**
     * The lambda reads dataSet when a label is formatted, so it sees the points of the latest
     * refresh rather than those at construction.
     */
    private val pointValueFormatter = PointValueFormatter(context, false) { index: Int -> dataSet[index].pointGroup() }
    /**
     * babyAllList holds what the presenter returned; babyDataList is the subset filtered by
     * chartType and date range that gets plotted.
     */
    private var babyDataList: List<EvreVikDataModel> = ArrayList()
    private var babyAllList: List<EvreVikDataModel> = ArrayList()
    /**
     * One ChartPoint per plotted record, in the same order as chartDatas.
     */
    private var dataSet: Array<ChartPoint> = arrayOf()

    /**
     * Chart entries, cleared and refilled by refreshChart; only points with a positive value are
     * added.
     */
    val entries: ArrayList<Entry> by lazy { ArrayList<Entry>() }

    // Selection last made in the date range dialog, -1 when none
    private var selStartYear = -1
    private var selStartMonth = -1
    private var selEndYear = -1
    private var selEndMonth = -1

    /**
     * Upper bound on points shown at once. loadData lowers it to the list size, and refreshChart
     * sets it to 30 or 12 in month and year views.
     */
    private var maxVisibleCount = 7

    companion object {
        /**
         * The arguments are read back in loadData with the same keys, so a friend chart takes its
         * user id only when data loads.
         */
        fun newInstance(isFriend: Boolean, userId: Long): WeightChartFragment {
            val fragment = WeightChartFragment()
            val bundle = Bundle().apply {
                putBoolean("key_is_friend", isFriend)
                putLong("key_user_id", userId)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun createPresenter(): WeightChartPresenter = repository

    /**
     * Binds views and wires listeners. weekTv, monthTv and yearTv must be assigned before
     * updateTabsBg, which styles all three.
     */
    override fun createView(context: Context, inflater: LayoutInflater): View {
        val view: View = inflater.inflate(R.layout.fragment_weight, null)
        this.localBroadcastManager = LocalBroadcastManager.getInstance(context)
        // Initializes the presenter before any query; the first loadData runs later, from
        // onViewCreated.
        createPresenter().initialize()

        chartRlView = view.findViewById(R.id.chart_ll)

        weekTv = view.findViewById(R.id.weekTv)
        monthTv = view.findViewById(R.id.monthTv)
        yearTv = view.findViewById(R.id.yearTv)
        weekTv.setOnClickListener(this)
        monthTv.setOnClickListener(this)
        yearTv.setOnClickListener(this)
        updateTabsBg()

        dateValueTv = view.findViewById(R.id.dateValueTv)
        TextStyler.apply(dateValueTv, 16f, TextStyler.colorOf(context))
        dateValueTv.setOnClickListener { onDateValueClick(view) }

        dayPartTv = view.findViewById(R.id.dayPartTv)
        // The or with -0x1000000 forces the alpha byte to fully opaque, so a theme color stored
        // without alpha still shows.
        TextStyler.apply(dayPartTv, 16f, themeColor() or -0x1000000)
        dayPartTv.text = context.resources.getString(R.string.ChartViewController_dataSourch) + ":" + dayPartStrs[dayPartIndex]
        dayPartTv.setOnClickListener { showDayPartPicker(context) }

        chart = view.findViewById(R.id.chart)
        emptyRl = view.findViewById(R.id.empty_ll)

        emptyTip = view.findViewById(R.id.empty_tip)

        // setupChart reads timeIndex at this point, so a tab set through showRange before the
        // views exist decides the formatter and the first label count.
        setupChart()

        indexRlv = view.findViewById(R.id.indexRlv)

        return view
    }

    /**
     * Opens the range dialog over the week-view records, with allDates mapping each record's time
     * in milliseconds to its date. The listener saves the dialog's selection so the dialog reopens
     * on it, sets rangeStart and rangeEnd, and reloads.
     */
    private fun onDateValueClick(view: View) {
        if (fullList.isEmpty()) return
        val allDates = fullList.map { DateUtils.toMillis(it.date) to it.date }.toMap()
        DateRangeDialog.Builder(activity, fullList.first().date, view, themeColor(), allDates)
            .setRange(selStartYear, selEndYear, selStartMonth, selEndMonth)
            .setListener { startDate, endDate, newSelStartYear, newSelEndYear, newSelStartMonth, newSelEndMonth ->
                selStartYear = newSelStartYear
                selEndYear = newSelEndYear
                selStartMonth = newSelStartMonth
                selEndMonth = newSelEndMonth
                val startMs = DateParser.parseCalendar(startDate)
                val endMs = DateParser.parseCalendar(endDate)
                if (startMs != null && endMs != null) {
                    val startStr = DateUtils.formatDate(startMs.time, 3)
                    val endStr = DateUtils.formatDate(endMs.time, 3)
                    rangeStart = startMs.time.time
                    // One day is added to the end date and one millisecond subtracted, so the
                    // inclusive filter covers the whole end day. A one-day range runs from that
                    // day's midnight to the millisecond before the next midnight.
                    endMs.add(Calendar.DATE, 1)
                    rangeEnd = endMs.time.time - 1
                    dateValueTv.text = if (startStr == endStr) startStr else "$startStr ~ $endStr"
                } else {
                    // If either date fails to parse, the range is cleared and the tab windows
                    // apply again.
                    rangeStart = 0
                    rangeEnd = 0
                }
                // With a range set, updateTabsBg highlights no tab and moves timeIndex to 1, so
                // the range loads with month settings.
                updateTabsBg()
                loadData(dayPartStrs[dayPartIndex])
            }
            .build()
    }

    /**
     * Resets all three tabs to plain backgrounds and the default text color, then highlights the
     * selected tab with a theme-tinted bitmap and white text. The language preference decides
     * which outer background goes to which tab.
     */
    private fun updateTabsBg() {
        val lang = PreferenceStore.getInstance().getString("sp_key_language", "", true)
        val chartWeekBg: Int
        val chartYearBg: Int
        if (lang != LanguageConfig.LanguageType.ARABIC_TRAD_TYPE.code && lang != "ar") {
            chartWeekBg = R.drawable.chart_week_bg
            chartYearBg = R.drawable.chart_year_bg
        } else {
            // Right-to-left layouts swap the outer tab backgrounds
            chartWeekBg = R.drawable.chart_year_bg
            chartYearBg = R.drawable.chart_week_bg
        }
        weekTv.background = weekTv.context.resources.getDrawable(chartWeekBg)
        TextStyler.apply(weekTv, 15f, TextStyler.colorOf(weekTv.context))
        monthTv.background = monthTv.context.resources.getDrawable(R.drawable.chart_month_bg)
        TextStyler.apply(monthTv, 15f, TextStyler.colorOf(monthTv.context))
        yearTv.background = yearTv.context.resources.getDrawable(chartYearBg)
        TextStyler.apply(yearTv, 15f, TextStyler.colorOf(yearTv.context))

        // A custom range leaves every tab plain and forces timeIndex to 1, skipping the highlight
        // below.
        if (rangeStart != 0L && rangeEnd != 0L) {
            timeIndex = 1
            return
        }

        when (timeIndex) {
            0 -> {
                val bitmap = TextStyler.createBitmap(context, themeColor(), chartWeekBg)
                weekTv.background = BitmapDrawable(context!!.resources, bitmap)
                // -0x1 is fully opaque white.
                TextStyler.apply(weekTv, 15f, -0x1)
            }
            1 -> {
                val bitmap = TextStyler.createBitmap(context, themeColor(), R.drawable.chart_month_bg)
                monthTv.background = BitmapDrawable(context!!.resources, bitmap)
                TextStyler.apply(monthTv, 15f, -0x1)
            }
            2 -> {
                val bitmap = TextStyler.createBitmap(context, themeColor(), chartYearBg)
                yearTv.background = BitmapDrawable(context!!.resources, bitmap)
                TextStyler.apply(yearTv, 15f, -0x1)
            }
        }
    }

    /**
     * Adds a dashed goal line with the goal icon, clamped into the same 95% to 105% band that
     * refreshChart gives the right axis. With max 70 the upper bound is 73.5, so a goal of 80 is
     * drawn at 73.5 with the icon below the line. With min 60, a goal of 50 is drawn at 57.
     */
    private fun addGoalLine(goal: Float, lines: ArrayList<LimitLine>, max: Float, min: Float, span: Float) {
        var value = goal
        val upper = max * 1.05f
        val lower = min * 0.95f
        var position = LimitLine.LimitBitmapPosition.LEFT_TOP
        // Keep the goal line inside the visible axis range
        if (value > upper) {
            position = LimitLine.LimitBitmapPosition.LEFT_BOTTOM
            value = upper
        } else if (value < lower) {
            value = lower
        }
        val line = LimitLine(value, "")
        line.enableDashedLine(10f, 10f, 0f)
        line.lineColor = resources.getColor(R.color.color_gray_999999)
        line.lineWidth = 1f
        line.setBitmapPosition(position)
        line.setBitmap(BitmapFactory.decodeResource(resources, R.drawable.chart_weight_goal_icon))
        lines.add(line)
    }

    /**
     * Builds a new marker on each refresh so it carries the current dates and data models, both in
     * chart x order. isExtended holds only for a baby user viewing their own data.
     */
    private fun setupMarker(indexType: Int) {
        chart.setDrawMarkers(true)
        val markerView = TopMarkerView(
            context, R.layout.marker_view_top, themeColor(), isFriend, userId,
            isExtended = isBabyMode() && !isFriend
        )
        markerView.indexType = indexType
        markerView.dateArray = chartDatas
        markerView.dataArray = dataSet.map { it.dataModel() }.toTypedArray()
        topMarkerView = markerView
        markerView.setChartView(chart)
        chart.marker = topMarkerView
    }

    /**
     * Items for the horizontal index list, from IndexItemProvider for the given user.
     */
    private fun buildSections(userId: Long): List<IndexItem> =
        IndexItemProvider.itemsFor(userId, context)

    /**
     * Starts from ChartHelper's lines for this index and value range, treating the chart as adult
     * unless a baby user views their own data. It then adds the user's own weight or body fat goal
     * when one is set.
     */
    private fun buildLimitLines(min: Float, max: Float, indexType: Int): ArrayList<LimitLine> {
        val lines = ChartHelper.createLimitLines(context, min, max, indexType, isAdult = !(isBabyMode() && !isFriend))
        val range = ChartHelper.axisRange(indexType, max, min)
        val span = range.first - range.second
        if (!isFriend) {
            // The own-data path needs a current user; the !! throws when there is none.
            val user = CurrentUserManager.currentUser!!
            val weightGoal = user.weightGoal
            val bodyfatGoal = user.bodyfatGoal
            if (indexType == IndexType.WEIGHT) {
                if (user.hasWeightGoal()) {
                    addGoalLine(weightGoal, lines, max, min, span)
                }
            } else if (indexType == IndexType.BODY_FAT && !TextUtils.isEmpty(bodyfatGoal)) {
                // The body fat goal is a string; an empty one or one that parses to zero adds no
                // line.
                if (bodyfatGoal.toDouble() != 0.0) {
                    addGoalLine(bodyfatGoal.toFloat(), lines, max, min, span)
                }
            }
        }
        return lines
    }

    /**
     * Sets up the formatter, the shared chart styling and gesture handling. onChartTranslate
     * tracks the date under the visible window, and onChartGestureEnd refreshes the date text only
     * when no custom range is set.
     */
    private fun setupChart() {
        val gestureListener = object : OnChartGestureListener {
            override fun onChartDoubleTapped(me: MotionEvent?) {}

            override fun onChartFling(me1: MotionEvent?, me2: MotionEvent?, velocityX: Float, velocityY: Float) {}

            override fun onChartGestureEnd(me: MotionEvent?, lastPerformedGesture: ChartTouchListener.ChartGesture?) {
                if (rangeStart == 0L && rangeEnd == 0L) {
                    setDataTime()
                }
            }

            override fun onChartGestureStart(me: MotionEvent?, lastPerformedGesture: ChartTouchListener.ChartGesture?) {}

            override fun onChartLongPressed(me: MotionEvent?) {}

            override fun onChartScale(me: MotionEvent?, scaleX: Float, scaleY: Float) {}

            override fun onChartSingleTapped(me: MotionEvent?) {}

            override fun onChartTranslate(me: MotionEvent?, dX: Float, dY: Float) {
                // Visible x values are fractional because the axis runs from -0.5 to dataNum -
                // 0.5, so lowest is rounded up to the first fully visible index.
                var highest = chart.highestVisibleX.toInt()
                var lowest = if (chart.lowestVisibleX > chart.lowestVisibleX.toInt()) {
                    chart.lowestVisibleX.toInt() + 1
                } else {
                    chart.lowestVisibleX.toInt()
                }
                // Clamps to the last point. Example: dataNum 20, showNum 7 and highestVisibleX
                // 19.4 give highest 19 and lowest 13, so index 19 and currentDate becomes the
                // newest date.
                if (highest >= dataNum - 1) {
                    highest = dataNum - 1
                    lowest = highest - showNum + 1
                } else if (highest < 0) {
                    highest = 0
                }
                // At the left edge, the index of the last point in the first window, showNum - 1,
                // is used instead.
                val index = if (lowest <= 0) showNum - 1 else highest
                updateCurrentDate(chartDatas[index])
            }
        }
        // Label counts 8, 6 and 13 apply to week, month and year; refreshChart replaces them once
        // the point count is known.
        xAxisFormatter = XAxisFormatter(context, chart, timeIndex)
        ChartHelper.initChart(context, chart, xAxisFormatter, gestureListener)
        when (timeIndex) {
            0 -> chart.xAxis.setLabelCount(8)
            1 -> chart.xAxis.setLabelCount(6)
            else -> chart.xAxis.setLabelCount(13)
        }
    }

    /**
     * Builds a new adapter on each call, so theme and user changes reach every holder. Holders ask
     * for chartType to show the selection, and a click changes the type and redraws.
     */
    private fun setupIndexList() {
        indexRlyAdapter = IndexAdapter<IndexItem>(emptyList()) {
            IndexUpHolder(context, themeColor(), object : IndexUpHolder.OnIndexRlyHolderConverterListener { override fun getSelectedIndex(position: Int) = chartType; override fun onIndexClick(data: IndexItem, position: Int) = onIndexItemClick(data.type) })
        }

        val recyclerView = indexRlv
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
        indexRlyAdapter.setItems(buildSections(userId))
        recyclerView.adapter = indexRlyAdapter
    }

    /**
     * selectIndexType refilters the lists first, so refreshChart then plots the new type.
     */
    private fun onIndexItemClick(type: Int) {
        selectIndexType(type)
        refreshChart()
    }

    private fun showDayPartPicker(context: Context) {
        trend.DayPartClickHandler(context, this)(dayPartTv)
    }

    /**
     * Label count for month and year views: the larger the point count, the more it is divided,
     * then one is added. Examples: 5 gives 6, 13 gives 5, 20 gives 6, 27 gives 6, and 40 gives 7.
     */
    fun labelCountFor(count: Int): Int {
        var labels = count
        if (labels >= 30) {
            labels = 6
        } else if (labels > 24) {
            labels /= 5
        } else if (labels > 18) {
            labels /= 4
        } else if (labels > 12) {
            labels /= 3
        } else if (labels > 6) {
            labels /= 2
        }
        labels++
        return labels
    }

    /**
     * Reapplies the theme color to the tabs, day-part text, marker and chart, and rebuilds the
     * index list. The marker exists only after a first non-empty refresh, hence the isInitialized
     * check.
     */
    fun applyTheme() {
        updateTabsBg()
        ViewUtils.setTextColor(dayPartTv, themeColor() or -0x1000000)
        if (::topMarkerView.isInitialized) {
            topMarkerView.applyThemeColor(themeColor())
        }
        updateChartData()
        setupIndexList()
        indexRlyAdapter.refresh()
    }

    /**
     * True when the current app user is a baby user. Combined with !isFriend, it selects the baby
     * data path throughout the file.
     */
    fun isBabyMode(): Boolean {
        return CurrentUserManager.isBabyUser(CurrentUserManager.currentUser)
    }

    /**
     * Reloads records for the current tab and the given day-part label. Other charts get four
     * lists from the weight, body fat, heart and composition queries; a baby user viewing their
     * own data also gets baby records for chartType. Empty data shows the empty view and returns;
     * otherwise year data is thinned, filters run and the chart redraws.
     */
    fun loadData(choseStr: String) {
        val args = arguments
        // Friend status and user id are re-read from the arguments on every load.
        if (args != null) {
            isFriend = args.getBoolean("key_is_friend", false)
            userId = if (isFriend) {
                args.getLong("key_user_id", CurrentUserManager.currentUser?.id ?: 0L)
            } else {
                CurrentUserManager.currentUser?.id ?: 0L
            }
        }

        dayPartTv.text = context!!.resources.getString(R.string.ChartViewController_dataSourch) + ": " + choseStr
        val weekTmpList = repository.getWeightData(userId, timeStrs[timeIndex], choseStr)
        val monthTmpList = repository.getBodyfatData(userId, timeStrs[timeIndex], choseStr) as ArrayList<MeasuredDataModel>
        val yearTmpList = repository.getHeartData(userId, timeStrs[timeIndex], choseStr)
        val dayTmpList = repository.getCompositionData(userId, timeStrs[timeIndex], choseStr) as ArrayList<MeasuredDataModel>
        val babyTmpList: List<EvreVikDataModel> = if (isBabyMode() && !isFriend) {
            repository.getBabyRecords(userId, timeStrs[timeIndex], choseStr, chartType) as ArrayList<EvreVikDataModel>
        } else {
            emptyList()
        }
        babyAllList = babyTmpList

        this.hasData = yearTmpList.isNotEmpty()
        if (isBabyMode() && !isFriend) {
            // A baby user's chart is judged empty by the baby records alone.
            if (babyTmpList.isEmpty()) {
                babyDataList = babyTmpList
                chart.setData(null)
                chart.setNoDataText(resources.getString(R.string.no_data_for_now))
                dateValueTv.text = ""
                dateValueTv.visibility = View.INVISIBLE
                chart.setNoDataTextColor(themeColor())
                chart.invalidate()
                chartRlView.visibility = View.GONE
                emptyRl.visibility = View.VISIBLE
                return
            }
            chartRlView.visibility = View.VISIBLE
            emptyRl.visibility = View.GONE
        } else {
            // Other charts are judged empty by the weight query alone, even when another list has
            // records.
            if (weekTmpList.isEmpty()) {
                dayRecords = dayTmpList
                monthRecords = monthTmpList
                weekRecords = weekTmpList
                yearRecords = yearTmpList
                chart.setData(null)
                chart.setNoDataText(resources.getString(R.string.no_data_for_now))
                dateValueTv.text = ""
                dateValueTv.visibility = View.INVISIBLE
                chart.setNoDataTextColor(themeColor())
                chartRlView.visibility = View.GONE
                emptyRl.visibility = View.VISIBLE
                chart.invalidate()
                return
            }
            chartRlView.visibility = View.VISIBLE
            emptyRl.visibility = View.GONE
        }
        dateValueTv.visibility = View.VISIBLE
        if (timeIndex == 2 && weekTmpList.size > 0) {
            // Year view keeps one record per month: the last one before the month changes
            val dayMonthly = ArrayList<MeasuredDataModel>()
            // Example: two records in one month followed by one in the next month keep the later
            // record of the first month plus the next-month record; the list's last record is
            // always kept.
            for (i in dayTmpList.indices) {
                if (i < dayTmpList.lastIndex && !DateUtils.isSameMonth(dayTmpList[i + 1].date, dayTmpList[i].date)) {
                    dayMonthly.add(dayTmpList[i])
                }
            }
            if (dayTmpList.size != 0) {
                dayMonthly.add(dayTmpList[dayTmpList.lastIndex])
            }
            dayRecords = dayMonthly

            val weekMonthly = ArrayList<MeasuredDataModel>()
            for (i in weekTmpList.indices) {
                if (i + 1 <= weekTmpList.lastIndex && !DateUtils.isSameMonth(weekTmpList[i + 1].date, weekTmpList[i].date)) {
                    weekMonthly.add(weekTmpList[i])
                }
            }
            if (weekTmpList.size > 0) {
                weekMonthly.add(weekTmpList[weekTmpList.lastIndex])
            }
            weekRecords = weekMonthly

            val monthMonthly = ArrayList<MeasuredDataModel>()
            for (i in monthTmpList.indices) {
                if (i + 1 <= monthTmpList.lastIndex && !DateUtils.isSameMonth(monthTmpList[i + 1].date, monthTmpList[i].date)) {
                    monthMonthly.add(monthTmpList[i])
                }
            }
            if (monthTmpList.size > 0) {
                monthMonthly.add(monthTmpList[monthTmpList.lastIndex])
            }
            monthRecords = monthMonthly

            val yearMonthly = ArrayList<MeasuredDataModel>()
            for (i in yearTmpList.indices) {
                if (i + 1 <= yearTmpList.lastIndex && !DateUtils.isSameMonth(yearTmpList[i + 1].date, yearTmpList[i].date)) {
                    yearMonthly.add(yearTmpList[i])
                }
            }
            if (yearTmpList.size > 0) {
                yearMonthly.add(yearTmpList[yearTmpList.lastIndex])
            }
            yearRecords = yearMonthly
        } else {
            dayRecords = dayTmpList
            monthRecords = monthTmpList
            weekRecords = weekTmpList
            yearRecords = yearTmpList
        }

        // Filtering must come before the visible-count check below, which reads displayList.
        updateChartFilters()

        chart.setDragEnabled(true)
        // Lowers maxVisibleCount to the list size when fewer records exist; this line never raises
        // it.
        if (displayList.size <= maxVisibleCount) {
            maxVisibleCount = displayList.size
        }
        refreshChart()
    }

    /**
     * Fills the plotted list for chartType. Baby records keep those with a positive value for the
     * chosen baby measurement. Other records come from the list the type belongs to and keep
     * positive values, with an age floor from AgeBounds for body composition types. The date range
     * filter runs last in both paths.
     */
    private fun updateChartFilters() {
        if (isBabyMode() && !isFriend) {
            babyDataList = babyAllList
            if (chartType == BabyType.WEIGHT) {
                babyDataList = babyDataList.filter { it.weight > 0f }
            }
            if (chartType == BabyType.HEIGHT) {
                babyDataList = babyDataList.filter { it.height > 0f }
            }
            if (chartType == BabyType.HEAD_CIRCUMFERENCE) {
                babyDataList = babyDataList.filter { it.headline > 0f }
            }
            if (rangeStart != 0L && rangeEnd != 0L) {
                babyDataList = babyDataList.filter { it.measureTimeStamp in rangeStart..rangeEnd }
            }
        } else {
            // WEIGHT and BMI use the weight query, the heart types use the heart query, BODY_FAT
            // uses the body fat query, and every other type uses the composition query.
            displayList = when (chartType) {
                IndexType.WEIGHT, IndexType.BMI -> weekRecords
                IndexType.HEART_RATE, IndexType.HEART_INDEX -> yearRecords
                IndexType.BODY_FAT -> monthRecords
                else -> dayRecords
            }
            if (chartType == IndexType.WEIGHT) {
                displayList = displayList.filter { it.weight > 0f && DateUtils.getAge(it.birthday) >= AgeBounds.weightMinAge }
            }
            if (chartType == IndexType.BMI) {
                displayList = displayList.filter { it.bmi > 0f && DateUtils.getAge(it.birthday) >= AgeBounds.bmiMinAge }
            }
            if (chartType == IndexType.BODY_FAT) {
                displayList = displayList.filter { it.bodyfat > 0f && DateUtils.getAge(it.birthday) >= AgeBounds.bodyfatMinAge }
            }
            if (chartType == IndexType.WATER) {
                displayList = displayList.filter { it.water > 0f && DateUtils.getAge(it.birthday) >= AgeBounds.waterMinAge }
            }
            if (chartType == IndexType.MUSCLE) {
                displayList = displayList.filter { it.muscle > 0f && DateUtils.getAge(it.birthday) >= AgeBounds.muscleMinAge }
            }
            if (chartType == IndexType.BMR) {
                displayList = displayList.filter { it.bmr > 0f && DateUtils.getAge(it.birthday) >= AgeBounds.bmrMinAge }
            }
            if (chartType == IndexType.SUBFAT) {
                displayList = displayList.filter { it.subfat > 0f && DateUtils.getAge(it.birthday) >= AgeBounds.subfatMinAge }
            }
            if (chartType == IndexType.FFM) {
                displayList = displayList.filter { it.ffm > 0f && DateUtils.getAge(it.birthday) >= AgeBounds.ffmMinAge }
            }
            if (chartType == IndexType.VISFAT) {
                displayList = displayList.filter { it.visfat > 0f && DateUtils.getAge(it.birthday) >= AgeBounds.visfatMinAge }
            }
            if (chartType == IndexType.SKELETAL_MUSCLE) {
                displayList = displayList.filter { it.skeletalMuscle > 0f && DateUtils.getAge(it.birthday) >= AgeBounds.skeletalMuscleMinAge }
            }
            if (chartType == IndexType.BONE) {
                displayList = displayList.filter { it.bone > 0f && DateUtils.getAge(it.birthday) >= AgeBounds.boneMinAge }
            }
            if (chartType == IndexType.PROTEIN) {
                displayList = displayList.filter { it.protein > 0f && DateUtils.getAge(it.birthday) >= AgeBounds.proteinMinAge }
            }
            if (chartType == IndexType.BODY_AGE) {
                displayList = displayList.filter { it.bodyage > 0f && DateUtils.getAge(it.birthday) >= AgeBounds.bodyageMinAge }
            }
            if (chartType == IndexType.HEART_RATE) {
                displayList = displayList.filter { it.heartRate > 0f }
            }
            if (chartType == IndexType.HEART_INDEX) {
                displayList = displayList.filter { it.heartIndex > 0f }
            }
            if (chartType == IndexType.FAT_MASS) {
                displayList = displayList.filter { it.bodyfat * it.weight > 0f }
            }
            if (chartType == IndexType.MUSCLE_MASS) {
                displayList = displayList.filter { it.muscle * it.weight > 0f }
            }
            if (chartType == IndexType.SKELETAL_MUSCLE_RATE) {
                displayList = displayList.filter { it.skeletalMuscle / it.weight * 100 > 0f }
            }
            if (chartType == IndexType.BONE_RATE) {
                displayList = displayList.filter { it.bone / it.weight * 100 > 0f }
            }
            if (chartType == IndexType.SEA_WHR) {
                displayList = displayList.filter { it.seaWhrValue > 0f }
            }
            // fullList is captured before the range filter and only in week view, so the dialog
            // offers every week-view date.
            if (timeIndex == 0) {
                fullList = displayList
            }
            // Applies only when both ends are non-zero; both ends are inclusive.
            if (rangeStart != 0L && rangeEnd != 0L) {
                displayList = displayList.filter { it.measureTimeStamp in rangeStart..rangeEnd }
            }
        }
    }

    /**
     * Shows the dates of the first and last visible points. firstX adds 1 before truncating
     * because the visible edge is fractional: lowestVisibleX -0.5 gives index 0, and 3.2 gives 4.
     * Indexes past the end of chartDatas are clamped to its last index.
     */
    private fun setDataTime() {
        if (chartDatas.isEmpty()) {
            dateValueTv.text = ""
            dateValueTv.visibility = View.INVISIBLE
            return
        }
        dateValueTv.visibility = View.VISIBLE
        val firstX = (chart.lowestVisibleX + 1).toInt()
        val lastX = chart.highestVisibleX.toInt()
        AppLog.log(
            "setDataTime",
            "firstX   $firstX   lastX  $lastX    dateArray.lastIndex  ${chartDatas.lastIndex}"
        )
        val startIndex = if (firstX >= 0) {
            if (firstX > chartDatas.lastIndex) chartDatas.lastIndex else firstX
        } else {
            0
        }
        val endIndex = if (lastX > chartDatas.lastIndex) chartDatas.lastIndex else lastX
        val s = DateUtils.formatDate(chartDatas[startIndex], 3)
        val e = DateUtils.formatDate(chartDatas[endIndex], 3)
        dateValueTv.text = if (s == e) s else "$s ~ $e"
    }

    /**
     * Refreshes the index list, then reloads the chart with the current day part.
     */
    fun reload() {
        indexRlyAdapter.refresh()
        loadData(dayPartStrs[dayPartIndex])
    }

    /**
     * Falls back to today when no point date is known.
     */
    fun openHistory() {
        val date = currentDate
        val dateStr = DateUtils.dateToString(date ?: Date())
        startActivity(NewHistoryActivity.newIntent(context, dateStr, userId, isFriend))
    }

    /**
     * Draws the entries, or shows the empty state when no value was positive. In the tab windows
     * the date text comes from ChartHelper, based on the total and visible counts; with a custom
     * range it shows the range ends.
     */
    fun updateChartData() {
        if (entries.isEmpty()) {
            chart.setNoDataText(context!!.resources.getString(R.string.no_data_for_now))
            chart.setData(null)
            currentDate = null
            chart.setNoDataTextColor(themeColor())
            dateValueTv.text = ""
            dateValueTv.visibility = View.INVISIBLE
            chartRlView.visibility = View.GONE
            emptyRl.visibility = View.VISIBLE
            chart.invalidate()
            return
        }

        chartRlView.visibility = View.VISIBLE
        emptyRl.visibility = View.GONE
        dateValueTv.visibility = View.VISIBLE
        AppLog.log(WeightChartFragment::class.java.simpleName, "setChartData--showNum$showNum,dataNum$dataNum")
        pointValueFormatter.setType(chartType)
        pointValueFormatter.isBaby = isBabyMode() && !isFriend
        ChartHelper.setChartData(
            chart, themeColor(),
            entries, dataNum, showNum, pointValueFormatter,
            timeIndex == 0
        )
        if (rangeStart == 0L && rangeEnd == 0L) {
            dateValueTv.text = ChartHelper.formatRange(chartDatas, dataNum, showNum)
        } else {
            val s = DateUtils.formatDate(Date(rangeStart), 3)
            val e = DateUtils.formatDate(Date(rangeEnd), 3)
            dateValueTv.text = if (s == e) s else "$s ~ $e"
        }
    }

    fun updateCurrentDate(date: Date?) {
        currentDate = date
    }

    /**
     * Reloads when shown and scrolls the index list to the selected type; nothing scrolls when no
     * item matches chartType.
     */
    override fun onShow() {
        super.onShow()
        loadData(dayPartStrs[dayPartIndex])
        indexRlyAdapter.refresh()
        val selected = indexRlyAdapter.getItems().firstOrNull { it.type == chartType }
        if (selected != null) {
            val position = indexRlyAdapter.getItems().indexOf(selected)
            indexRlv.scrollToPosition(position)
        }
    }

    /**
     * Stores the position of value in BabyType.types or IndexType.allTypes, depending on mode,
     * then refilters. Redrawing is left to the caller.
     */
    fun selectIndexType(value: Int) {
        chartType = if (isBabyMode() && !isFriend) {
            BabyType.types.indexOf(value)
        } else {
            IndexType.allTypes.indexOf(value)
        }
        updateChartFilters()
    }

    /**
     * A tab tap clears the custom range and the dialog's saved selection, so the tab window
     * applies and the dialog reopens blank. Any other view leaves timeIndex unchanged.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.weekTv -> timeIndex = 0
            R.id.monthTv -> timeIndex = 1
            R.id.yearTv -> timeIndex = 2
        }
        rangeStart = 0
        rangeEnd = 0
        selStartYear = -1
        selStartMonth = -1
        selEndYear = -1
        selEndMonth = -1
        updateTabsBg()
        loadData(dayPartStrs[dayPartIndex])
    }

    /**
     * Shows the week (0), month (1) or year (2) tab as tapping it does (trend.TrendFragment); before
     * the views exist, it sets the tab the chart opens on.
     */
    fun showRange(index: Int) {
        if (::weekTv.isInitialized) onClick(arrayOf(weekTv, monthTv, yearTv)[index]) else timeIndex = index
    }

    /**
     * Pairs with the registration in onViewCreated.
     */
    override fun onDestroy() {
        super.onDestroy()
        localBroadcastManager.unregisterReceiver(broadcastReceiver)
    }

    /**
     * Records a chart view event each time the fragment resumes.
     */
    override fun onResume() {
        super.onResume()
        Analytics.onEvent(getHostContext(), "view_measure_chart")
    }

    /**
     * Registers every action the receiver handles, so this list must stay in step with the when in
     * onReceive.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val actionIntentFilter = IntentFilter()
        actionIntentFilter.addAction(BroadcastActions.userDataChanged())
        actionIntentFilter.addAction(BroadcastActions.userDataUpdated())
        actionIntentFilter.addAction("action_themecolor")
        actionIntentFilter.addAction("action_weight_unit")
        actionIntentFilter.addAction("action_delete_history_data")
        actionIntentFilter.addAction(NewMeasurePresenter.Actions.uploadAction())
        actionIntentFilter.addAction("action_change_user")
        actionIntentFilter.addAction("action_user_list_update")
        actionIntentFilter.addAction("broadcast_baby_measure_data_update")
        localBroadcastManager.registerReceiver(this.broadcastReceiver, actionIntentFilter)

        loadData(dayPartStrs[dayPartIndex])
        // After loadData: the index list is built for the chart's user (a friend's from the arguments).
        setupIndexList()
    }

    /**
     * Turns the filtered list into the plot. chartDatas and dataSet are rebuilt first because the
     * marker, axis bounds, limit lines and entries all index into them, and updateChartData runs
     * last.
     */
    fun refreshChart() {
        if (isBabyMode() && !isFriend) {
            if (babyDataList.isEmpty()) {
                chart.setNoDataText(context!!.resources.getString(R.string.no_data_for_now))
                chart.setData(null)
                currentDate = null
                chart.setNoDataTextColor(themeColor())
                dateValueTv.text = ""
                chart.invalidate()
                dateValueTv.visibility = View.INVISIBLE
                chartRlView.visibility = View.GONE
                emptyRl.visibility = View.VISIBLE
                chart.invalidate()
                return
            }
            chartRlView.visibility = View.VISIBLE
            emptyRl.visibility = View.GONE
        } else {
            if (displayList.isEmpty()) {
                chart.setNoDataText(context!!.resources.getString(R.string.no_data_for_now))
                chart.setData(null)
                currentDate = null
                chart.setNoDataTextColor(themeColor())
                dateValueTv.text = ""
                chart.invalidate()
                dateValueTv.visibility = View.INVISIBLE
                chartRlView.visibility = View.GONE
                emptyRl.visibility = View.VISIBLE
                chart.invalidate()
                return
            }
            chartRlView.visibility = View.VISIBLE
            emptyRl.visibility = View.GONE
        }
        dateValueTv.visibility = View.VISIBLE

        val dates: Array<Date> = if (isBabyMode() && !isFriend) {
            Array(babyDataList.size) { i -> babyDataList[i].date }
        } else {
            Array(displayList.size) { i -> displayList[i].date }
        }
        chartDatas = dates
        // The empty checks above ensure at least one date, so the newest one becomes the current
        // date.
        currentDate = chartDatas.lastOrNull()!!
        xAxisFormatter.setDates(chartDatas)

        dataSet = if (isBabyMode() && !isFriend) {
            babyDataList.map { ChartPoint(it, IndexValues.valueOf(it, chartType), null) }.toTypedArray()
        } else {
            displayList.map { ChartPoint(it, IndexValues.valueOf(it, chartType), null) }.toTypedArray()
        }

        val type = chartType
        if (type == IndexType.FFM ||
            type == IndexType.BONE ||
            type == IndexType.WEIGHT ||
            type == IndexType.SKELETAL_MUSCLE ||
            type == IndexType.FAT_MASS ||
            type == IndexType.MUSCLE_MASS
        ) {
            // Weight based values are rounded according to the record's accuracy
            for (item in dataSet) {
                val measured = item.dataModel() as? MeasuredDataModel
                val accuracyFlag = measured?.accuracyFlag ?: 0
                item.updateChartValue(AccuracyHelper.applyAccuracy(accuracyFlag, item.chartValue(), IndexConfig.isPreciseMode()))
            }
            for (item in dataSet) {
                // Each point takes as its linked value the value of the first point whose group
                // label matches its own.
                val match = dataSet.firstOrNull { it.pointGroup()?.text == item.pointGroup()?.text }
                if (match != null) {
                    item.updateLinkedValue(match.chartValue())
                }
            }
        }
        setupMarker(chartType)

        // The right axis carries the limit lines and gets exact bounds at 95% and 105%, with its
        // labels blanked by returning an empty string. The left axis gets the same bounds rounded
        // outward by MathUtils; for max 80 and min 60 they are 84 and 57 before rounding.
        val axisRight: YAxis = chart.axisRight
        axisRight.xOffset = 20f
        axisRight.axisLineColor = context!!.resources.getColor(R.color.color_gray_999999)
        axisRight.setDrawGridLines(false)
        axisRight.removeAllLimitLines()
        axisRight.setValueFormatter { _, _ -> "" }

        val minValue = dataSet.minOfOrNull { it.chartValue() } ?: 0f
        val maxValue = dataSet.maxOfOrNull { it.chartValue() } ?: 0f
        axisRight.axisMaximum = 1.05f * maxValue
        axisRight.axisMinimum = 0.95f * minValue
        chart.axisLeft.axisMaximum = MathUtils.ceilValue(maxValue * 1.05).toFloat()
        chart.axisLeft.axisMinimum = MathUtils.floorValue(minValue * 0.95).toFloat()
        for (line in buildLimitLines(minValue, maxValue, chartType)) {
            axisRight.addLimitLine(line)
        }

        // The half-unit margins leave room around the end points: with 10 points the axis runs
        // from -0.5 to 9.5.
        dataNum = (if (isBabyMode() && !isFriend) babyDataList else displayList).size
        chart.xAxis.axisMinimum = -0.5f
        chart.xAxis.axisMaximum = dataNum - 0.5f
        // Week view shows up to 7 points with 8 labels, month up to 30 and year up to 12, the last
        // two using labelCountFor. Example: 20 month records give showNum 20 and labelCountFor(20)
        // = 6.
        when (timeIndex) {
            0 -> {
                if (dataNum >= 7) {
                    chart.xAxis.setLabelCount(8)
                    showNum = 7
                } else {
                    showNum = dataNum
                    chart.xAxis.setLabelCount(dataNum + 1)
                }
            }
            1 -> {
                chart.xAxis.setLabelCount(labelCountFor(dataNum))
                if (dataNum >= 30) {
                    showNum = 30
                    maxVisibleCount = 30
                } else {
                    maxVisibleCount = dataNum
                    showNum = dataNum
                }
            }
            else -> {
                chart.xAxis.setLabelCount(labelCountFor(dataNum))
                if (dataNum >= 12) {
                    showNum = 12
                    maxVisibleCount = 12
                } else {
                    maxVisibleCount = dataNum
                    showNum = dataNum
                }
            }
        }

        // Entries keep their dataSet index as x even when a zero value is skipped, so x stays
        // aligned with chartDatas and the marker arrays.
        entries.clear()
        val values = dataSet.map { it.chartValue() }
        values.forEachIndexed { index, value ->
            if (value > 0f) {
                entries.add(Entry(index.toFloat(), value))
            }
        }
        updateChartData()
    }
}
