/*
 * Turns chart y-values into label text for the MPAndroidChart value formatter, choosing a format
 * from the current type, the simple-mode flag, isBaby and the unit settings. Callers set the type
 * with setType, and isBaby, before the chart draws labels; until then the first entry of
 * IndexTypes.defaultTypes() is used. Weight-like types go through WeightConverter, aliased here as
 * both ResultFormatter and ResultText, and are then styled with the context.
 */
package formatter

import android.content.Context
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.utils.ViewPortHandler
import weightconvert.WeightResult as FormatResult
import weight.WeightConverter as ResultFormatter
import weight.WeightConverter as ResultText
import numbers.NumberUtils.getPrecisionShow
import indexvalue.IndexValues as ValueHelper
import settings.UnitSettings as UnitSymbols
import settings.UnitSettings
import indextype.IndexType as IndexTypes
import indextype.BabyType as MeasureKinds

/**
 * formatResultGetter maps an entry's x index to a result already worked out for that position, or
 * returns null so the raw value is formatted instead.
 */
class ChartValueFormatter(
    private val context: Context,
    private val isSimpleMode: Boolean,
    private val formatResultGetter: (Int) -> FormatResult?
) : IValueFormatter {

    private var type: Int = IndexTypes.defaultTypes()[0]
    fun setType(type: Int) {
        this.type = type
    }

    /** Set by a baby's chart: type is then a BabyType id (weight in the weight unit, lengths stored in cm). */
    var isBaby = false

    /**
     * Branch order matters: simple mode is checked first, then the metric branch, which a baby
     * chart always enters. The non-metric type checks below are therefore reached only for
     * non-baby charts in a non-metric unit system.
     */
    override fun getFormattedValue(value: Float, entry: Entry?, dataSetIndex: Int, handler: ViewPortHandler?): String {
        if (isSimpleMode) {
            return if (type == 12) {
                value.toString()
            } else {
                value.toString() + UnitSymbols.suffix
            }
        }

        val isMetric = isBaby || UnitSettings.isMetric(UnitSettings.unitSystem())
        return if (isMetric) {
            if (type == MeasureKinds.specialKind()) {
                val resultText = ResultText.toText(
                    ResultText.toValue(
                        ResultFormatter.format(0, value, UnitSymbols.format)
                    )
                )
                ValueHelper.styleText(resultText, context)
            } else if (isBaby && UnitSettings.isHeightInch()) {
                // On a baby chart with inch height selected, the stored cm value is converted to
                // inches before it is shown with one decimal.
                getPrecisionShow(unitconvert.UnitConverter.cmToInch(value).toDouble(), 1)
            } else {
                getPrecisionShow(value.toDouble(), 1)
            }
        } else if (type == IndexTypes.kindA || type == IndexTypes.kindB || type == IndexTypes.kindC || type == IndexTypes.kindD || type == IndexTypes.kindE || type == IndexTypes.kindF) {
            // Prefer the result supplied for this x position, else format the raw value
            val result = formatResultGetter.invoke(entry!!.x.toInt())
                ?: ResultFormatter.format(0, value, UnitSymbols.format)
            // The weight-like types need a non-null entry, because its x value selects the
            // supplied result.
            ValueHelper.styleText(ResultText.toText(ResultText.toValue(result)), context)
        } else if (type == IndexTypes.kcal || type == IndexTypes.bpm) {
            // toInt truncates rather than rounds, so 72.9 is shown as "72".
            value.toInt().toString()
        } else if (type == IndexTypes.twoDecimal) {
            getPrecisionShow(value.toDouble(), 2)
        } else {
            getPrecisionShow(value.toDouble(), 1)
        }
    }
}
