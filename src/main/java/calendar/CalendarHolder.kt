/*
 * Shows one month as a calendar card: a header with the year and month label and two arrow
 * buttons, a weekday bar, and a seven-column grid whose cells are DayHolder instances fed through
 * dayAdapter. bind fills the label, seeds selectedDays from the month's own date, loads the day
 * list into the adapter and sizes the grid to the number of week rows. The arrows only move
 * curMonth and report it through onMonthChange, so the grid changes only when bind later receives
 * new MonthData. Each DayHolder reads the outer color, multiSelect flag and selectedDays, which
 * are keyed by adapter position, and a click rewrites the checked flags of every day before
 * refreshing cells and firing the matching callback.
 */
package calendar

import adapter.ItemHolder
import adapter.SectionAdapter
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tormenix.app.R
import com.tormenix.app.other.image.ImageUtils
import dates.CalendarUtils
import drawables.CustomDrawable
import java.util.Calendar
import java.util.Date
import kotlin.math.min
import org.jetbrains.anko.AnkoFactories.linearLayoutFactory
import locale.LocaleUtils
import logging.AppLog
import model.DayData
import model.MonthData
import org.jetbrains.anko.alignParentEnd
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.below
import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko.centerInParent
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.onClick
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent
import ui.format
import ui.generateId
import views.update

/**
 * color tints the arrows, the first and last weekday labels, the data dots and the selection
 * circles, and multiSelect switches both how cells are drawn and how clicks are handled.
 */
