package trend

import android.view.View
import com.tormenix.app.R
import solnovan.WeightChartFragment

/**
 * The weight trend chart as its day-part picker ([DayPartClickHandler], [DayPartSelectListener])
 * names it: the day parts, the picker's colour, the view it opens under, and the chosen day part.
 */
typealias WeightFragment = WeightChartFragment

/** The day parts (morning, afternoon, all day) whose records the chart can show. */
val WeightFragment.oneDayPartStrs: Array<String> get() = dayPartStrs

/** The theme colour, opaque. */
fun WeightFragment.getThemeColor(): Int = themeColor() or -0x1000000

/** Index into oneDayPartStrs of the day part the chart shows. */
fun WeightFragment.selectedDayPart(): Int = dayPartIndex

/** The picker opens under the "data source" text. */
fun WeightFragment.dayPartAnchor(): View = dayPartTv

/** Makes the day part at [index] the chart's data source and reloads the chart with its records. */
fun WeightFragment.selectDayPart(index: Int) {
    dayPartIndex = index
    loadData(dayPartStrs[index])
}

/** Shows the chosen day part in the "data source" text. */
fun WeightFragment.showDayPartText(text: String) {
    dayPartTv.text = resources.getString(R.string.ChartViewController_dataSourch) + ": " + text
}
