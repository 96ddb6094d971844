/*
 * Builds and fills one cell for a BodyShapeAdapter item: a centered row that holds a value text
 * followed by a name text. createView must run before bindData, because bindData writes to the
 * lateinit nameTv and valueTv fields that createView sets. bindData first picks a level name, a
 * truncated integer or a formatted value. When detail is allowed, it swaps in an accuracy label or
 * appends the unit, depending on the item type. Clicks go back to the outer adapter.
 */
package bodyshape

import android.content.Context
import android.content.IntentFilter
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.tormenix.app.measure.model.MeasuredDataModel

import accuracy.AccuracyCalculator
import accuracy.AccuracyLabel

import adapter.BaseItemHolder

import calc.BodyShapeCalc

import display.TextLocalizer

import model.BodyShapeItem

import settings.MeasureSettings

import textstyle.TextStyler

import units.UnitFormatter

import o0OOoo.OooOOO0_2

import o0OOoo0.OooO00o_2
import o0OOoo0.OooO0O0_2
import o0OOoo0.OooO0OO_2
import o0OOoo0.OooO_2
import o0OOoo0.quatazaOOO00_2
import o0OOoo0.fitindexo00O0oO0_2

class BodyShapeAdapterViewHolder(private val outer: BodyShapeAdapter) :
    BaseItemHolder<BodyShapeItem>() {
    /**
     * Assigned only in createView, so reading any of these three fields before it runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var nameTv: TextView
    lateinit var valueTv: TextView
    lateinit var rowLayout: LinearLayout

    override fun createView(context: Context): View {
        val internals = OooOOO0_2.quataza0Ofitindexfitindexo
        val layouts = quatazaOOO00_2.quatazaOfitindex00o
        val root = layouts.quataza0Ofitindexfitindexo().invoke(internals.quatazaOfitindex00oo(context, 0))
        root.layoutParams = ViewGroup.LayoutParams(OooO00o_2.quatazaOfitindex00Oo(), OooO00o_2.quataza0Ofitindexfitindexo())

        val row = layouts.quataza0Ofitindexfitindexo()
            .invoke(internals.quatazaOfitindex00oo(internals.quatazaOfitindex00oO(root), 0))
        row.layoutParams = ViewGroup.LayoutParams(OooO00o_2.quatazaOfitindex00Oo(), OooO00o_2.quataza0Ofitindexfitindexo())
        row.minimumWidth = OooO0OO_2.quatazaOfitindex00Oo(row.context, 80)
        OooO0O0_2.quatazaOfitindex00o0(row, OooO0OO_2.quatazaOfitindex00Oo(row.context, 2))
        row.gravity = Gravity.CENTER

        val views = fitindexo00O0oO0_2.OooOo0O
        val value = views.quatazaOfitindex00oO()
            .invoke(internals.quatazaOfitindex00oo(internals.quatazaOfitindex00oO(row), 0)) as TextView
        // Sixteen scaled pixels, since the single-argument TextView setter takes sp.
        value.textSize = 16f
        OooO_2.quatazaOfitindex00oo(value, 0xFF000000.toInt())
        internals.quatazaOfitindex00o0(row, value)
        value.layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
            gravity = Gravity.CENTER_HORIZONTAL
        }
        valueTv = value

        val name = views.quatazaOfitindex00oO()
            .invoke(internals.quatazaOfitindex00oo(internals.quatazaOfitindex00oO(row), 0)) as TextView
        TextStyler.applyLabelStyle(name)
        OooO_2.quatazaOfitindex00oO(name, true)
        OooO0O0_2.quatazaOfitindex00o0(name, OooO0OO_2.quatazaOfitindex00Oo(name.context, 10))
        internals.quatazaOfitindex00o0(row, name)
        name.layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
            gravity = Gravity.CENTER_HORIZONTAL
        }
        nameTv = name

        internals.quatazaOfitindex00o0(root, row)
        rowLayout = row

        // A receiver from the outer adapter is registered for CAN_SELECTED_ACTION on every
        // createView call, so each built cell adds its own registration.
        LocalBroadcastManager.getInstance(context).registerReceiver(
            BodyShapeAdapter.getSelectedReceiver(
                outer
            ),
            IntentFilter("CAN_SELECTED_ACTION")
        )
        internals.quatazaOfitindex00Oo(context, root)
        return root
    }

    /**
     * Works in two stages: bodyShapeString is the plain text, and string may replace or extend it
     * when detail is shown.
     */
    override fun bindData(data: BodyShapeItem, i: Int) {
        nameTv.text = data.name
        val bodyShapeString =
            if (data.hasData) {
                if (data.type == 0) {
                    // Type 0 indexes the level name list with the value truncated toward zero,
                    // e.g. 2.7 selects index 2. The value must therefore fall inside the list's
                    // range.
                    BodyShapeCalc.levelNames(context)[data.value.toInt()]
                } else {
                    val unit = UnitFormatter.unitLabel(data.unit, context)
                    // displayMode 1 drops the fraction without a unit, e.g. 12.8 becomes "12".
                    // Other modes go through UnitFormatter.formatValue.
                    if (data.displayMode == 1) {
                        data.value.toInt().toString()
                    } else {
                        UnitFormatter.formatValue(
                            data.value,
                            unit,
                            data.type,
                            context
                        )
                    }
                }
            } else outer.getEmptyText()

        // Detail is off whenever the current measure mode is enabled, and also when the text
        // equals the adapter's empty text, which covers items without data.
        val showDetail = if (MeasureSettings.isEnabled(MeasureSettings.currentMode)) false else {
            bodyShapeString != outer.getEmptyText()
        }

        // Any type not listed below, including level type 0, keeps bodyShapeString unchanged.
        val string = if (showDetail) {
            when (data.type) {
                // these types show an accuracy label instead of the value
                1, 2, 9, 10 -> {
                    val model: MeasuredDataModel? = data.model
                    // A null model falls back to accuracy flag 0 before the label is computed.
                    val label = AccuracyLabel.format(
                        AccuracyLabel.from(
                            AccuracyCalculator.calculate(model?.accuracyFlag ?: 0, data.value, UnitFormatter.unitMode())
                        )
                    )
                    TextLocalizer.localize(label, context)
                }

                // these types show the value followed by its unit
                4, 5, 18, 19, 7, 8, 11, 12 -> {
                    // Uses the same integer-or-formatted choice as the plain path but always
                    // appends the unit label, e.g. displayMode 1 with 70.4 gives "70" plus the
                    // unit.
                    val unit = UnitFormatter.unitLabel(data.unit, context)
                    (if (data.displayMode == 1) {
                        data.value.toInt().toString()
                    } else {
                        UnitFormatter.formatValue(
                            data.value,
                            unit,
                            data.type,
                            context
                        )
                    }) + unit
                }

                else -> bodyShapeString
            }
        } else {
            bodyShapeString
        }

        val secondString = ""
        // The chosen text is styled at 15 and the empty second part at 10.
        TextStyler.setStyledText(
            valueTv,
            string,
            15,
            TextStyler.styleOf(context),
            secondString,
            10
        )

    }

    /**
     * The item and position are ignored, and every click only calls
     * BodyShapeAdapter.onItemClicked.
     */
    override fun onItemClick(data: BodyShapeItem, i: Int) {
        BodyShapeAdapter.onItemClicked(outer)
    }
}
