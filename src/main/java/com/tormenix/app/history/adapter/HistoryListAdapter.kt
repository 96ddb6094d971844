package com.tormenix.app.history.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.BaseRowHolder
import com.tormenix.app.R
import com.tormenix.app.girth.model.OnGirthModel
import com.tormenix.app.measure.model.MeasuredDataModel
import dateutil.DateUtils
import record.MeasureRecord
import java.util.Date

/**
 * One row of the history list: a measurement. The row is a vertical LinearLayout whose child 0 is
 * the time line (with a check mark when the record is selected) and child 1 a horizontal list of
 * the record's values, which the screen scrolls together with the other rows
 * ([setChildScrollListener]). A tap goes to [setItemClickListener], a long press to
 * [setItemLongClickListener]. The measurement compared against ([setCompareDate]) is shown in the
 * theme colour. The row's view carries the value list as its tag too.
 * [isSelectMode], [userId], [isGirth] and [isFromFriend] are the screen's state when the row was
 * made; the check mark follows the record's own isHistorySelected flag. A girth record's row
 * shows its measured parts.
 */
class HistoryListAdapter(
    private val themeColor: Int,
    private val isCompareMode: Boolean = false,
    private val isSelectMode: Boolean = false,
    private val userId: Long = 0L,
    private val isGirth: Boolean = false,
    private val isFromFriend: Boolean = false
) : BaseRowHolder<MeasureRecord>() {

    private var compareDate: Date? = null
    private var itemClick: ((MeasureRecord, Int) -> Unit)? = null
    private var itemLongClick: ((MeasureRecord, Int) -> Unit)? = null
    private var childScroll: ((RecyclerView, Int, Int) -> Unit)? = null

    private lateinit var timeTv: TextView
    private lateinit var checkTv: TextView
    private lateinit var valueList: RecyclerView
    private val values = ArrayList<Pair<String, String>>()
    private var data: MeasureRecord? = null
    private var position = 0

    fun setCompareDate(date: Date) {
        compareDate = date
    }

    fun setItemClickListener(listener: (MeasureRecord, Int) -> Unit) {
        itemClick = listener
    }

    fun setItemLongClickListener(listener: (MeasureRecord, Int) -> Unit) {
        itemLongClick = listener
    }

    /** Told (list, dx, dy) when the row's value list is scrolled sideways by the user. */
    fun setChildScrollListener(listener: (RecyclerView, Int, Int) -> Unit) {
        childScroll = listener
    }

    /** The same as [setChildScrollListener] (the compare screen's name). */
    fun setScrollListener(listener: (RecyclerView, Int, Int) -> Unit) = setChildScrollListener(listener)

    /** Shows the record again (e.g. after its selection changed). */
    fun n() {
        data?.let { bindData(it, position) }
    }

    override fun createView(ctx: Context): View {
        val density = ctx.resources.displayMetrics.density
        fun dp(v: Int) = (v * density).toInt()
        val root = LinearLayout(ctx)
        root.orientation = LinearLayout.VERTICAL
        root.setBackgroundColor(Color.WHITE)
        root.setPadding(dp(15), dp(10), dp(15), dp(10))
        root.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        val top = LinearLayout(ctx)
        top.orientation = LinearLayout.HORIZONTAL
        top.gravity = Gravity.CENTER_VERTICAL
        timeTv = TextView(ctx)
        timeTv.textSize = 14f
        top.addView(timeTv, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        checkTv = TextView(ctx)
        checkTv.text = "\u2713"
        checkTv.textSize = 16f
        checkTv.setTextColor(themeColor)
        top.addView(checkTv, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        root.addView(top)

        valueList = RecyclerView(ctx)
        valueList.layoutManager = LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false)
        valueList.overScrollMode = View.OVER_SCROLL_NEVER
        valueList.adapter = ValueAdapter()
        valueList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only scrolls the user makes are passed on; the other rows' synced scrolls are not.
                if (recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                    childScroll?.invoke(recyclerView, dx, dy)
                }
            }
        })
        root.addView(valueList, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        root.tag = valueList

        root.setOnClickListener { data?.let { itemClick?.invoke(it, position) } }
        root.setOnLongClickListener {
            val d = data
            if (d != null && itemLongClick != null) {
                itemLongClick?.invoke(d, position)
                true
            } else {
                false
            }
        }
        return root
    }

    override fun bindData(data: MeasureRecord, position: Int) {
        this.data = data
        this.position = position
        val ctx = view.context
        timeTv.text = DateUtils.format(data.date, "HH:mm")
        val compared = isCompareMode && compareDate?.let { it.time == data.date.time } == true
        timeTv.setTextColor(if (compared) themeColor else Color.DKGRAY)
        timeTv.typeface = if (compared) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        checkTv.visibility = if (data.isHistorySelected) View.VISIBLE else View.INVISIBLE
        values.clear()
        if (data is MeasuredDataModel) {
            values.add(ctx.getString(R.string.weight) to "${units.WeightUnitHelper.formatWeight(ctx, data.weight)} ${units.WeightUnitHelper.unitLabel()}")
            if (data.bmi > 0f) values.add(ctx.getString(R.string.bmi) to "%.1f".format(data.bmi))
            if (data.bodyfat > 0f) values.add(ctx.getString(R.string.bodyfat) to "%.1f %%".format(data.bodyfat))
        } else if (data is OnGirthModel) {
            // The measured parts in the phone's length unit, as the girth chart shows them (the ratio has none).
            val unit = if (settings.UnitSettings.isMetric()) 0 else 1
            val g = factory.GirthMeasuredDataFactory.toDisplayModel(data, unit)
            val parts = floatArrayOf(g.neckValue, g.shoulderValue, g.chestValue, g.waistValue, g.abdomenValue, g.hipValue,
                g.leftArmValue, g.rightArmValue, g.leftThighValue, g.rightThighValue, g.leftCalfValue, g.rightCalfValue, g.whrValue)
            for (part in span.SpanHelper.indexSections(ctx, true)) {
                val v = parts[part.type]
                if (v > 0f) values.add(part.name to if (part.type == 12) "%.2f".format(v) else "%.1f %s".format(v, settings.UnitSettings.getLengthUnit()))
            }
        }
        valueList.adapter?.notifyDataSetChanged()
    }

    /** The record's values, one cell each: name over value. */
    private inner class ValueAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int = values.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val density = parent.resources.displayMetrics.density
            val cell = LinearLayout(parent.context)
            cell.orientation = LinearLayout.VERTICAL
            cell.gravity = Gravity.CENTER
            cell.layoutParams = RecyclerView.LayoutParams((90 * density).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
            val name = TextView(parent.context)
            name.textSize = 12f
            name.setTextColor(Color.GRAY)
            name.gravity = Gravity.CENTER
            val value = TextView(parent.context)
            value.textSize = 15f
            value.setTextColor(Color.BLACK)
            value.gravity = Gravity.CENTER
            cell.addView(name)
            cell.addView(value)
            return object : RecyclerView.ViewHolder(cell) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val cell = holder.itemView as LinearLayout
            (cell.getChildAt(0) as TextView).text = values[position].first
            (cell.getChildAt(1) as TextView).text = values[position].second
        }
    }
}
