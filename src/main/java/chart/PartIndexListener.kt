/*
 * Stores a picked index and its matching oneDayPartStrs label on the panel.
 */
package chart

internal class PartIndexListener(private val panel: ChartPanel) : (Int) -> Unit {
    override fun invoke(index: Int) {
        panel.partIndex = index
        panel.partLabel = panel.oneDayPartStrs[index]
    }
}
