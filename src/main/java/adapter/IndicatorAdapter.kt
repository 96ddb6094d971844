package adapter

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.tormenix.app.base.BaseApplication
import com.tormenix.app.measure.view.layoutmanager.IndicateGridLayoutManager
import com.tormenix.app.measure.widget.report.NewReportBarView
import indicatedata.IndicateItem
import report.ReportItemData
import sectionadapter.SectionedAdapter
import util.DensityUtils
import java.util.Locale
import settings.UnitSettings
import weight.WeightCalculator

/**
 * The index grid of a measurement (com.tormenix.app.history.view.IndicateActivity): an
 * [IndicateItem] is a cell (icon, name, value, level); tapping it opens or closes its detail row
 * through [indicateGridLayoutManager] (and calls [onItemClick] when given). The detail row (an
 * IndicateItem whose isIndicator() is true) shows the index's level bar (NewReportBarView); "" is a
 * blank cell that fills the last row. [themeColor] marks the name of the opened cell.
 */
class IndicatorAdapter(
    val context: Context,
    private val onItemClick: ((IndicateItem) -> Unit)?,
    private val indicateGridLayoutManager: IndicateGridLayoutManager,
    private val themeColor: Int
) : SectionedAdapter<Any, Any>(
    rowFactories = { viewType ->
        when (viewType) {
            TYPE_CELL -> CellRow(indicateGridLayoutManager, onItemClick, themeColor)
            TYPE_DETAIL -> DetailRow(indicateGridLayoutManager)
            else -> BlankRow()
        }
    },
    rowViewTypeResolver = { item, _ -> viewTypeOf(item) }
) {

    companion object {
        const val TYPE_CELL = 0
        const val TYPE_DETAIL = 1
        const val TYPE_BLANK = 2

        private fun viewTypeOf(item: Any): Int = when {
            item is IndicateItem && item.isIndicator() -> TYPE_DETAIL
            item is IndicateItem -> TYPE_CELL
            else -> TYPE_BLANK
        }

        /** The colour of the entry's level: its pointer colour, else the colour of its level. */
        fun levelColor(data: ReportItemData): Int {
            if (data.pointerColor != 0) return data.pointerColor
            val colors = data.colors
            return if (colors != null && data.level in colors.indices) colors[data.level] else Color.GRAY
        }

        /** The value with its unit, "--" when the entry is not valid. */
        fun valueText(data: ReportItemData): String {
            if (!data.valid) return "--"
            val value = if (data.valueType == 1) data.value.toInt().toString()
            // A weight (kept in kg) under the user's weight unit is shown converted to that unit.
            else if (!UnitSettings.isKg() && data.unit == UnitSettings.getWeightUnit(BaseApplication.appContext))
                WeightCalculator.convert(data.md?.accuracyFlag ?: 0, data.value, false).text
            else String.format(Locale.getDefault(), "%.1f", data.value)
            return value + data.unit
        }

        private fun text(ctx: Context, sizeSp: Float, color: Int): TextView {
            val tv = TextView(ctx)
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp)
            tv.setTextColor(color)
            tv.gravity = Gravity.CENTER
            return tv
        }
    }

    /** A cell of the grid. */
    class CellRow(
        private val indicateGridLayoutManager: IndicateGridLayoutManager,
        private val onItemClick: ((IndicateItem) -> Unit)?,
        private val themeColor: Int
    ) : BaseRowHolder<IndicateItem>() {
        lateinit var iconIv: ImageView
        lateinit var nameTv: TextView
        lateinit var valueTv: TextView
        lateinit var levelTv: TextView

        override fun createView(ctx: Context): View {
            val root = LinearLayout(ctx)
            root.orientation = LinearLayout.VERTICAL
            root.gravity = Gravity.CENTER_HORIZONTAL
            val padding = DensityUtils.dp2px(ctx, 12)
            root.setPadding(0, padding, 0, padding)
            root.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            iconIv = ImageView(ctx)
            val size = DensityUtils.dp2px(ctx, 24)
            root.addView(iconIv, LinearLayout.LayoutParams(size, size))
            nameTv = text(ctx, 12f, Color.DKGRAY)
            root.addView(nameTv)
            valueTv = text(ctx, 16f, Color.BLACK)
            root.addView(valueTv)
            levelTv = text(ctx, 12f, Color.GRAY)
            root.addView(levelTv)
            return root
        }

        override fun bindData(data: IndicateItem, position: Int) {
            val item = data.data
            if (item.logoResId != 0) {
                iconIv.setImageResource(item.logoResId)
                iconIv.visibility = View.VISIBLE
            } else {
                iconIv.visibility = View.INVISIBLE
            }
            nameTv.text = item.name ?: ""
            nameTv.setTextColor(if (item.isExpanded) themeColor else Color.DKGRAY)
            valueTv.text = valueText(item)
            levelTv.text = item.currentLevelName()
            levelTv.setTextColor(levelColor(item))
            view.setOnClickListener {
                indicateGridLayoutManager.toggleSelection(data)
                onItemClick?.invoke(data)
            }
        }
    }

    /** The detail row under the opened cell: the levels of the index and their bounds. */
    class DetailRow(
        private val indicateGridLayoutManager: IndicateGridLayoutManager
    ) : BaseRowHolder<IndicateItem>() {
        lateinit var titleTv: TextView
        lateinit var barView: NewReportBarView

        override fun createView(ctx: Context): View {
            val root = LinearLayout(ctx)
            root.orientation = LinearLayout.VERTICAL
            val padding = DensityUtils.dp2px(ctx, 15)
            root.setPadding(padding, padding, padding, padding)
            root.setBackgroundColor(0xFFF4F4F4.toInt())
            root.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            titleTv = text(ctx, 14f, Color.BLACK)
            titleTv.gravity = Gravity.START
            root.addView(titleTv)
            barView = NewReportBarView(ctx)
            root.addView(barView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(ctx, 70)))
            return root
        }

        override fun bindData(data: IndicateItem, position: Int) {
            val item = data.data
            titleTv.text = "${item.name ?: ""}  ${valueText(item)}"
            titleTv.setTextColor(levelColor(item))
            // The level bar (NewReportBarView) draws the levels between their bounds and marks the value.
            val bounds = item.getValues()
            if (bounds != null && bounds.isNotEmpty() && !item.getDescriptions().isNullOrEmpty()) {
                barView.setReportData(item)
                barView.visibility = View.VISIBLE
            } else {
                barView.visibility = View.GONE
            }
            view.setOnClickListener {
                indicateGridLayoutManager.toggleSelection(data)
            }
        }
    }

    /** A blank cell that fills the last row. */
    class BlankRow : BaseRowHolder<Any>() {
        override fun createView(ctx: Context): View {
            val view = View(ctx)
            view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(ctx, 1))
            return view
        }

        override fun bindData(data: Any, position: Int) {
        }
    }

}