class CalendarHolder(val color: Int, var curMonth: Date = CalendarUtils.getCurrentDate(), val multiSelect: Boolean = false) :
    ItemHolder<MonthData>() {

    /**
     * Keys are indexes into the bound month's dataList, so bind clears this map whenever a
     * different month arrives.
     */
    var selectedDays = hashMapOf<Int, DayData>()
    lateinit var dateTv: TextView
    lateinit var leftArrow: ImageView
    lateinit var rightArrow: ImageView
    lateinit var calendarRey: RecyclerView

    /**
     * Used both as each cell's height and as the per-row unit in bind's grid-height sum, so the
     * two stay in step.
     */
    val rowHeight by lazy { context.dip(45) }
    /**
     * Built on first use and then shared by every cell that shows the correct mark.
     */
    val correctBitmap by lazy { ImageUtils.replaceColorPix(context, R.drawable.correct_image, color) }

    val dayAdapter = SectionAdapter<DayData> {
        DayHolder()
    }

    /**
     * Fired only in single-select mode, after the checked cell has been redrawn.
     */
    var onDayClick: ((DayData) -> Unit)? = null
    /**
     * Fired only in multi-select mode, with true when a day becomes selected and false when it is
     * deselected.
     */
    var onDaySelect: ((DayData, Boolean) -> Unit)? = null
    var onMonthChange: ((Date) -> Unit)? = null

    override fun createView(context: Context): View = context.relativeLayout {
        // Labels are taken in the map's iteration order, and the week bar tints whichever entries
        // end up first and last.
        val labels = ArrayList<String>()
        val calendarNames = CalendarUtils.toNameMap(CalendarUtils.getNameList(Calendar.DAY_OF_WEEK, Calendar.SHORT))
        AppLog.d("HistoryCalendarHc", "大小: ${calendarNames.size}")
        for ((key, value) in calendarNames) {
            AppLog.d("HistoryCalendarHc", "  周:  $key")
            labels.add(value)
        }
        backgroundColor = Color.WHITE
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, wrapContent)

        //年/月
        textView {
            this@textView.id = generateId()
            // bind overwrites this text with the year and month of the bound data.
            text = "2016年10月"
            textSize = 16f
            gravity = Gravity.CENTER_VERTICAL
        }.lparams(wrapContent, dip(40)) {
            centerHorizontally()
        }.also {
            dateTv = it
        }

        //左箭头
        imageView {
            this@imageView.id = generateId()
            scaleType = ImageView.ScaleType.CENTER
            // This view sits at the start edge and always steps back one month, and under RTL the
            // two drawables are swapped so the image direction follows the layout.
            if (LocaleUtils.isRtl()) {
                setImageBitmap(ImageUtils.replaceColorPix(context, R.drawable.history_next, color))
            } else {
                setImageBitmap(ImageUtils.replaceColorPix(context, R.drawable.history_prev, color))
            }
            onClick {
                // Stepping by -1 from October gives September; only curMonth and the callback
                // change here, with no rebind.
                curMonth = CalendarUtils.getDifferMonth(curMonth, -1)
                onMonthChange?.invoke(curMonth)
            }
        }.lparams(dip(40), dip(40)) {
            marginStart = dip(50)
        }.also {
            leftArrow = it
        }

        //右箭头
        imageView {
            this@imageView.id = generateId()
            scaleType = ImageView.ScaleType.CENTER
            if (LocaleUtils.isRtl()) {
                setImageBitmap(ImageUtils.replaceColorPix(context, R.drawable.history_prev, color))
            } else {
                setImageBitmap(ImageUtils.replaceColorPix(context, R.drawable.history_next, color))
            }
            onClick {
                curMonth = CalendarUtils.getDifferMonth(curMonth, 1)
                onMonthChange?.invoke(curMonth)
            }
        }.lparams(dip(40), dip(40)) {
            marginEnd = dip(50)
            alignParentEnd()
        }.also {
            rightArrow = it
        }

        //星期条
        val weekBar = ankoView(linearLayoutFactory, 1) {
            id = generateId()

            labels.forEachIndexed { index, s ->
                val dayColor = if (index == 0 || index == labels.lastIndex) color else Color.BLACK
                textView {
                    this@textView.id = generateId()
                    text = s
                    textSize = 14f
                    textColor = dayColor
                    gravity = Gravity.CENTER
                    setLines(1)
                }.lparams(0, matchParent) {
                    weight = 1f
                }
            }
        }.lparams(matchParent, dip(30)) {
            below(dateTv)
        }

        // 数据表格
        calendarRey = recyclerView {
            id = generateId()
            // Seven columns, one per weekday, matching the seven labels above.
            layoutManager = GridLayoutManager(context, 7)
            adapter = dayAdapter
        }.lparams(matchParent, wrapContent) {
            below(weekBar)
        }
    }

    override fun bind(data: MonthData, position: Int) {
        // An equal MonthData returns at once, so the selection and adapter contents survive
        // repeated binds of the same month.
        if (monthData == data) return
        monthData = data
        // Indexes from the previous month would point at the wrong cells in the new list.
        selectedDays.clear()
        val year = CalendarUtils.getDateField(data.date, Calendar.YEAR)
        val month = CalendarUtils.getDateField(data.date, Calendar.MONTH)
        val monthLabel = CalendarUtils.toNameMap(CalendarUtils.getNameList(Calendar.MONTH, Calendar.SHORT))

        val ms = year.toString() + "   " + monthLabel[month]
        AppLog.d("HistoryCalendarHc","year"+year+"    moth"+month+"    str"+ms)
        dateTv.setText(year.toString()+ "   " + monthLabel[month])

        // Marks only the first cell whose day equals data.date, and the cast expects every list
        // element to be a DayData.
        for (i in 0 until data.dataList.size) {
            val dayData = data.dataList[i] as DayData
            if (CalendarUtils.isSameDay(data.date, dayData.date)) {
                selectedDays[i] = dayData
                break
            }
        }
        dayAdapter.setSections(data.dataList)
        // grid height: one row per started week
        val row = data.dataList.size / 7 + if (data.dataList.size % 7 == 0) 0 else 1
        calendarRey.layoutParams.height = rowHeight * row
    }

    /**
     * Holds the last bound month for the equality check at the top of bind.
     */
    private var monthData: MonthData? = null

    /**
     * Declared inner so each cell can read color, multiSelect, rowHeight, selectedDays and
     * dayAdapter from the enclosing holder.
     */
    inner class DayHolder : ItemHolder<DayData>() {

        lateinit var dayTv: TextView
        lateinit var hasDataDotView: ImageView
        lateinit var compareImage: ImageView

        override fun createView(context: Context): RelativeLayout = context.relativeLayout {
            layoutParams = ViewGroup.LayoutParams(matchParent, rowHeight)

            dayTv = textView {
                this@textView.id = generateId()
                textColor = Color.BLACK
            }.lparams {
                centerInParent()
            }

            // The check image and the dot share the spot below the number, and bind only shows the
            // check image when the dot stays hidden.
            compareImage = imageView {
                visibility = View.GONE
            }.lparams {
                below(dayTv)
                centerHorizontally()
            }

            hasDataDotView = imageView {
                this@imageView.id = generateId()
                setImageDrawable(GradientDrawable().apply {
                    shape = GradientDrawable.OVAL
                    setColor(this@CalendarHolder.color)
                })
            }.lparams(dip(8), dip(8)) {
                below(dayTv)
                centerHorizontally()
            }
        }

        override fun bind(data: DayData, position: Int) {
            // Cells outside the month are hidden, and their background is cleared so a recycled
            // view drops any old circle.
            if (!data.isInMonth) {
                itemView.update {
                    it.visibility = View.GONE
                    it.background = null
                }
                return
            }
            itemView.visibility = View.VISIBLE
            // This 3dp inset is subtracted from the circle radius so the circle stays inside the
            // cell.
            val dotRadius = context.dip(3)
            dayTv.text = data.date.format("d")
            dayTv.textColor = Color.BLACK
            // Both markers are reset first because holders are reused across positions.
            hasDataDotView.visibility = View.GONE
            compareImage.visibility = View.GONE
            val drawable = if (multiSelect) {
                // A day counts as selected if its own flag is set or bind seeded its position, and
                // both are written back so the flag and the map agree.
                if (data.selected || selectedDays.containsKey(position)) {
                    data.selected = true
                    selectedDays[position] = data
                    dayTv.textColor = Color.WHITE
                    CustomDrawable { paint, canvas, width, height ->
                        val radius = min(width, itemView.height) / 2 - dotRadius
                        paint.color = color
                        canvas.drawCircle(width / 2f, height / 2f, radius.toFloat(), paint)
                    }
                } else {
                    // An unselected today gets accent-colored text, plus the dot when it has data.
                    if (data.isToday) {
                        data.selected = false
                        dayTv.textColor = color
                        if (data.hasData) hasDataDotView.visibility = View.VISIBLE
                    } else if (data.hasData) {
                        data.selected = false
                        compareImage.visibility = View.GONE
                        hasDataDotView.visibility = View.VISIBLE
                    }
                    null
                }
            } else {
                // Single-select mode draws from checked, which only onClick sets.
                if (data.checked) {
                    dayTv.textColor = Color.WHITE
                    CustomDrawable { paint, canvas, width, height ->
                        val radius = min(width, itemView.height) / 2 - dotRadius
                        paint.color = color
                        canvas.drawCircle(width / 2f, height / 2f, radius.toFloat(), paint)
                    }
                } else {
                    if (data.isToday) {
                        dayTv.textColor = color
                        if (data.hasData) hasDataDotView.visibility = View.VISIBLE
                    } else if (data.hasData) {
                        // A correct day shows the tinted check bitmap instead of the dot.
                        if (data.isCorrect) {
                            compareImage.setImageBitmap(correctBitmap)
                            compareImage.visibility = View.VISIBLE
                        } else {
                            compareImage.visibility = View.GONE
                            hasDataDotView.visibility = View.VISIBLE
                        }
                    }
                    null
                }
            }
            // Leaving the drawable null removes any circle left on a reused view.
            itemView.background = drawable
        }

        override fun onClick(data: DayData, position: Int) {
            // The loop rewrites checked on every section, leaving only days on the clicked date
            // checked, and records the last previously checked index and the new one.
            var oldSelect = -1
            var newSelect = -1
            dayAdapter.sections.forEachIndexed { index, any ->
                any as DayData
                if (any.checked) oldSelect = index
                any.checked = CalendarUtils.isSameDay(any.date, data.date)
                if (any.checked) newSelect = index
            }
            if (!multiSelect) {
                // Only the old and new positions are redrawn instead of the whole grid.
                if (oldSelect >= 0) dayAdapter.refreshItem(oldSelect)
                dayAdapter.refreshItem(newSelect)
                onDayClick?.invoke(data)
            } else {
                // The tap toggles data.selected, and selectedDays is updated under newSelect, the
                // same position key that DayHolder.bind checks.
                if (data.selected) {
                    data.selected = false
                    selectedDays.remove(newSelect)
                    onDaySelect?.invoke(data, false)
                } else {
                    data.selected = true
                    selectedDays[newSelect] = data
                    onDaySelect?.invoke(data, true)
                }
                dayAdapter.refreshItem(newSelect)
            }
        }
    }

}
