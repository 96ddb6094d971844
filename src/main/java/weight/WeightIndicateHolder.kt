/*
 * Builds and fills one row of a weight indicator list from an IndicatorData. createView inflates
 * the row and stores its child views in the lateinit fields, so it must run before bind, which
 * reads them. bind then fills the row. It sets an optional click that broadcasts the chart name,
 * then the colored value text with or without a unit, then the name and icon. Last, it shows the
 * report bar and report text according to whether the item is measured and its measureState.
 */
package weight

import OooOoo0.BroadcastHelper
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.tormenix.app.R
import com.tormenix.app.measure.widget.report.NewReportBarView
import weightconvert.AccuracyFormatter
import weightconvert.AccuracyRule
import o00OOOOo.BaseHolder
import o00o0Oo0.SuffixFormatter
import o00oO0.UnitFormatter
import textstyle.TextStyler
import o0OoOoOO.IndicatorData

/**
 * 体重指标项 Holder。
 */
class WeightIndicateHolder(
    private val type: Int,
    private val clickable: Boolean
) : BaseHolder<IndicatorData>() {

    /**
     * These fields are assigned only in createView; reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var rootLl: LinearLayout
    lateinit var nameTv: TextView
    lateinit var valueTv: TextView
    lateinit var icon: ImageView
    lateinit var reportBarView: NewReportBarView
    lateinit var reportItemTv: TextView

    override fun createView(context: Context): View {
        // With a null parent the root's layout params from XML are not applied.
        val view = LayoutInflater.from(context).inflate(R.layout.weight_scale_measure_indicate_item, null)
        rootLl = view.findViewById(R.id.root_ll)
        nameTv = view.findViewById(R.id.item_first_measure_name)
        valueTv = view.findViewById(R.id.item_first_measure_value)
        icon = view.findViewById(R.id.item_first_measure_icon)
        reportBarView = view.findViewById(R.id.reportBarView)
        reportItemTv = view.findViewById(R.id.reportItemTv)
        return view
    }

    override fun bind(data: IndicatorData, position: Int) {
        // The listener is attached only when clickable; data.chartName is read when the click
        // happens.
        if (clickable) {
            // The click sends a "broadcast_show_chart" intent carrying the chart name as
            // "extra_chart_name" through BroadcastHelper instead of opening anything directly.
            rootLl.setOnClickListener {
                val intent = Intent("broadcast_show_chart")
                intent.putExtra("extra_chart_name", data.chartName)
                BroadcastHelper.getInstance(context)
                    .sendBroadcast(intent)
            }
        }
        // A valueColor of 0 counts as unset, so it falls back to the styler's default color. It is
        // a var because the unmeasured branch overrides it.
        var color = if (data.valueColor != 0) {
            data.valueColor
        } else {
            TextStyler.defaultColor(context)
        }

        // These placeholders are what an unmeasured item shows; only the measured branch replaces
        // them.
        var unit = ""
        var value = "--"

        if (data.isMeasured) {
            unit = UnitFormatter.formatUnit(data.unitText, context)
            // displayType 1 truncates toward zero, e.g. 72.8 becomes "72".
            value = if (data.displayType == 1) {
                data.value.toInt().toString()
            } else {
                UnitFormatter.formatValue(
                    data.value,
                    unit,
                    data.measureState,
                    context
                )
            }
        } else {
            // Unmeasured items ignore valueColor and always show "--" in the default color.
            color = TextStyler.defaultColor(context)
            unit = ""
            value = "--"
        }
        // Measured items in states 1, 10, 2 or 9 show an accuracy range label instead of the
        // number, and no unit suffix is passed.
        if (data.isMeasured && (data.measureState == 1 || data.measureState == 10 || data.measureState == 2 || data.measureState == 9)) {
            // A null measuredModel is treated as accuracy flag 0. The range also depends on the
            // current unit system, so the same value can give different labels.
            val range = AccuracyRule.accuracyOf(
                data.measuredModel?.accuracyFlag ?: 0,
                data.value,
                UnitFormatter.unitSystem()
            )
            val accuracyText =
                SuffixFormatter.withSuffix(AccuracyFormatter.formatLabel(AccuracyFormatter.toRange(range)), context)
            TextStyler.setText(
                valueTv,
                accuracyText,
                18,
                color,
                "",
                10
            )

        } else if (unit == "st") {
            // For the "st" unit the formatted value is set with an empty suffix, whereas other
            // units pass the unit string as the suffix argument.
            TextStyler.setText(
                valueTv,
                value,
                18,
                color,
                "",
                10
            )
        } else {
            TextStyler.setText(
                valueTv,
                value,
                18,
                color,
                unit,
                10
            )
        }

        // Name and icon are set the same way whether or not the item is measured.
        nameTv.text = data.name
        icon.setImageResource(data.iconRes)

        // An unmeasured item always hides the bar and shows only the report text.
        if (!data.isMeasured) {
            reportBarView.visibility = View.GONE
            reportItemTv.visibility = View.VISIBLE
            reportItemTv.text = data.reportText
        } else {
            // States 2 and 3 show the bar and the report text; any other measured state hides
            // both.
            when (data.measureState) {
                2 -> {
                    // In state 2 a value of exactly 0 shows only the report text, with no bar.
                    if (data.value == 0f) {
                        reportBarView.visibility = View.GONE
                        reportItemTv.visibility = View.VISIBLE
                        reportItemTv.text = data.reportText
                    } else {
                        reportBarView.visibility = View.VISIBLE
                        reportItemTv.visibility = View.VISIBLE
                        reportBarView.bind(data)
                        reportItemTv.text = data.reportText
                    }
                }

                // Unlike state 2, state 3 binds and shows the bar even when the value is 0.
                3 -> {
                    reportBarView.visibility = View.VISIBLE
                    reportItemTv.visibility = View.VISIBLE
                    reportBarView.bind(data)
                    reportItemTv.text = data.reportText
                }

                else -> {
                    // GONE rather than INVISIBLE collapses both views, so such rows take no space
                    // for the report area.
                    reportBarView.visibility = View.GONE
                    reportItemTv.visibility = View.GONE
                }
            }
        }
    }
}
