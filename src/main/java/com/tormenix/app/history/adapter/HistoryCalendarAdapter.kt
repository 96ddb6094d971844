/*
 * Builds the month grid of the history screen in code and redraws it from each bound
 * HistoryCalendarData. shownMonth is shared by bindData, the arrows and getCurrent. A bind sets it
 * to the data's date, and an arrow moves it a month and reports the new date without redrawing, so
 * the grid changes only when the screen binds new data. A tap on a day rewrites the selection
 * flags in the bound list, redraws from it and then tells the listener.
 */
package com.tormenix.app.history.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import adapter.BaseRowHolder
import dateutil.DateUtils
import calendar.HistoryCalendarData
import calendar.HistoryCalendarItemData
import java.util.Calendar
import java.util.Date

/**
 * The calendar header of the history list: the month of a [HistoryCalendarData] ([monthView]),
 * with arrows to the previous and next month ([setOnMonthChanged] gets a date in the new month)
 * and one cell per day; days with records carry a dot, the chosen day is filled with the theme
 * colour. A tap on a day of the month goes to [setOnDaySelected].
 */
class HistoryCalendarAdapter(
    private val themeColor: Int,
    date: Date
) : BaseRowHolder<HistoryCalendarData>() {

    private var onDaySelected: ((HistoryCalendarItemData) -> Unit)? = null
    private var onMonthChanged: ((Date) -> Unit)? = null
    /**
     * Starts as the constructor's date and is replaced on every bind and every arrow tap.
     */
    private var shownMonth: Date = date

    /**
     * Set in createView, so bindData and outside callers need createView to have run first.
     */
    lateinit var monthView: MonthView

    fun setOnDaySelected(listener: (HistoryCalendarItemData) -> Unit) {
        onDaySelected = listener
    }

    fun setOnMonthChanged(listener: (Date) -> Unit) {
        onMonthChanged = listener
    }

    override fun createView(ctx: Context): View {
        monthView = MonthView(ctx)
        monthView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return monthView
    }

    override fun bindData(data: HistoryCalendarData, position: Int) {
        shownMonth = data.date
        monthView.show(data)
    }

    /** The month grid: title row with arrows, week rows of day cells. */
    inner class MonthView(context: Context) : LinearLayout(context) {
        private val titleTv = TextView(context)
        private val weeks = LinearLayout(context)
        private val density = context.resources.displayMetrics.density

        init {
            orientation = VERTICAL
            setBackgroundColor(Color.WHITE)
            val pad = (10 * density).toInt()
            setPadding(pad, pad, pad, pad)
            val title = LinearLayout(context)
            title.orientation = HORIZONTAL
            title.gravity = Gravity.CENTER_VERTICAL
            // The left arrow steps -1 month and the right one 1; both are 44dp squares around a
            // title that takes the remaining width.
            title.addView(arrow("\u2039", -1), LayoutParams((44 * density).toInt(), (44 * density).toInt()))
            titleTv.gravity = Gravity.CENTER
            titleTv.textSize = 16f
            titleTv.setTextColor(Color.BLACK)
            title.addView(titleTv, LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            title.addView(arrow("\u203A", 1), LayoutParams((44 * density).toInt(), (44 * density).toInt()))
            addView(title)
            weeks.orientation = VERTICAL
            addView(weeks)
        }

        private fun arrow(text: String, months: Int): TextView {
            val tv = TextView(context)
            tv.text = text
            tv.textSize = 24f
            tv.gravity = Gravity.CENTER
            tv.setTextColor(themeColor)
            tv.setOnClickListener {
                val cal = Calendar.getInstance()
                cal.time = shownMonth
                // Setting day 1 first makes the reported date the first of the new month, whatever
                // day shownMonth held.
                cal.set(Calendar.DAY_OF_MONTH, 1)
                cal.add(Calendar.MONTH, months)
                shownMonth = cal.time
                // Only the listener learns of the change; the grid keeps the old month until
                // bindData runs with the new month's data.
                onMonthChanged?.invoke(shownMonth)
            }
            return tv
        }

        /** A date in the month shown now. */
        fun getCurrent(): Date = shownMonth

        private var current: HistoryCalendarData? = null

        fun show(data: HistoryCalendarData) {
            current = data
            titleTv.text = DateUtils.format(data.date, "yyyy-MM")
            // Each show rebuilds every row from scratch, dropping the old cells and their click
            // listeners.
            weeks.removeAllViews()
            var row: LinearLayout? = null
            data.dataList.forEachIndexed { index, day ->
                if (index % 7 == 0) {
                    row = LinearLayout(context).also {
                        it.orientation = HORIZONTAL
                        weeks.addView(it)
                    }
                }
                // row is set at index 0 before any add; weight 1 on a zero width gives seven equal
                // columns, each 44dp high.
                row!!.addView(dayCell(day), LayoutParams(0, (44 * density).toInt(), 1f))
            }
            // The last week is filled up so its days keep their columns.
            val rest = data.dataList.size % 7
            if (rest != 0) {
                // For 30 items rest is 2, so five blank views follow the last two days; an empty
                // list leaves rest 0 and adds nothing.
                for (i in rest until 7) row!!.addView(View(context), LayoutParams(0, (44 * density).toInt(), 1f))
            }
        }

        private fun dayCell(day: HistoryCalendarItemData): View {
            val cell = LinearLayout(context)
            cell.orientation = VERTICAL
            cell.gravity = Gravity.CENTER
            val tv = TextView(context)
            val cal = Calendar.getInstance()
            cal.time = day.date
            tv.text = cal.get(Calendar.DAY_OF_MONTH).toString()
            tv.gravity = Gravity.CENTER
            tv.textSize = 14f
            val size = (30 * density).toInt()
            // The first match wins: a selected day is drawn white on the theme colour even if it
            // is today or outside the month.
            when {
                day.itselfSelected -> {
                    tv.setTextColor(Color.WHITE)
                    tv.background = GradientDrawable().apply {
                        shape = GradientDrawable.OVAL
                        setColor(themeColor)
                    }
                }
                !day.isCurMonth -> tv.setTextColor(Color.LTGRAY)
                day.isToday -> tv.setTextColor(themeColor)
                else -> tv.setTextColor(Color.BLACK)
            }
            cell.addView(tv, LayoutParams(size, size))
            val dot = View(context)
            dot.background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                // INVISIBLE keeps the dot's space so every number sits at the same height; the dot
                // is black when the day has selected data and theme-coloured otherwise.
                setColor(if (day.hasSelectedData()) Color.BLACK else themeColor)
            }
            dot.visibility = if (day.hasData()) View.VISIBLE else View.INVISIBLE
            cell.addView(dot, LayoutParams((5 * density).toInt(), (5 * density).toInt()))
            // Days of neighbouring months get no listener, so taps on them do nothing.
            if (day.isCurMonth) {
                cell.setOnClickListener {
                    // The tapped day becomes the chosen one before the screen is told.
                    current?.let { month ->
                        month.dataList.forEach { it.itselfSelected = it === day }
                        // The identity comparison marks only this day object; show then rebuilds
                        // the whole grid, this cell included, from the updated list.
                        show(month)
                    }
                    onDaySelected?.invoke(day)
                }
            }
            return cell
        }
    }
}
