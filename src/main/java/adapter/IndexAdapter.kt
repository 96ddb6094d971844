package adapter

import groupadapter.GroupAdapter
import groupadapter.GroupViewHolder

/**
 * The horizontal list of a user's measured indexes under a trend chart (chart.NewChartFragment):
 * a [GroupAdapter] whose rows come from [rowFactory]; [setItems] replaces the list, [getItems]
 * gives it and [refresh] redraws every row (after the selection or the theme colour changed).
 */
open class IndexAdapter<T>(
    items: List<T>,
    rowFactory: () -> GroupViewHolder<T>
) : GroupAdapter<T>(ArrayList(items), rowFactory) {

    /** The items shown, in order. */
    @JvmName("shownItems")
    fun getItems(): List<T> = items

    /** Redraws every row with the current items. */
    fun refresh() {
        notifyDataSetChanged()
    }
}
