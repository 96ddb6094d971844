/*
 * Builds one report row as a centered column holding a value text view added before a name text
 * view, and fills it from a (name, value) pair. Creating the view also registers the adapter's
 * selectModeReceiver for select-mode broadcasts. State refreshes are handed to the adapter's
 * selection logic.
 */
package report

import android.content.Context
import android.content.IntentFilter
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import broadcast.LocalBroadcaster
import org.jetbrains.anko.AnkoInternals as LayoutBuilder
import rows.RowItem
import textstyle.TextStyler
import util.DensityUtils
import org.jetbrains.anko.AnkoSizes as LayoutSizes
import org.jetbrains.anko.AnkoFactories as TextViewFactories
import org.jetbrains.anko.AnkoFactories as ViewFactories
import util.ViewUtils

/** 名称 / 数值行：上方为数值，下方为名称 */
internal class ReportItemRow(
    private val adapter: ReportAdapter,
) : RowItem<Pair<String, String>>() {

    /**
     * These are set only inside createView. bindData reads nameTv and valueTv, so calling it
     * before createView throws UninitializedPropertyAccessException.
     */
    lateinit var nameTv: TextView
    lateinit var valueTv: TextView
    lateinit var rowContainer: LinearLayout

    override fun createView(context: Context): View {
        val root = ViewFactories.containerFactory().invoke(LayoutBuilder.createLayout(context, 0))
        root.layoutParams = ViewGroup.LayoutParams(LayoutSizes.matchParent(), LayoutSizes.wrapContent())

        val column = ViewFactories.containerFactory().invoke(LayoutBuilder.createLayout(LayoutBuilder.contextOf(root), 0))
        column.layoutParams = ViewGroup.LayoutParams(LayoutSizes.matchParent(), LayoutSizes.wrapContent())
        // Keeps each column at least 80 dp wide, and the next call adds 2 dp of padding.
        column.minimumWidth = DensityUtils.dpToPx(column.context, 80)
        TextStyler.setPaddingPx(column, DensityUtils.dpToPx(column.context, 2))
        column.gravity = 17

        val tv = TextViewFactories.textFactory().invoke(LayoutBuilder.createLayout(LayoutBuilder.contextOf(column), 0))
        tv.textSize = 16f
        ViewUtils.setTextColor(tv, Color.BLACK)
        LayoutBuilder.addView(column, tv)
        tv.layoutParams = (LinearLayout.LayoutParams(-2, -2).also { it.gravity = 1 })
        valueTv = tv

        val nameTv2 = TextViewFactories.textFactory().invoke(LayoutBuilder.createLayout(LayoutBuilder.contextOf(column), 0))
        TextStyler.applyCommonStyle(nameTv2); ViewUtils.setBold(nameTv2, true)
        TextStyler.setPaddingPx(nameTv2, DensityUtils.dpToPx(nameTv2.context, 10))
        LayoutBuilder.addView(column, nameTv2)
        nameTv2.layoutParams = (LinearLayout.LayoutParams(-2, -2).also { it.gravity = 1 })
        nameTv = nameTv2

        LayoutBuilder.addView(root, column)
        rowContainer = column

        // Every created row registers the same adapter-owned receiver, so a CAN_SELECTED_ACTION
        // broadcast updates the adapter's select mode.
        LocalBroadcaster.getInstance(context)
            .registerReceiver(adapter.selectModeReceiver, IntentFilter("CAN_SELECTED_ACTION"))

        LayoutBuilder.attach(context, root)
        // The container factory must yield a LinearLayout, or this cast throws.
        return root as LinearLayout
    }

    override fun bindData(data: Pair<String, String>, position: Int) {
        nameTv.text = data.first
        // The first item of the pair is the name and the second is the value, which is styled
        // through TextStyler.
        TextStyler.setTextStyled(valueTv, data.second, 15, TextStyler.colorOf(context), "", 10)
    }

    /**
     * Ignores the row's data and position, and the adapter recomputes the selection.
     */
    override fun refreshState(data: Pair<String, String>, position: Int) {
        adapter.refreshSelection()
    }
}
