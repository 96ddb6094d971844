/*
 * Index-picker callback: reports the fragment's current index for every position, and on a pick
 * stores the item's value and redraws the chart.
 */
package trend

import chartdata.IndexItem

import app.index.holder.IndexUpHolder

class WeightIndexListener(private val fragment: WeightFragment) : IndexUpHolder.Callback {
    override fun selectedIndex(position: Int): Int {
        return fragment.currentIndex()
    }

    override fun onIndexSelected(data: IndexItem, index: Int) {
        fragment.updateIndexValue(data.getValue())
        fragment.refreshChart()
    }
}
