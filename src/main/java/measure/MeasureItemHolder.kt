/*
 * Builds and fills one grid cell for a measurement: a centred value line above a smaller name
 * line. createView builds the two TextViews once and keeps them in fields. bind then picks the
 * value text, unit, colour, spacing and optional secondary line from the MeasureItem.
 * updateSelection passes taps to the grid layout manager. bind sets useNewUi and updateSelection
 * reads it, so selection depends on the item last bound to this holder.
 */
package measure

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.tormenix.app.measure.view.layoutmanager.IndicateGridLayoutManager
import app.measure.mapping.DeviceInfoMapper
import scale.ScaleCalc
import scale.ValueFormatter
import holder.AnkoViewHolder
import localization.Localizer
import unitformat.UnitFormatter
import devicedb.DeviceRecordLookup
import bodyshape.BodyShapeCalc
import textstyle.TextStyler
import ids.IdGenerator
import measureitem.MeasureItem
import org.jetbrains.anko.below
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.dip
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding

class MeasureItemHolder(private val textColor: Int, private val gridLayoutManager: IndicateGridLayoutManager) :
    AnkoViewHolder<MeasureItem>() {
    lateinit var valueTv: TextView
    lateinit var nameTv: TextView
    private var useNewUi = false

    override fun createView(context: Context): RelativeLayout {
        return context.relativeLayout {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            topPadding = dip(3)
            minimumHeight = dip(81)
            valueTv = textView {
                // The generated id lets nameTv be placed with below(valueTv).
                id = IdGenerator.generate()
                TextStyler.style(this, 19f, textColor)
                setLineSpacing(0f, 0.7f)
                minHeight = dip(23)
                gravity = Gravity.CENTER
            }.lparams {
                addRule(RelativeLayout.CENTER_HORIZONTAL)
                topMargin = dip(15)
            }
            nameTv = textView {
                TextStyler.style(this, 13f, TextStyler.secondaryTextColor(context))
                gravity = Gravity.CENTER_HORIZONTAL
            }.lparams {
                topMargin = dip(3)
                addRule(RelativeLayout.CENTER_HORIZONTAL)
                below(valueTv)
            }
        }
    }

    override fun bind(data: MeasureItem, pos: Int) {
        data.measuredData?.let {
            // useNewUi changes only when measuredData is non-null; otherwise it keeps the value
            // from an earlier bind of this reused holder.
            val deviceInfoModel = DeviceInfoMapper().map(DeviceRecordLookup.instance.lookup(it.scaleName, it.internalModel))
            useNewUi = deviceInfoModel != null && deviceInfoModel.useNewUI()
        }
        // A valueColor of 0 counts as unset and falls back to the default colour.
        var color = if (data.valueColor != 0) data.valueColor else TextStyler.defaultValueColor(context)
        var value = "--"
        var secondaryValue: String? = null
        var secondaryUnit: String? = null
        // The whole if-expression yields the unit; every branch without a unit gives "", and with
        // no value the text stays "--" in the default colour.
        val unit = if (!data.hasValue) {
            color = TextStyler.defaultValueColor(context)
            ""
        } else {
            // Types 2 and 3 with a value of exactly 0 are shown like a missing value: "--",
            // default colour, no unit.
            if (!((data.type == 2 || data.type == 3)
                        && data.value == 0f)
            ) {
                // type 0 is the body shape item, shown by its level name
                if (data.type == 0) {
                    // The value is truncated to an array index, e.g. 2.7 becomes index 2, so it
                    // must fall within the level names' range.
                    value = BodyShapeCalc.levelNames(context)[data.value.toInt()]
                    ""
                } else {
                    val unit = UnitFormatter.localizeUnit(data.unit, context)
                    if (data.valueFormat == 1) {
                        // valueFormat 1 shows the integer part, e.g. 72.6 becomes "72", and never
                        // builds a secondary line.
                        value = data.value.toInt().toString()
                    } else {
                        value = UnitFormatter.formatValue(data.value, unit, data.type, context)
                        // A secondary line is built if either the secondary value is not -1 or the
                        // secondary unit is non-empty.
                        if (data.secondaryValue != -1f
                            || data.secondaryUnit.isNotEmpty()
                        ) {
                            secondaryUnit = UnitFormatter.localizeUnit(data.secondaryUnit, context)
                            secondaryValue = UnitFormatter.formatValue(data.secondaryValue, secondaryUnit, data.type, context)
                        }
                    }
                    unit
                }
            } else {
                color = TextStyler.defaultValueColor(context)
                ""
            }
        }
        nameTv.text = data.name
        // marginTop goes to setValueText: 20 by default, 16 with a secondary line, and 17 for type
        // 0.
        var marginTop = 20
        if (secondaryValue != null && secondaryUnit != null) {
            // Both branches reset spacing and top margin because reused holders would otherwise
            // keep the previous item's layout.
            valueTv.setLineSpacing(valueTv.context.dip(5).toFloat(), 0.7f)
            val params = valueTv.layoutParams as RelativeLayout.LayoutParams
            params.topMargin = valueTv.context.dip(10)
            valueTv.layoutParams = params
            marginTop = 16
        } else {
            valueTv.setLineSpacing(0f, 0.7f)
            val params = valueTv.layoutParams as RelativeLayout.LayoutParams
            params.topMargin = valueTv.context.dip(15)
            valueTv.layoutParams = params
        }
        if (data.type == 0) {
            nameTv.bottomPadding = context.dip(3)
            marginTop = 17
        }
        // these types show a level name instead of the number
        if (data.hasValue && (data.type == 1 || data.type == 10
                    || data.type == 25 || data.type == 2
                    || data.type == 17 || data.type == 9)
        ) {
            // The level text comes from evaluating the value with the accuracy flag (0 without
            // measured data) and the current unit type, then mapping it to a localisation key.
            val level = ValueFormatter.levelKey(
                ValueFormatter.toLevel(
                    ScaleCalc.evaluate(data.measuredData?.accuracyFlag ?: 0, data.value, UnitFormatter.currentUnitType())
                )
            )
            TextStyler.setValueText(valueTv, Localizer.localize(level, context), marginTop, color, "", 12, secondaryValue, secondaryUnit)
        } else if (unit == "st") {
            // For "st" the unit argument is empty, so no separate unit is appended to the value.
            TextStyler.setValueText(valueTv, value, marginTop, color, "", 12, secondaryValue, secondaryUnit)
        } else if (data.type == 0) {
            // Type 0 sets the text directly at 12sp, bypassing setValueText, so the level name
            // gets no unit or secondary line.
            valueTv.textSize = 12f
            valueTv.text = value
            valueTv.setTextColor(color)
        } else {
            TextStyler.setValueText(valueTv, value, marginTop, color, unit, 12, secondaryValue, secondaryUnit)
        }
    }

    override fun updateSelection(data: MeasureItem, pos: Int) {
        // the body shape item is not selectable in the new UI
        if (!useNewUi || data.type != 0) {
            gridLayoutManager.toggleSelection(data)
        }
    }
}
