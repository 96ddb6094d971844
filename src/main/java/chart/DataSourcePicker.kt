package chart

import android.content.Context
import android.widget.PopupMenu

/**
 * The chooser of the chart's data source (morning, afternoon or whole-day records:
 * fragment.oneDayPartStrs), opened under the "data source" text when it is made. Choosing one
 * makes it the fragment's day part and reloads the chart with it.
 */
class DataSourcePicker(context: Context, private val fragment: NewChartFragment) {

    init {
        val popup = PopupMenu(context, fragment.dayPartTv)
        fragment.oneDayPartStrs.forEachIndexed { index, label ->
            popup.menu.add(0, index, index, label)
        }
        popup.setOnMenuItemClickListener { item ->
            fragment.curDayPartIndex = item.itemId
            fragment.loadChartData(fragment.oneDayPartStrs[item.itemId])
            true
        }
        popup.show()
    }
}
