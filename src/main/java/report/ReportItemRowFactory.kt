/*
 * Supplies a new ReportItemRow tied to the same adapter on each call.
 */
package report

import rows.RowItem

internal class ReportItemRowFactory(
    private val adapter: ReportAdapter,
) : () -> RowItem<Pair<String, String>> {
    override fun invoke(): RowItem<Pair<String, String>> = ReportItemRow(adapter)
}
