package chart

import android.view.View

/**
 * The trend chart screen as its day-part picker ([PartPickerClick], [PartIndexListener]) names it:
 * the picker's colours, the view it opens under, and the chosen day part.
 */
typealias ChartPanel = NewChartFragment

/** Text colour of the picker's options: the theme colour, opaque. */
internal val ChartPanel.color: Int get() = getThemeColor() or -0x1000000

/** Tint of the picker's icons. */
internal val ChartPanel.secondColor: Int get() = getThemeColor() or -0x1000000

/** The picker opens under the "data source" text. */
internal val ChartPanel.popupAnchor: View get() = dayPartTv

/** Index into oneDayPartStrs of the day part whose records the chart shows. */
internal var ChartPanel.partIndex: Int
    get() = curDayPartIndex
    set(value) { curDayPartIndex = value }

/** Setting the day part's label reloads the chart with that day part's records. */
internal var ChartPanel.partLabel: String
    get() = oneDayPartStrs[curDayPartIndex]
    set(value) { loadChartData(value) }
