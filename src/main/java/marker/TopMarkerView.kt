/*
 * Shows a chart marker with the date and formatted value of the highlighted point, and opens the
 * history screen for that date when the marker's layout is clicked. The chart calls refreshContent
 * with the highlighted entry. Its x value is used as an index into dateArray and dataArray, which
 * callers must fill in parallel before any highlight, and it is kept in mXPos for a later click.
 * showValue picks the text format from indexType and the simple and extended flags.
 * applyThemeColor tints the marker background and can be called again after construction.
 */
package marker

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.github.mikephil.charting.components.MarkerViewWithClick
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.tormenix.app.R
import com.tormenix.app.history.view.NewHistoryActivity
import com.tormenix.app.measure.model.DataModel
import com.tormenix.app.measure.model.MeasuredDataModel
import com.tormenix.app.other.image.ImageUtils
import java.util.Date
import weight.WeightConverter as ResultFormatter
import weight.WeightConverter as ResultText
import dateutil.DateUtils
import logging.AppLog
import numbers.NumberUtils.getPrecisionShow
import indexvalue.IndexValues as ValueHelper
import settings.UnitSettings as UnitSymbols
import indextype.IndexType as IndexTypes
import textstyle.TextStyler
import indextype.BabyType as MeasureKinds

class TopMarkerView(
    val mContext: Context,
    layoutResource: Int,
    val themeColor: Int,
    private val showCompare: Boolean,
    val userId: Long,
    private val isSimpleMode: Boolean = false,
    private val isExtended: Boolean = false
) : MarkerViewWithClick(mContext, layoutResource) {

    /**
     * These lookups run during construction, so layoutResource must contain chart_data_time,
     * chart_data_value and rvContent.
     */
    private var timeView: TextView = findViewById(R.id.chart_data_time)
    var indexType: Int = 0
    private var valueView: TextView = findViewById(R.id.chart_data_value)

    /**
     * Assigned in init before applyThemeColor runs, because that method sets this layout's
     * background.
     */
    private var contentLayout: RelativeLayout
    /**
     * The x index of the last highlighted entry. refreshContent writes it and onLayoutClick reads
     * it; it stays 0 until the first highlight.
     */
    private var mXPos = 0

    /**
     * Both arrays are indexed by an entry's x value, so they must cover every x the chart can
     * highlight, with dataArray[i] being the measurement taken on dateArray[i].
     */
    var dateArray = arrayOf<Date>()
    var dataArray = arrayOf<DataModel>()

    init {
        contentLayout = findViewById(R.id.rvContent)
        applyThemeColor(themeColor)
    }

    /**
     * The type to format arrives as index, and refreshContent passes indexType. The value itself
     * is always pulled from dataModel for indexType. Simple mode is checked before extended mode,
     * so when both flags are set the extended formats are never used.
     */
    private fun showValue(index: Int, dataModel: DataModel) {
        AppLog.log("TopMarkerView", "index     $index    data     $dataModel")
        val sourceValue = ValueHelper.extractValue(dataModel, indexType)

        if (isSimpleMode) {
            if (index == 12) {
                valueView.text = sourceValue.toString()
            } else {
                valueView.text = sourceValue.toString() + UnitSymbols.suffix
            }
            return
        }

        // In extended mode, index is matched against BabyType ids rather than IndexType ids.
        if (isExtended) {
            when (index) {
                MeasureKinds.specialKind() -> {
                    val result = ResultFormatter.format(0, sourceValue, UnitSymbols.format)
                    valueView.text = ValueHelper.styleText(ResultText.toText(ResultText.toValue(result)), context)
                }
                // In extended mode only these two kinds get the unit suffix; all other kinds show
                // a bare one-decimal number.
                MeasureKinds.plainKindA(), MeasureKinds.plainKindB() -> {
                    // Baby lengths are stored in cm.
                    val shown = if (UnitSymbols.isHeightInch()) getPrecisionShow(unitconvert.UnitConverter.cmToInch(sourceValue).toDouble(), 1) else sourceValue.toString()
                    valueView.text = shown + UnitSymbols.suffix
                }
                else -> {
                    valueView.text = getPrecisionShow(sourceValue.toDouble(), 1)
                }
            }
            return
        }

        when (index) {
            // Unlike the chart labels, the marker passes the measurement's accuracy flag to the
            // weight converter. Models that are not a MeasuredDataModel use 0.
            IndexTypes.kindA, IndexTypes.kindB, IndexTypes.kindC, IndexTypes.kindD, IndexTypes.kindE, IndexTypes.kindF -> {
                val accuracyFlag = (dataModel as? MeasuredDataModel)?.accuracyFlag ?: 0
                val result = ResultFormatter.format(accuracyFlag, sourceValue, UnitSymbols.format)
                valueView.text = ValueHelper.styleText(ResultText.toText(ResultText.toValue(result)), context)
            }
            // The value is truncated the same way as in the chart labels, so 1234.8 is shown as
            // "1234 kcal".
            IndexTypes.kcal -> valueView.text = sourceValue.toInt().toString() + " kcal"
            IndexTypes.percentA, IndexTypes.percentB, IndexTypes.percentC, IndexTypes.percentD, IndexTypes.percentE, IndexTypes.percentF, IndexTypes.percentG -> {
                valueView.text = getPrecisionShow(sourceValue.toDouble(), 1) + " %"
            }
            IndexTypes.bpm -> valueView.text = sourceValue.toInt().toString() + " bpm"
            IndexTypes.minuteVolume -> {
                val text = getPrecisionShow(sourceValue.toDouble(), 2)
                // The two-decimal number is passed with size 14 and white, and the unit label with
                // size 10.
                TextStyler.setStyledText(valueView, text, 14, context.resources.getColor(R.color.white), "L/Min/M²", 10)
            }
            IndexTypes.twoDecimal -> valueView.text = getPrecisionShow(sourceValue.toDouble(), 2)
            else -> valueView.text = getPrecisionShow(sourceValue.toDouble(), 1)
        }
    }

    fun applyThemeColor(newThemeColor: Int) {
        // The black marker background is recolored to the theme color, keeping its white pixels,
        // and then replaces the content layout's background.
        val targetBitmap = ImageUtils.replaceColorPixExceptWhite(
            BitmapFactory.decodeResource(resources, R.drawable.marker_black_bg),
            newThemeColor
        )
        contentLayout.background = BitmapDrawable(targetBitmap)
    }

    override fun getOffset(): MPPointF {
        // Falls back to the marker's own height when no chart is attached
        val chartHeight = chartView?.height?.toFloat()
        // Centers the marker horizontally. Vertically, a 300 px chart lifts it by 300 px.
        return MPPointF((-(width / 2)).toFloat(), if (chartHeight == null) -height.toFloat() else -chartHeight)
    }

    override fun onLayoutClick(view: View?) {
        // Uses the date of the last highlighted point and passes the user, the compare flag and
        // the simple-mode flag on to the history screen.
        val dateStr = DateUtils.dateToString(dateArray[mXPos])
        mContext.startActivity(
            NewHistoryActivity.createIntent(
                context,
                dateStr,
                userId,
                showCompare,
                isSimpleMode
            )
        )
    }

    /**
     * mXPos is updated together with the texts, so a later click opens the date of the point on
     * display. The x value is truncated to an index, so 3.0 gives 3. super is called only after
     * the texts are set.
     */
    override fun refreshContent(e: Entry, highlight: Highlight) {
        val pos = e.x.toInt()
        AppLog.log("TopMarkerView", "pos     $pos")
        mXPos = pos
        timeView.text = DateUtils.toDisplay(dateArray[pos], 0x3)
        showValue(indexType, dataArray[pos])
        super.refreshContent(e, highlight)
    }
}
