/*
 * Creates a separate IndexItemDelegate for the given panel on each invocation.
 */
package chart

import adapter.ItemDelegate
import model.ChartItem

private class IndexItemFactory(private val panel: ChartPanel) : () -> ItemDelegate<ChartItem> {
    override fun invoke(): ItemDelegate<ChartItem> = IndexItemDelegate(panel)
}
